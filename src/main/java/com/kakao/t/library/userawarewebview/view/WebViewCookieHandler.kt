package com.kakao.t.library.userawarewebview.view

import android.net.Uri
import android.webkit.CookieManager
import android.webkit.WebView

/**
 * "webview://close": keeps the page's cookies (writes them to storage) and closes the screen.
 */
class WebViewCookieHandler : WebViewComponent {
    override val host: String = "close"

    override suspend fun processScheme(uri: Uri, fragment: UserAwareWebViewFragment, webView: WebView) {
        CookieManager.getInstance().flush()
        fragment.requestToFinishActivity()
    }
}
