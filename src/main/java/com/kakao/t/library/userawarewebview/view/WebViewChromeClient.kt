package com.kakao.t.library.userawarewebview.view

import android.net.Uri
import android.webkit.WebView
import androidx.activity.addCallback

/**
 * "webview://unsetBackHandler": from now on the back key goes back in the page's history, and
 * closes the screen at its start.
 */
class WebViewChromeClient : WebViewComponent {
    override val host: String = "unsetBackHandler"

    override suspend fun processScheme(uri: Uri, fragment: UserAwareWebViewFragment, webView: WebView) {
        fragment.requireActivity().onBackPressedDispatcher.addCallback(fragment.viewLifecycleOwner) {
            if (webView.canGoBack()) webView.goBack() else fragment.requestToFinishActivity()
        }
    }
}
