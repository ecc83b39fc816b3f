package com.kakao.t.library.userawarewebview.view

import android.net.Uri
import android.webkit.WebView
import app.res2.StringIds
import app.util2.DeviceUtils
import app.webview.chooser.captureWebView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ui.showToast

/**
 * "webview://snapshot": saves an image of the page to the device's pictures and says so.
 */
class WebViewDownloadHandler : WebViewComponent {
    override val host: String = "snapshot"

    override suspend fun processScheme(uri: Uri, fragment: UserAwareWebViewFragment, webView: WebView) {
        val context = fragment.requireContext()
        val bitmap = webView.captureWebView()
        withContext(Dispatchers.IO) {
            DeviceUtils.saveBitmapToImage(context, bitmap, "${System.currentTimeMillis()}.jpg")
        }
        context.showToast(StringIds.toast_msg_save_use_history)
    }
}
