package com.kakao.t.library.userawarewebview.view

import android.net.Uri
import android.webkit.WebView
import app.auth3.AuthProvider

/**
 * "webview://refresh_tauth_token": refreshes the access token and hands the new one to the page's
 * onTAuthTokenRefresh (empty when the refresh gives none).
 */
class WebViewAuthHandler(
    private val authProvider: AuthProvider,
) : WebViewComponent {
    override val host: String = "refresh_tauth_token"

    override suspend fun processScheme(uri: Uri, fragment: UserAwareWebViewFragment, webView: WebView) {
        val token = authProvider.refresh()?.token.orEmpty()
        fragment.evaluateSafely("onTAuthTokenRefresh('$token')")
    }
}
