package com.kakao.t.library.userawarewebview.view

import android.content.Intent
import android.net.Uri
import android.webkit.WebView

/**
 * "webview://restart_app": starts the app anew from its launcher screen, closing every screen of
 * the current task.
 */
class WebViewLifecycleHandler : WebViewComponent {
    override val host: String = "restart_app"

    override suspend fun processScheme(uri: Uri, fragment: UserAwareWebViewFragment, webView: WebView) {
        val context = fragment.requireContext()
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        fragment.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        fragment.activity?.finishAffinity()
    }
}
