/*
 * Shows one terms document in a web view and lets links in it open other apps. onCreate inflates
 * the binding and calls setContentView, which in turn triggers onContentChanged. That callback
 * sets up the toolbar, the web view's clients and the progress bar, then calls loadTerms.
 * loadTerms fetches the document by the id in the intent and shows it either as a page address or
 * as inline HTML. Host-lookup failures show a dialog that closes the activity, while failed
 * fetches only show a toast.
 */
package com.kakao.i.app

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.kakao.i.R
import com.kakao.i.appserver.api
import com.kakao.i.databinding.TeltevioSdkActivityEulaDetailBinding
import com.kakao.i.util.StringUtils
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.net.URISyntaxException

class SdkEULADetailActivity : BaseActivity() {
    private lateinit var binding: TeltevioSdkActivityEulaDetailBinding

    // Back presses navigate the web view history first
    private val isBackHandled: Boolean
        get() = true

    /**
     * While the web view has history, back returns to the previous page. The activity handles back
     * normally only once that history is empty.
     */
    override fun onBackPressed() {
        if (isBackHandled) {
            if (binding.webView.canGoBack()) {
                binding.webView.goBack()
                return
            }
        }
        super.onBackPressed()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onContentChanged() {
        super.onContentChanged()
        showNavigationButton { finish() }

        // The title extra is optional, and a blank or absent value leaves the current title. A
        // successful loadTerms later replaces it with the fetched document's title.
        val titleExtra = intent.getStringExtra(KEY_TITLE)
        if (StringUtils.isNotBlank(titleExtra)) {
            setTitle(titleExtra)
        }

        with (binding) {
            webView.settings.javaScriptEnabled = true
            webView.webViewClient = object : WebViewClient() {
                @Deprecated("Deprecated in Java")
                override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                    // Only host-lookup failures are handled here; any other error code leaves the
                    // web view as it is.
                    if (errorCode == ERROR_HOST_LOOKUP) {
                        // The isFinishing check prevents a dialog from being shown on an activity
                        // that is already closing.
                        if (!isFinishing) {
                            // Loading empty HTML clears the failed page from the web view before
                            // the dialog appears.
                            view.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
                            // Closing the dialog by any means, including the button, goes through
                            // the dismiss listener and finishes the activity.
                            AlertDialog.Builder(this@SdkEULADetailActivity)
                                .setMessage(R.string.teltevio_sdk_network_unreachable)
                                .setPositiveButton(R.string.teltevio_sdk_confirm, null)
                                .setOnDismissListener { finish() }
                                .create().show()
                        }
                    }
                }
                @Deprecated("Deprecated in Java")
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    // Returning true means the app handled the URL and the web view does not load
                    // it; false lets the web view load it. Scheme checks ignore case, so "MAILTO:"
                    // also matches.
                    return when {
                        StringUtils.startsWith(url, "mailto:", true) -> {
                            try {
                                // If no app can handle SENDTO, startActivity throws; the error is
                                // logged and the web view gets the URL.
                                val intent = Intent(Intent.ACTION_SENDTO, Uri.parse(url))
                                startActivity(intent)
                                true
                            } catch (e: Throwable) {
                                Timber.tag(TAG).e(e)
                                false
                            }
                        }
                        StringUtils.startsWith(url, "intent://", true) -> {
                            try {
                                val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                                intent.component = null
                                intent.selector = null
                                intent.resolveActivity(packageManager)?.let {
                                    intent.component = it
                                    startActivity(intent)
                                }
                                true
                            } catch (e: URISyntaxException) {
                                Timber.tag(TAG).e(e)
                                false
                            }
                        }
                        else -> false
                    }
                }
            }
            webView.webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    binding.progressBar.run {
                        // The bar stays visible below 100 and is hidden at 100; for example,
                        // progress 40 shows it and 100 hides it.
                        if (newProgress < 100 && visibility != View.VISIBLE) {
                            visibility = View.VISIBLE
                        }
                        if (newProgress >= 100) {
                            visibility = View.GONE
                        }
                    }
                }
            }
        }

        loadTerms()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be assigned before setContentView, because onContentChanged reads it
        // during that call.
        binding = TeltevioSdkActivityEulaDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    private fun loadTerms() {
        // A missing extra gives -1, which is passed to the request unchanged.
        val id = intent.getIntExtra(KEY_TERM_ID, -1)
        // The request runs on a new thread, and results come back on the main thread because both
        // handlers touch views.
        bindLifeCycle(api.getTermsWithContentForOpen(id)
            .subscribeOn(Schedulers.newThread())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeBy(onError = {
            Toast.makeText(this@SdkEULADetailActivity, R.string.teltevio_sdk_unstable_network_connection, Toast.LENGTH_LONG).show()
        }, onSuccess = { terms ->
            title = terms.title
            when {
                // A format of "url" means the body is an address to load. Any other format,
                // including null, is treated as HTML markup.
                StringUtils.equals(terms.format, "url") -> binding.webView.loadUrl(terms.body!!)
                else -> binding.webView.loadDataWithBaseURL(null, terms.body!!, "text/html", "utf-8", null)
            }
        }))
    }

    companion object {
        private const val TAG = "EULADetailActivity"
        private const val KEY_TITLE = "TITLE"
        private const val KEY_TERM_ID = "TERM_ID"
        /**
         * Only the term id is put in the intent, so the shown title comes from the fetched
         * document.
         */
        fun newIntent(context: Context, termId: Int) = Intent(context, SdkEULADetailActivity::class.java).apply {
            putExtra(KEY_TERM_ID, termId)
        }
    }
}
