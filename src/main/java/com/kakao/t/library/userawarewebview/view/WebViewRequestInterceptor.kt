package com.kakao.t.library.userawarewebview.view

import android.net.Uri
import android.webkit.WebView
import okhttp3.Request
import webview.resources.RequestClient

/**
 * "webview://reload": loads the current page again with the signed-in user's request headers.
 */
class WebViewRequestInterceptor(
    private val requestClient: RequestClient,
) : WebViewComponent {
    override val host: String = "reload"

    override suspend fun processScheme(uri: Uri, fragment: UserAwareWebViewFragment, webView: WebView) {
        val url = webView.url ?: return
        webView.stopLoading()
        val headers = requestClient.create(Request.Builder().url(url).build(), emptyMap())
        webView.loadUrl(url, headers)
    }
}
