package com.kakao.i.kapi

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.ResultReceiver
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.os.bundleOf

/**
 * Stand-in for the sign-in SDK's web view activity (it is not that SDK): it loads "key.url" with
 * the headers in "key.extra.headers". When the page redirects to that URL's redirect_uri, the
 * redirect URL goes to the ResultReceiver in "key.result.receiver" with code 0 under
 * "key.redirect.url"; leaving the page before that reports code 1.
 */
class KakaoWebViewActivity : Activity() {

    private var receiver: ResultReceiver? = null
    private var redirectUri: String? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url = intent.getStringExtra("key.url")
        receiver = intent.getParcelableExtra("key.result.receiver")
        redirectUri = url?.let { Uri.parse(it).getQueryParameter("redirect_uri") }
        if (url == null) {
            sendResult(1, null)
            return
        }
        val extraHeaders = intent.getBundleExtra("key.extra.headers")
        val headers = extraHeaders?.keySet()?.mapNotNull { key -> extraHeaders.getString(key)?.let { key to it } }?.toMap().orEmpty()
        val webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val target = request.url.toString()
                val redirect = redirectUri ?: return false
                if (!target.startsWith(redirect)) return false
                sendResult(0, target)
                return true
            }
        }
        setContentView(webView)
        webView.loadUrl(url, headers)
    }

    private fun sendResult(code: Int, redirectUrl: String?) {
        receiver?.send(code, bundleOf("key.redirect.url" to redirectUrl))
        receiver = null
        finish()
    }

    override fun onDestroy() {
        // Closed before the redirect: the waiting sign-in ends with an error.
        receiver?.send(1, null)
        receiver = null
        super.onDestroy()
    }

    companion object {
        fun newIntent(context: Context): Intent = Intent(context, KakaoWebViewActivity::class.java)
    }
}
