package com.kakao.t.library.userawarewebview.view

import android.net.Uri
import android.os.Bundle
import android.webkit.WebView

/**
 * A handler for one "webview" scheme host of UserAwareWebViewFragment.
 */
interface WebViewComponent {
    val host: String

    fun canHandleScheme(uri: Uri): Boolean = uri.host == host

    /** Called from the fragment's onCreate, before any scheme is handled. */
    fun onCreate(fragment: UserAwareWebViewFragment, savedInstanceState: Bundle?) {}

    suspend fun processScheme(uri: Uri, fragment: UserAwareWebViewFragment, webView: WebView)
}
