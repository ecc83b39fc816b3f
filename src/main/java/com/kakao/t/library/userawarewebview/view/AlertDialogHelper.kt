package com.kakao.t.library.userawarewebview.view

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity

/**
 * The WebViewClient of UserAwareWebViewFragment: every navigation is first offered to
 * [customSchemeHandle] (true means handled, so the WebView does not load it), and [onPageLoaded]
 * gets the url of each page that finished loading.
 */
class AlertDialogHelper(
    private val activity: AppCompatActivity,
    private val customSchemeHandle: (WebView, Uri) -> Boolean,
    private val onPageLoaded: ((url: String) -> Unit)?,
) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        if (activity.isFinishing) return true
        return customSchemeHandle(view, request.url)
    }

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        if (activity.isFinishing) return true
        return customSchemeHandle(view, Uri.parse(url))
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        onPageLoaded?.invoke(url)
    }
}
