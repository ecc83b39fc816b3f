/*
 * Provides a base activity for web screens. onCreate sets the view from onCreateView, finds the
 * first WebView depth-first, installs the chrome and web clients from overridable factories,
 * enables multiple windows and writes a language cookie for each configured domain. Back presses
 * walk the web history before leaving the screen. The toolbar's navigation button finishes the
 * activity, and titles are routed to the toolbar. The toolbar is looked up lazily, so a layout
 * without one turns the title and navigation calls into no-ops.
 */
package base.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.Toolbar
import app.R
import app.config3.ServiceUrlConfig
import app.koin2.KoinHolder
import app.resources2.StringIds
import webview.BrowserChromeClient
import webview.ExternalLinkWebViewClient

abstract class BaseWebViewActivity : BaseActivity() {

    private val toolbar: Toolbar? by toolbarDelegate

    /**
     * This lookup throws if there is no WebView, while onCreate uses its own nullable lookup and
     * returns early instead.
     */
    protected val webView: WebView by lazy {
        window.decorView.findViewOfType(WebView::class.java)
            ?: throw IllegalStateException("WebView not found")
    }

    private val config: ServiceUrlConfig by KoinHolder.getKoin().inject()

    @SuppressLint("InflateParams")
    open fun onCreateView(): View =
        layoutInflater.inflate(R.layout.base_web_view_activity, null).apply {
            // The default layout is checked at inflation, so a missing WebView fails immediately
            // with IllegalStateException.
            check(findViewOfType(WebView::class.java) != null) { "WebView not found" }
        }

    open fun onCreateWebViewClient(): WebViewClient = ExternalLinkWebViewClient(this)

    open fun onCreateWebChromeClient(): WebChromeClient = BrowserChromeClient(this, true)

    override fun onBackPressed() {
        when {
            webView.canGoBack() -> {
                webView.goBack()
            }
            else -> super.onBackPressed()
        }
    }

    open fun loadUrl(url: String) {
        webView.loadUrl(url)
    }

    override fun onDestroy() {
        webView.webChromeClient = null
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(onCreateView())

        // If an overridden layout has no WebView, onCreate stops here, leaving the clients,
        // multiple-window setting and cookies unset.
        val webView = window.decorView.findViewOfType(WebView::class.java) ?: return

        toolbar?.setNavigationOnClickListener(::onNavigationClicked)

        webView.webChromeClient = onCreateWebChromeClient()
        webView.webViewClient = onCreateWebViewClient()

        webView.settings.setSupportMultipleWindows(true)

        setLanguageCookies()
    }

    private fun setLanguageCookies() {
        // If the resource resolves to "en", every configured domain gets the cookie "language=en".
        val cookie = "language=${getString(StringIds.t_current_resource_language)}"
        val cookieManager = CookieManager.getInstance()
        config.webViewCustomCookieDomain.forEach {
            cookieManager.setCookie(it, cookie)
        }
    }

    override fun setTitle(titleId: Int) {
        toolbar?.setTitle(getText(titleId))
    }

    override fun setTitle(title: CharSequence?) {
        toolbar?.title = title
    }

    private fun onNavigationClicked(view: View) {
        finish()
    }

    // Depth-first search for the first view of the given type, including the view itself.
    private fun <T : View> View.findViewOfType(type: Class<T>): T? =
        when {
            type.isInstance(this) -> type.cast(this)
            // Every child subtree is searched, and the first non-null result in child order is
            // kept. For children [TextView, FrameLayout containing a WebView, WebView], the
            // WebView inside the FrameLayout is returned.
            this is ViewGroup -> (0.until(childCount)).mapNotNull {
                getChildAt(it).findViewOfType(type)
            }.firstOrNull()
            else -> null
        }
}

/**
 * Each read creates a new lazy; the single delegate use on toolbar defers findViewById until the
 * first access.
 */
private val BaseWebViewActivity.toolbarDelegate
    get() = lazy { findViewById<Toolbar>(R.id.toolbar) }
