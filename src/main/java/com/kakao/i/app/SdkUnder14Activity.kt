package com.kakao.i.app

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.view.children
import com.kakao.i.extension.visible
import com.kakao.i.util.StringUtils
import timber.log.Timber

class SdkUnder14Activity : BaseWebViewActivity() {

    /**
     * The top of the stack is the frame's last child. This is null when the frame is empty or its
     * last child is not a WebView.
     */
    private val topWebView: WebView?
        get() = webFrame.children.lastOrNull() as? WebView

    /**
     * The page is removed before topWebView is read, so the view made visible is the one that was
     * beneath it.
     */
    private fun removeWebView(webView: WebView) {
        webFrame.removeView(webView)
        webView.destroy()
        topWebView?.visible(true)
    }

    private fun loadNewPage(url: String): WebView {
        // All existing children are hidden so that only the newly added page shows.
        webFrame.children.forEach {
            it.visible(false)
        }
        val newWebView = WebView(this)
        // Each new page gets the same client, so links inside it also open new pages.
        newWebView.setupWebView()
        webFrame.addView(newWebView)
        newWebView.loadUrl(url)
        return newWebView
    }

    /**
     * For example, with two pages and no history on the top one, the first back press removes that
     * page, and the next closes the activity.
     */
    override fun onBackPressed() {
        topWebView?.let {
            if (it.canGoBack()) {
                it.goBack()
            } else if (it != webView) {
                removeWebView(it)
            } else {
                super.onBackPressed()
            }
        } ?: super.onBackPressed()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun WebView.setupWebView() {
        settings.apply {
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            javaScriptEnabled = true
        }
        webChromeClient = this@SdkUnder14Activity.webChromeClientFrom
        webViewClient = object : WebViewClient() {
            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                val parsed = Uri.parse(url)

                // The scheme is lowercased first. A URL with no scheme reaches the else branch and
                // is left to the WebView.
                return when (parsed.scheme?.lowercase()) {
                    "app" -> {
                        val result = parsed.getQueryParameter("result")
                        if (StringUtils.equalsIgnoreCase("close", parsed.host)) {
                            when (result) {
                                "success" -> {
                                    // 성공한 경우만 토큰을 담아보냄 (나머지 경우 토큰은 null)
                                    val token = parsed.getQueryParameter("guardian_token")
                                    Intent()
                                        .putExtra("GUARDIAN_TOKEN", token)
                                        .let { setResult(Activity.RESULT_OK, it) }
                                }
                                "cancel", "fail" -> setResult(Activity.RESULT_CANCELED)
                                else -> Timber.e(IllegalArgumentException("unknown result : ${result.orEmpty()}"))
                            }
                            finish()
                            true
                        } else {
                            false
                        }
                    }
                    "http", "https" -> {
                        // loadUrl does not pass through shouldOverrideUrlLoading, so loading the
                        // new page does not create another WebView in a loop.
                        loadNewPage(url)
                        true
                    }
                    else -> false
                }
            }
        }
    }

    companion object {

        fun newIntent(context: Context, guardianUrl: String): Intent {
            return Intent(
                context,
                SdkUnder14Activity::class.java
            ).apply {
                putExtra("EXTRA_URL", guardianUrl)
                // The title is a fixed literal rather than a string resource.
                putExtra("EXTRA_TITLE", "보호자(법정대리인) 동의")
            }
        }
    }
}
