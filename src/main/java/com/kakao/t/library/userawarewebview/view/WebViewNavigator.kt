package com.kakao.t.library.userawarewebview.view

import android.net.Uri
import android.webkit.WebView
import app.identity2.IntentFactory
import app.identity2.ScreenExitAction

/**
 * "webview://open?url=...&title=...&show_header=...&close=...": opens the url in a new web view
 * screen, with a toolbar unless show_header is false, and closes this one when close is true.
 */
class WebViewNavigator : WebViewComponent {
    override val host: String = "open"

    override suspend fun processScheme(uri: Uri, fragment: UserAwareWebViewFragment, webView: WebView) {
        val url = uri.getQueryParameter("url") ?: return
        val showHeader = uri.getBooleanQueryParameter("show_header", true)
        val exitAction = if (showHeader) ScreenExitAction.BACK_BUTTON else ScreenExitAction.GONE
        fragment.startActivity(
            IntentFactory.userawareWebview(fragment.requireContext(), url, exitAction, uri.getQueryParameter("title"))
        )
        if (uri.getBooleanQueryParameter("close", false)) {
            fragment.requestToFinishActivity()
        }
    }
}
