package com.kakao.t.library.userawarewebview.view

import android.net.Uri
import android.webkit.WebView
import app.config3.AppCredentialsProvider

/**
 * "webview://request_appkey": hands the app key to the page's onResultAppKey.
 */
class WebViewBridgeFactory(
    private val credentials: AppCredentialsProvider,
) : WebViewComponent {
    override val host: String = "request_appkey"

    override suspend fun processScheme(uri: Uri, fragment: UserAwareWebViewFragment, webView: WebView) {
        fragment.evaluateSafely("onResultAppKey('${credentials.appKey}')")
    }
}
