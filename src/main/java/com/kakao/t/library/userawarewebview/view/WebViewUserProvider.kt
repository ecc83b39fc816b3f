package com.kakao.t.library.userawarewebview.view

import android.net.Uri
import android.webkit.WebView
import app.config3.AppCredentialsProvider

/**
 * "webview://request_appuserid": hands the signed-in user's app user id to the page's
 * onResultAppUserId; without a user the page gets no answer.
 */
class WebViewUserProvider(
    private val credentials: AppCredentialsProvider,
) : WebViewComponent {
    override val host: String = "request_appuserid"

    override suspend fun processScheme(uri: Uri, fragment: UserAwareWebViewFragment, webView: WebView) {
        val appUserId = credentials.getAppUserId() ?: return
        fragment.evaluateSafely("onResultAppUserId('$appUserId')")
    }
}
