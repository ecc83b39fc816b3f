/*
 * Opens an identity-verification web page in a WebView and returns its outcome to the caller. load
 * builds the page URL with a purpose and three redirect URLs on the webview scheme. When the page
 * navigates to one of them, the URL callback maps the host to a result string, sets it under
 * PARAM_RESULT and finishes the activity. Back presses move back through WebView history first,
 * and once there is none they close the screen with the close result.
 */
package com.brisavik.navi.home.ui.webview

import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import app.config.server.AppConfig
import app.databinding.IdentityVerificationBinding
import webview.WebViewType

class NaviIdentityVerificationActivity : AppCompatActivity() {
    companion object {
        /**
         * Every result is sent with RESULT_OK, so callers must read this extra to tell success,
         * failure and close apart.
         */
        const val PARAM_RESULT = "result"
        const val RESULT_SUCCESS = "success"
        const val RESULT_FAIL = "failure"
        const val RESULT_CLOSE = "close"

        const val DEFAULT_PURPOSE = "identity"

        /**
         * A null purpose is stored as a null extra, and load then falls back to DEFAULT_PURPOSE.
         */
        fun newIntent(context: Context, purpose: String?) =
            Intent(context, NaviIdentityVerificationActivity::class.java).apply {
                putExtra("param_purpose", purpose)
            }
    }

    private val binding by lazy {
        IdentityVerificationBinding.inflate(layoutInflater)
    }

    /**
     * Enabled from creation, so it takes every back press while the activity is shown.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (!binding.wvIdentity.navigateBack()) {
                setResult(
                    RESULT_OK,
                    Intent().apply {
                        putExtra(PARAM_RESULT, RESULT_CLOSE)
                    }
                )
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)
        onBackPressedDispatcher.addCallback(backPressedCallback)

        load()
    }

    private fun load() {
        // With a null purpose the query gets purpose=identity. The three redirect URLs are what
        // the page navigates to on each outcome, and their hosts are matched in the callback
        // below.
        val purpose = intent.getStringExtra("param_purpose") ?: DEFAULT_PURPOSE
        val url = Uri.parse(AppConfig.IDENTITY_VERIFICATION_URL)
            .buildUpon()
            .appendQueryParameter("app", "navi")
            .appendQueryParameter("type", "verification")
            .appendQueryParameter("purpose", purpose)
            .appendQueryParameter("redirect_success_url", "webview://success")
            .appendQueryParameter("redirect_fail_url", "webview://failure")
            .appendQueryParameter("redirect_cancel_url", "webview://close")
            .toString()

        // The callback returns true after finishing for the hosts success, failure and close, and
        // false for every other host.
        binding.wvIdentity.setupWebView(this, WebViewType.BROWSER_FULL, url, null, null) { uri ->
            when (uri.host) {
                "success" -> {
                    setResult(
                        RESULT_OK,
                        Intent().apply {
                            putExtra(PARAM_RESULT, RESULT_SUCCESS)
                        }
                    )
                    finish()
                    true
                }
                "failure" -> {
                    setResult(
                        RESULT_OK,
                        Intent().apply {
                            putExtra(PARAM_RESULT, RESULT_FAIL)
                        }
                    )
                    finish()
                    true
                }
                "close" -> {
                    setResult(
                        RESULT_OK,
                        Intent().apply {
                            putExtra(PARAM_RESULT, RESULT_CLOSE)
                        }
                    )
                    finish()
                    true
                }
                else -> false
            }
        }
    }
}
