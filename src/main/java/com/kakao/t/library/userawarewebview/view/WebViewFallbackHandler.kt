package com.kakao.t.library.userawarewebview.view

import android.net.Uri
import android.webkit.WebView

/**
 * "webview://goBack": goes back in the page's history, falling back to closing the screen at its
 * start.
 */
class WebViewFallbackHandler : WebViewComponent {
    override val host: String = "goBack"

    override suspend fun processScheme(uri: Uri, fragment: UserAwareWebViewFragment, webView: WebView) {
        if (webView.canGoBack()) webView.goBack() else fragment.requestToFinishActivity()
    }
}
