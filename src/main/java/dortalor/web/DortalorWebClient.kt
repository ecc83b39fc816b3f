/*
 * Drives a WebView's page lifecycle and routes custom navigation links to a listener. Each link
 * the WebView is about to follow is parsed into a NaviAction and passed to an injected
 * WebSchemeProcessor. dispatchEvent then maps the events the processor emits onto
 * NaviSchemeListener calls, which by default act on the activity. Page start clears an error flag
 * that onReceivedError sets, so onFinish reports whether the page that just finished had an error.
 * A redirect URL given at construction is loaded after the first page finishes.
 */
package dortalor.web

import android.app.Activity
import android.graphics.Bitmap
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import analytics.webview.NaviAction
import analytics.webview.WebEvent
import analytics.webview.WebSchemeParser
import analytics.webview.WebSchemeProcessor
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import android.webkit.WebViewClient

class DortalorWebClient(
    private val activity: Activity,
    private val redirectUrl: String?,
    private val schemeListener: NaviSchemeListener = DefaultNaviSchemeListener(activity),
    private val onStart: ((String?) -> Unit)? = null,
    private val onFinish: ((String?, Boolean) -> Unit)? = null,
    private val onError: ((Int, String, String) -> Unit)? = null
) : WebViewClient(), KoinComponent {
    private val naviService by inject<WebSchemeProcessor>()

    /**
     * Reset at each page start and set by any load error, so it describes only the current page.
     */
    private var hasError = false
    private var overrideEnabled = true

    // Loaded once after the first page has finished loading.
    private var pendingUrl: String? = redirectUrl

    /**
     * Receives the events the processor emits for one parsed action; event types with no branch
     * are ignored.
     */
    private fun dispatchEvent(scheme: NaviAction, event: WebEvent) {
        when (event) {
            is WebEvent.CloseCurrent -> {
                // A close that came from an open-URL action finishes the activity directly; any
                // other close goes through the listener.
                if (scheme is NaviAction.NaviOpenUrl) activity.finish() else schemeListener.onDortalorClose()
            }
            is WebEvent.CloseAll -> schemeListener.onDortalorCloseAll(event.landingUrl)
            is WebEvent.SwipePage -> schemeListener.onDortalorSwipe(event.index)
            is WebEvent.GoBack -> schemeListener.onDortalorDownloadStart()
            is WebEvent.GoForward -> schemeListener.onDortalorDownloadSuccess()
            is WebEvent.DlcDownloadFailed -> schemeListener.onDortalorDownloadFailed(event.errorMsg)
            is WebEvent.Finish -> schemeListener.onShowProgress()
            is WebEvent.Reload -> schemeListener.onHideProgress()
            is WebEvent.OpenChildWebView -> schemeListener.onOpenChildWebView(
                event.url,
                event.title,
                event.isShowHeader,
                event.isAutoTitle
            )

            else -> {}
        }
    }

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        // Writes cookies set during the load to persistent storage.
        CookieManager.getInstance().flush()
        onFinish?.invoke(url, hasError)
        // Cleared after use so the redirect runs once; when that redirected page finishes, it
        // finds the value null and loads nothing more.
        pendingUrl?.let {
            view.loadUrl(it)
            pendingUrl = null
        }
    }

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        hasError = false
        onStart?.invoke(url)
    }

    override fun onReceivedError(
        webView: WebView,
        errorCode: Int,
        description: String,
        failingUrl: String
    ) {
        hasError = true
        onError?.invoke(errorCode, description, failingUrl)
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?): Boolean {
        // A null request skips parsing and falls through to the default behaviour.
        if (request != null) {
            val uri = request.url
            val scheme = WebSchemeParser.parse(uri)

            if (scheme is NaviAction.NaviOpenUrl && !overrideEnabled) {
                schemeListener.onDortalorOpenURL(
                    scheme.pageUrl,
                    scheme.title,
                    scheme.type.ordinal
                )
                return true
            }

            // The processor decides whether the link is handled. If it is, returning true stops
            // the WebView from loading the link itself; otherwise the default handling applies.
            val consumed = naviService.process(activity, view, scheme) { event ->
                dispatchEvent(scheme, event)
            }
            if (consumed) return true
        }
        return super.shouldOverrideUrlLoading(view, request)
    }

}
