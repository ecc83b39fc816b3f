/*
 * Builds a WebView whose context is wrapped with a scrollbar theme. Every constructor then sets up
 * cookies, including third-party cookies, and enables mixed-content compatibility mode. It also
 * appends a configured suffix to the user agent and sets a white background. URL and data loads
 * are logged through Timber. A NullPointerException from focus changes, and any exception from
 * destroying, is logged instead of thrown. destroy removes the view from its parent first, and
 * waits before destroying when built-in zoom controls are on.
 */
package com.brisavik.navi.view.webview

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.core.content.ContextCompat
import app.data.CompositeConfig
import app.flavor.FlavorStringProvider
import app.res.theme.ColorRes
import app.res.theme.StyleIds
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

class CustomWebView : WebView, KoinComponent {
    private val flavorStringProvider: FlavorStringProvider by inject()
    /**
     * Injected lazily through Koin; only its userAgentSuffix is read.
     */
    private val webViewInfoProvider: CompositeConfig by inject()

    constructor(context: Context?) : super(ContextThemeWrapper(context, StyleIds.Scrollbar)) {
        configureSettings()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(ContextThemeWrapper(context, StyleIds.Scrollbar), attrs, defStyle) {
        configureSettings()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(ContextThemeWrapper(context, StyleIds.Scrollbar), attrs) {
        configureSettings()
    }

    private fun configureSettings() {
        // Returns without configuring anything if settings is null.
        settings ?: return

        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        // Third-party cookie acceptance is set per WebView, hence the `this` argument.
        cookieManager.setAcceptThirdPartyCookies(this, true)
        val userAgent = settings.userAgentString
        // If the default agent is null or empty, the suffix alone becomes the agent; otherwise it
        // follows the default after one space.
        settings.userAgentString = if (userAgent.isNullOrEmpty()) {
            webViewInfoProvider.userAgentSuffix
        } else {
            "$userAgent ${webViewInfoProvider.userAgentSuffix}"
        }
        setBackgroundColor(ContextCompat.getColor(context, ColorRes.white))
    }

    override fun loadDataWithBaseURL(baseUrl: String?, data: String, mimeType: String?, encoding: String?, historyUrl: String?) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl)
        // Logged after the call returns, including the full data string, at debug level.
        Timber.d("loadDataWithBaseURL : baseUrl=$baseUrl, data=$data, mimeType=$mimeType, encoding=$encoding, historyUrl=$historyUrl")
    }

    override fun loadUrl(url: String) {
        super.loadUrl(url)
        Timber.d("loadUrl : $url")
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        // A NullPointerException from the platform handler is caught and logged, not rethrown.
        try {
            super.onWindowFocusChanged(hasWindowFocus)
        } catch (e: NullPointerException) {
            Timber.e(e)
        }
    }

    /**
     * Wraps the real destroy so any exception it throws is logged rather than propagated.
     */
    private fun destroyWebView() {
        try {
            super.destroy()
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    override fun destroy() {
        // Detaches this view, and only this view, from its parent before destruction.
        if (parent is ViewGroup) {
            (parent as ViewGroup).removeView(this)
        }
        // With built-in zoom controls enabled, destruction is posted to the main looper after the
        // zoom-controls timeout plus 1000 ms.
        if (settings != null && settings.builtInZoomControls) {
            Handler(Looper.getMainLooper()).postDelayed({ destroyWebView() }, (ViewConfiguration.getZoomControlsTimeout() + 1000).toLong())
        } else {
            destroyWebView()
        }
    }
}
