package com.kakao.t.library.userawarewebview.view

import android.net.Uri
import android.webkit.WebView
import app.resources2.StringIds
import ui.showToast

/**
 * "webview://failure?message=...": shows the failure the page reports, or the common error text
 * when it gives none.
 */
class WebViewErrorHandler : WebViewComponent {
    override val host: String = "failure"

    override suspend fun processScheme(uri: Uri, fragment: UserAwareWebViewFragment, webView: WebView) {
        val context = fragment.requireContext()
        context.showToast(uri.getQueryParameter("message") ?: context.getString(StringIds.base_error_common))
    }
}
