/*
 * Hosts a web page in an activity: onCreate inflates the layout, takes the title from EXTRA_TITLE,
 * configures the WebView and then loads EXTRA_URL with any headers from EXTRA_HEADERS. The WebView
 * client handles mailto and intent links itself and, when the host lookup fails, shows a dialog
 * that closes the activity. File chooser requests from the page are sent to a picker activity with
 * request code 417 (single Uri callback) or 418 (Uri array callback). The pending callback is kept
 * in a field until onActivityResult answers it and clears it. Back presses step through the
 * WebView history first, when a subclass allows it.
 */
package com.kakao.i.app

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import androidx.annotation.Keep
import androidx.appcompat.app.AlertDialog

import com.kakao.i.R
import com.kakao.i.databinding.TeltevioSdkActivityBaseWebViewBinding

import java.net.URISyntaxException

import timber.log.Timber

open class BaseWebViewActivity : BaseActivity() {

    /**
     * Assigned in onCreate; the accessors below and the chrome client all read it, so none of them
     * may be used before onCreate runs.
     */
    private lateinit var binding: TeltevioSdkActivityBaseWebViewBinding

    /**
     * Each callback is stored when a chooser opens and is answered and cleared in
     * onActivityResult, so only one pending request of each kind is tracked.
     */
    private var uploadMessage: ValueCallback<Uri>? = null
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    private val webChromeClient = object : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            // The bar is shown at the first update below 100 and hidden once progress reaches 100;
            // later updates below 100 change nothing.
            if (newProgress < 100 && binding.progressBar.visibility != View.VISIBLE) {
                binding.progressBar.visibility = View.VISIBLE
                return
            }
            if (newProgress < 100) {
                return
            }
            binding.progressBar.visibility = View.GONE
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Keep
        override fun onShowFileChooser(
            webView: WebView,
            filePathCallback: ValueCallback<Array<Uri>>,
            fileChooserParams: FileChooserParams
        ): Boolean {
            // The picker intent is built from the page's accept types.
            val intent = fileChooserParams.createIntent()
            this@BaseWebViewActivity.filePathCallback = filePathCallback
            // 418 delivers the result to filePathCallback in onActivityResult
            startActivityForResult(intent, 418)
            // Returning true means the app takes charge of the callback; onActivityResult always
            // calls it, passing null when the picker is cancelled.
            return true
        }

        @Keep
        fun openFileChooser(uploadMsg: ValueCallback<Uri>) {
            // The shorter overloads pass nulls to the three-argument form.
            openFileChooser(uploadMsg, null, null)
        }

        @Keep
        fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String) {
            openFileChooser(uploadMsg, acceptType, null)
        }

        @Keep
        override fun openFileChooser(
            uploadMsg: ValueCallback<Uri>,
            acceptType: String?,
            capture: String?
        ) {
            // acceptType and capture are ignored: the picker always asks for any openable content.
            this@BaseWebViewActivity.uploadMessage = uploadMsg
            val i = Intent(Intent.ACTION_GET_CONTENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType("*/*")
            val chooserIntent = Intent.createChooser(i, "File Browser")
            startActivityForResult(chooserIntent, 417)
        }
    }

    protected val webFrame: FrameLayout
        get() {
            return binding.webFrame
        }

    val webView: WebView
        get() {
            return binding.webView
        }

    protected val webChromeClientFrom: WebChromeClient
        get() {
            return webChromeClient
        }

    /**
     * A subclass returns false to send the back key straight to the activity.
     */
    protected open fun shouldInterceptBack() = true

    @SuppressLint("SetJavaScriptEnabled")
    open fun WebView.setupWebView() {
        settings.javaScriptEnabled = true
        // Only mailto and intent URLs are handled here; returning false lets the WebView load
        // every other URL itself.
        webViewClient = object : WebViewClient() {
            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // If no app can send mail, the error is logged and the method falls through to
                // return false, so the WebView tries the URL itself.
                if (url.startsWith("mailto:", true)) {
                    try {
                        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse(url))
                        startActivity(intent)
                        return true
                    } catch (t: Throwable) {
                        Timber.e(t)
                    }
                }
                if (url.startsWith("intent://", true)) {
                    try {
                        // Component and selector are cleared, so the page cannot name an explicit
                        // target; only an activity the package manager resolves for the browsable
                        // intent is started. true is returned even when nothing resolves, so the
                        // WebView never loads the intent URL.
                        val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME).apply {
                            addCategory(Intent.CATEGORY_BROWSABLE)
                            component = null
                            selector = null
                        }
                        val componentName = intent.resolveActivity(packageManager)
                        if (componentName != null) {
                            intent.component = componentName
                            startActivity(intent)
                        }
                        return true
                    } catch (e: URISyntaxException) {
                        Timber.e(e)
                    }
                }
                return false
            }

            @Deprecated("Deprecated in Java")
            override fun onReceivedError(
                view: WebView,
                errorCode: Int,
                description: String,
                failingUrl: String
            ) {
                // -2: host lookup failed, i.e. the network is unreachable
                if (errorCode == -2 && !isFinishing) {
                    // A blank page replaces the WebView's own error page, and dismissing the
                    // dialog finishes the activity; the isFinishing check keeps the dialog off a
                    // closing activity.
                    view.loadData("", "text/html; charset=UTF-8", null)
                    AlertDialog.Builder(this@BaseWebViewActivity)
                        .setMessage(R.string.teltevio_sdk_network_unreachable)
                        .setPositiveButton(R.string.teltevio_sdk_confirm, null)
                        .setOnDismissListener {
                            finish()
                        }.create().show()
                }
            }
        }
        // The activity's chrome client is used, so file chooser results come back to this
        // activity's onActivityResult.
        webChromeClient = this@BaseWebViewActivity.webChromeClient
    }

    @Suppress("UNCHECKED_CAST")
    private fun loadExtraUrl() {
        // A missing or blank URL leaves the WebView empty.
        intent.getStringExtra("EXTRA_URL")?.takeIf(String::isNotBlank)?.let {
            Timber.d("Load url : %s", it)
            // API 33 and later use the typed getSerializableExtra, older versions a cast; a
            // missing extra or one that is not a map gives empty headers.
            val headers = if (Build.VERSION.SDK_INT >= 33) {
                intent.getSerializableExtra("EXTRA_HEADERS", HashMap::class.java)
            } else {
                intent.getSerializableExtra("EXTRA_HEADERS") as? HashMap<*, *>
            }.orEmpty() as? Map<String, String> ?: emptyMap()
            webView.loadUrl(it, headers)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 417 returns the picked Uri as is, code 418 wraps it in a one-element array; a
        // cancelled pick or one with no data returns null.
        if (requestCode == 417 && uploadMessage != null) {
            val result = if (resultCode == RESULT_OK && data != null) data.data else null
            uploadMessage!!.onReceiveValue(result)
            uploadMessage = null
        } else if (requestCode == 418 && filePathCallback != null) {
            val result = if (resultCode == RESULT_OK && data != null) data.data else null
            val filePathUris = result?.let { arrayOf(it) }
            filePathCallback!!.onReceiveValue(filePathUris)
            filePathCallback = null
        }
    }

    override fun onBackPressed() {
        if (shouldInterceptBack() && webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TeltevioSdkActivityBaseWebViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The navigation button goes through onBackPressed, so it also walks back through the page
        // history.
        showNavigationButton { onBackPressed() }
        intent.getStringExtra("EXTRA_TITLE")?.takeIf(String::isNotBlank)?.let {
            title = it
            Timber.tag("TITLE").v(it)
        }
        webView.setupWebView()
        loadExtraUrl()
    }

    companion object {
        /**
         * The intent always targets this class, not a subclass, and carries no headers.
         */
        fun newIntent(context: Context, title: String, url: String): Intent {
            return Intent(context, BaseWebViewActivity::class.java).apply {
                putExtra("EXTRA_URL", url)
                putExtra("EXTRA_TITLE", title)
            }
        }
    }
}
