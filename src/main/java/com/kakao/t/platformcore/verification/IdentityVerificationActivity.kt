/*
 * Hosts a WebView that runs an identity verification page and hands its outcome back to the
 * caller. Callers build the launch intent with getIntent, which stores the args where ArgsProperty
 * reads them. onCreate sets up the WebView clients, cookies and back handling, and then load
 * builds the page URL from config and args. Each outcome, including Canceled on back press, is
 * returned with RESULT_OK under the "data" extra.
 */
package com.kakao.t.platformcore.verification

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope
import base.ui.BaseActivity
import webview.BrowserChromeClient
import com.airbnb.mvrx.MavericksView
import app.identity2.IdentityVerificationArgs
import app.identity2.VerificationResult as IdentityVerificationResult
import app.identity2.VerificationResult.Canceled
import app.config3.ServiceUrlConfig
import app.ui.binding4.ActivityIdentityVerificationBinding
import app.koin2.KoinAware
import kotlinx.coroutines.launch
import extensions.putMavericksArgs
import webview.resources.RequestClient
import okhttp3.Request
import org.koin.android.ext.android.inject
import app.resources2.StringIds
import app.webview.ResultWebViewClient

class IdentityVerificationActivity : BaseActivity(), MavericksView, KoinAware {
    companion object {
        fun getIntent(context: Context, identityVerificationArgs: IdentityVerificationArgs): Intent {
            return Intent(context, IdentityVerificationActivity::class.java).apply {
                putMavericksArgs(identityVerificationArgs)
            }
        }
    }

    private val binding: ActivityIdentityVerificationBinding by lazy {
        ActivityIdentityVerificationBinding.inflate(
            layoutInflater
        )
    }

    private val verificationClient: RequestClient by inject()
    private val config: ServiceUrlConfig by inject()
    /**
     * Each access re-reads the intent extras through ArgsProperty and throws if the args are
     * absent.
     */
    private val args: IdentityVerificationArgs by ArgsProperty()

    /**
     * Enabled from the start, so a back press is always consumed here and closes the screen as
     * Canceled.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            finishWithResult(Canceled)
        }
    }

    override fun invalidate() {

    }

    private fun finishWithResult(identityVerificationResult: IdentityVerificationResult) {
        val resultIntent = Intent().apply {
            putExtra("data", identityVerificationResult)
        }
        // The result code is RESULT_OK even for Canceled, so callers must tell outcomes apart by
        // the "data" extra.
        setResult(RESULT_OK, resultIntent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)
        binding.webView.webChromeClient = onCreateWebChromeClient()
        binding.webView.webViewClient = onCreateWebViewClient()
        // With this enabled, requests for a new window go to the chrome client instead of loading
        // in this view.
        binding.webView.settings.setSupportMultipleWindows(true)
        // The cookies are set before load so that the first page request already carries the
        // language.
        setLanguageCookies()
        onBackPressedDispatcher.addCallback(backCallback)
        load()
    }

    override fun onDestroy() {
        // The chrome client was built with this activity, so it is detached before the activity is
        // destroyed.
        binding.webView.webChromeClient = null
        super.onDestroy()
    }

    private fun load() {
        lifecycleScope.launch {
            val identityVerificationUrl = config.identityVerificationWebUrl
            val verificationUrl = Uri.parse(identityVerificationUrl).buildUpon()
                .appendQueryParameter("app", "kakaot")
                .appendQueryParameter("type", args.identityType.value)
                .appendQueryParameter("purpose", args.purpose)
                .appendQueryParameter("redirect_success_url", "webview://success")
                .appendQueryParameter("redirect_fail_url", "webview://failure")
                .appendQueryParameter("redirect_cancel_url", "webview://close")
                .toString()
            val request = Request.Builder().url(verificationUrl).build()
            val headers = mapOf("X-Unicorn-NativeTitleBar" to "false")
            // The returned map is passed to loadUrl as extra headers, which apply only to this
            // initial request.
            val load = verificationClient.create(request, headers)
            binding.webView.loadUrl(verificationUrl, load)
        }
    }

    private fun setLanguageCookies() {
        with(CookieManager.getInstance()) {
            val cookieString = "language=${getString(StringIds.t_current_resource_language)}"
            // Every configured domain gets the same cookie, and an empty domain list sets none.
            config.webViewCustomCookieDomain.forEach {
                setCookie(it, cookieString)
            }
        }
    }

    private fun onCreateWebChromeClient(): WebChromeClient {
        return BrowserChromeClient(
            this,
            !title.isNullOrEmpty()
        )
    }

    private fun onCreateWebViewClient(): WebViewClient {
        // Whatever result the client reports finishes the activity through the same path as a back
        // press.
        return ResultWebViewClient(this) {
            finishWithResult(it)
        }
    }
}
