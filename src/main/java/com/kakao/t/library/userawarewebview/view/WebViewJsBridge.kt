package com.kakao.t.library.userawarewebview.view

import android.net.Uri
import android.webkit.WebView
import androidx.activity.addCallback

/**
 * "webview://setBackHandler": from now on the back key goes to the page's window.onBackPressed().
 */
class WebViewJsBridge : WebViewComponent {
    override val host: String = "setBackHandler"

    override suspend fun processScheme(uri: Uri, fragment: UserAwareWebViewFragment, webView: WebView) {
        fragment.requireActivity().onBackPressedDispatcher.addCallback(fragment.viewLifecycleOwner) {
            fragment.evaluateSafely("window.onBackPressed();")
        }
    }
}
