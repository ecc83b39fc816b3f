package com.kakao.t.library.userawarewebview.view

import android.net.Uri
import android.webkit.WebView
import logging.AnalyticsAdapter
import logging.ScreenType

/**
 * "webview://webview_state_listener?active=...": counts the page as a screen that resumes when it
 * turns active and pauses when it turns inactive; other values change nothing.
 */
class WebViewPageTracker(
    private val analyticsAdapter: AnalyticsAdapter,
) : WebViewComponent {
    override val host: String = "webview_state_listener"

    override suspend fun processScheme(uri: Uri, fragment: UserAwareWebViewFragment, webView: WebView) {
        when (uri.getQueryParameter("active")?.toBooleanStrictOrNull()) {
            true -> analyticsAdapter.resumeScreen(webView.url, ScreenType.TIARA)
            false -> analyticsAdapter.pauseScreen(webView.url, ScreenType.TIARA)
            null -> Unit
        }
    }
}
