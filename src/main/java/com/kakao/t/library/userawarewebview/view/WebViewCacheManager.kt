package com.kakao.t.library.userawarewebview.view

import android.net.Uri
import android.webkit.WebView
import app.util2.DeviceUtils
import app.webview.chooser.captureWebView
import app.webview.chooser.fileProviderAuthority
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * "webview://share_image": captures the page into an image file in the app's cache and shares it.
 */
class WebViewCacheManager : WebViewComponent {
    override val host: String = "share_image"

    override suspend fun processScheme(uri: Uri, fragment: UserAwareWebViewFragment, webView: WebView) {
        val context = fragment.requireContext()
        val bitmap = webView.captureWebView()
        val intent = withContext(Dispatchers.IO) {
            DeviceUtils.getBitmapShareIntent(context, bitmap, context.fileProviderAuthority)
        }
        fragment.startActivity(intent)
    }
}
