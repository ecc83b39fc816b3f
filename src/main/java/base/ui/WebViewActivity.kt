package base.ui

import android.content.Intent
import android.os.Bundle
import android.webkit.WebChromeClient
import extensions.StringPropertyFactory
import webview.BrowserChromeClient

/**
 * Default [BaseWebViewActivity] implementation. It loads the data URI of its intent and
 * shows the optional title read from the intent.
 */
class WebViewActivity : BaseWebViewActivity() {

    /**
     * The optional title is read from the intent extras.
     */
    private val Intent.title: String? by StringPropertyFactory.string()

    /**
     * Tells the chrome client whether a title was supplied.
     */
    override fun onCreateWebChromeClient(): WebChromeClient =
        BrowserChromeClient(this, !intent.title.isNullOrEmpty())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.title
        // An intent without a data URI loads nothing.
        intent?.data?.toString()?.let { loadUrl(it) }
    }
}
