package com.kakao.t.library.userawarewebview.view

import android.net.Uri
import android.webkit.WebView
import app.auth3.AuthProvider

/**
 * "webview://refresh_token": hands the session's current access token to the page's
 * onTokenRefresh (empty when signed out).
 */
class WebViewSessionHandler(
    private val authProvider: AuthProvider,
) : WebViewComponent {
    override val host: String = "refresh_token"

    override suspend fun processScheme(uri: Uri, fragment: UserAwareWebViewFragment, webView: WebView) {
        val token = authProvider.getToken()?.token.orEmpty()
        fragment.evaluateSafely("onTokenRefresh('$token')")
    }
}
