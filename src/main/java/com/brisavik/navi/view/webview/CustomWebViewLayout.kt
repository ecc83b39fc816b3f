/*
 * Hosts a WebView inside an inflated layout, sets it up, and passes page loads and custom-scheme
 * results from the page to an attached listener. A caller first calls setupWebView or
 * setupDialogWebView, which store the activity, URL and type and then build the WebView in
 * initWebView. The first page load starts only inside the token-check callback. Each navigation
 * runs through shouldOverrideUrlLoading, which tries an optional caller hook, then the parsed
 * NaviAction, then the injected WebSchemeProcessor, whose events handleWebEvent turns into
 * listener calls or a close of the dialog or activity. After cleanUp the webView field is null, so
 * navigation, refresh and script calls do nothing.
 */
package com.brisavik.navi.view.webview

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.activity.ComponentActivity
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope

import analytics3.Analytics
import analytics.webview.NaviAction
import analytics.webview.WebEvent
import analytics.webview.WebSchemeParser
import analytics.webview.WebSchemeProcessor
import app.torravan.ApiContainer
import app.res2.LayoutIds
import app.res2.StringIds
import app.res2.ViewIds
import app.toast.ToastUtils
import app.util4.CookieHelper
import app.util4.FontHelper
import app.web.ErrorWebViewClient
import app.web.WebViewChromeClient
import app.data.CompositeConfig
import dlc.control.TokenRefresher
import androidx.activity.result.ActivityResult
import webview.WebViewType
import timber.log.Timber
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import jsinterface.AppsFlyerJsInterface

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Compound view built on RelativeLayout; its dependencies come from Koin through inject, so each
 * is resolved on first use rather than at construction.
 */
class CustomWebViewLayout : RelativeLayout, KoinComponent {
    /**
     * Stays null until a setup call; while null, initWebView returns early and
     * shouldOverrideUrlLoading declines every URL.
     */
    internal var activity: ComponentActivity? = null
    /**
     * Set only by setupDialogWebView, and dismissed on a CloseCurrent event when type is
     * PUBLIC_TRANS.
     */
    private var dialogFragment: DialogFragment? = null

    /**
     * @return 현재 사용하고 있는 뷰의 타입.
     */
    var type: WebViewType? = null
        /**
         * Only the two setup methods assign this.
         */
        private set
    private var clickListener: OnClickListener? = null
    private var rootLayout: ViewGroup? = null
    /**
     * Null until initWebView finds it in the inflated layout, and null again after cleanUp.
     */
    internal var webView: WebView? = null
    /**
     * The back and forward buttons are looked up only for the BROWSER type; for other types they
     * stay null and setBrowserButtonEnable returns at once.
     */
    private var backButton: ImageButton? = null
    private var forwardButton: ImageButton? = null
    /**
     * Assigned in initWebView: a passed client is kept only if it is a WebViewChromeClient; null
     * or any other client is replaced by a new WebViewChromeClient(activity, false).
     */
    var mWebChromeClient: WebChromeClient? = null

    /**
     * 현재 webview에 요청 중인 url.
     */
    var requestUrl: String? = null

    /**
     * @return WebView 로딩 완료 여부.
     */
    var isLoadingFinished: Boolean = false
        /**
         * Becomes true in onPageFinished and false when a URL falls through to default loading in
         * shouldOverrideUrlLoading; onPageStarted does not reset it.
         */
        private set

    /**
     * false 일 경우 URL 열기 스킴을 직접 처리하지 않고 리스너로 전달한다.
     */
    var isAvailableOpenUrlScheme: Boolean = false

    private val appsFlyerLogger: Analytics by inject()
    internal val webViewInfoProvider: CompositeConfig by inject()
    private val webViewSchemeProcessor: WebSchemeProcessor by inject()
    private val checkValidAccessTokenUseCase: TokenRefresher by inject()

    /**
     * Supplies the selected car whose id is sent as the X-Selected-Car-Id header on the first
     * load.
     */
    val pluginContext: ApiContainer by inject()

    private var webViewSchemeListener: WebViewSchemeListener? = null

    fun setWebViewSchemeListener(listener: WebViewSchemeListener?) {
        webViewSchemeListener = listener
    }

    /**
     * Every constructor sets isAvailableOpenUrlScheme to true before inflating, so open-URL
     * schemes are handled in place unless a caller sets it to false afterwards.
     */
    constructor(context: Context?) : super(context) {
        isAvailableOpenUrlScheme = true
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        isAvailableOpenUrlScheme = true
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        isAvailableOpenUrlScheme = true
        initView()
    }

    /**
     * Called from the WebSchemeProcessor callback with the action that produced the event, so
     * CloseCurrent can act differently depending on whether that action was an open-URL scheme.
     */
    internal fun handleWebEvent(
        scheme: NaviAction,
        processorEvent: WebEvent
    ) {
        when (processorEvent) {
            WebEvent.CloseCurrent -> {
                // For an open-URL action the view closes its own host: a PUBLIC_TRANS view
                // dismisses its dialog, any other type finishes the activity. Every other action
                // leaves closing to the listener.
                if (scheme is NaviAction.NaviOpenUrl) {
                    if (type === WebViewType.PUBLIC_TRANS) {
                        if (dialogFragment != null) {
                            // dismissAllowingStateLoss avoids the IllegalStateException a plain
                            // dismiss throws once the host state has been saved.
                            dialogFragment!!.dismissAllowingStateLoss()
                        }
                    } else {
                        if (activity != null) {
                            activity!!.finish()
                        }
                    }
                } else {
                    if (webViewSchemeListener != null) {
                        webViewSchemeListener!!.onDortalorClose()
                    }
                }
            }

            is WebEvent.CloseAll -> {
                val landingUrl = processorEvent.landingUrl
                webViewSchemeListener?.onDortalorCloseAll(landingUrl)
            }

            is WebEvent.DlcDownloadFailed -> {
                val errorMsg = processorEvent.errorMsg
                webViewSchemeListener?.onDortalorDownloadFailed(errorMsg)
            }

            WebEvent.Refresh -> {

            }

            WebEvent.GoBack -> {
                if (webViewSchemeListener != null) {
                    webViewSchemeListener!!.onDortalorDownloadStart()
                }
            }

            WebEvent.GoForward -> {
                webViewSchemeListener?.onDortalorDownloadSuccess()
            }

            is WebEvent.OpenChildWebView -> {
                webViewSchemeListener?.onOpenChildWebView(
                    processorEvent.url,
                    processorEvent.title,
                    processorEvent.isShowHeader,
                    processorEvent.isAutoTitle
                )
            }

            WebEvent.Finish -> {
                webViewSchemeListener?.onShowProgress()
            }

            WebEvent.Reload -> {
                webViewSchemeListener?.onHideProgress()
            }

            is WebEvent.SwipePage -> {
                // The page-supplied index is passed on without range checks.
                val index = processorEvent.index
                if (webViewSchemeListener != null) {
                    webViewSchemeListener!!.onDortalorSwipe(index)
                }
            }

            is WebEvent.SetBackHandler -> {
                val callBackName = processorEvent.callBackName
                webViewSchemeListener?.onSetBackHandler(callBackName)
            }

            WebEvent.Dismiss -> {
                webViewSchemeListener?.onUnSetBackHandler()
            }

            WebEvent.Stop -> {
                webViewSchemeListener?.shareSnapshot(webView)
            }

            WebEvent.ShowDialog -> {
                webViewSchemeListener?.saveSnapshot(webView)
            }

            is WebEvent.LaunchActivityForResult -> {
                webViewSchemeListener?.onLaunchActivityForResult(
                    processorEvent.intent,
                    processorEvent.onResult
                )
            }

            is WebEvent.WebviewState -> {
                val isActive = processorEvent.isActive
                webViewSchemeListener?.onWebviewState(isActive)
            }
        }
    }

    /**
     * Runs from the constructors before the view has a parent, so rootView here is this layout and
     * the font applies to its inflated children.
     */
    private fun initView() {
        View.inflate(context, LayoutIds.layout_custom_webview, this)

        //Global Font setting
        FontHelper.setGlobalFont(rootView, FontHelper.BASE_TYPE_FACE)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView(chromeClient: WebChromeClient?, postSchemeProcessor: ((Uri) -> Boolean)?) {
        // Without an activity nothing is built and webView stays null, so later calls on this view
        // have no effect.
        val activity = this.activity ?: return

        rootLayout = findViewById(ViewIds.custom_webview_rl_root)

        mWebChromeClient = if(chromeClient is WebViewChromeClient) {
            chromeClient
        } else {
            WebViewChromeClient(activity, false)
        }

        // Turning off the drawing cache and persistent cache keeps the WebView from holding
        // rendered bitmaps.
        webView = findViewById<WebView>(ViewIds.custom_webview_wv).apply {
            setDrawingCacheEnabled(false)
            setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY)
            setPersistentDrawingCache(ViewGroup.PERSISTENT_NO_CACHE)
            settings.apply {
                setJavaScriptEnabled(true)
                setJavaScriptCanOpenWindowsAutomatically(true)
                setAllowFileAccess(true)
                setDomStorageEnabled(true)
                // A fixed 100 percent text zoom keeps page text at the page's own size whatever
                // the system font scale is.
                setTextZoom(100)
                setSupportMultipleWindows(true)
            }
            // Exposes AppsFlyerJsInterface to page scripts as window.naviAppsFlyer; it is added
            // before any load, so the first page already sees it.
            addJavascriptInterface(AppsFlyerJsInterface(appsFlyerLogger), "naviAppsFlyer")
            setWebChromeClient(mWebChromeClient)
            // Cache and history are cleared on every setup, so a back press cannot reach pages
            // from an earlier setup.
            clearCache(true)
            clearHistory()
            setWebViewClient(object : ErrorWebViewClient() {
                // Error flag for the current page: cleared in onPageStarted, set in
                // onReceivedError, and reported to the listener in onPageFinished.
                private var hasError = false
                override fun onPageFinished(webView: WebView?, url: String?) {
                    super.onPageFinished(webView, url)
                    isLoadingFinished = true
                    setBrowserButtonEnable(webView)
                    // Writes cookies from the finished page to persistent storage at once instead
                    // of waiting for the periodic sync.
                    CookieManager.getInstance().flush()

                    webViewSchemeListener?.onPageFinished(webView, url, hasError)
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    hasError = false
                    webViewSchemeListener?.onPageStarted()
                }

                override fun onReceivedError(
                    webView: WebView?,
                    errorCode: Int,
                    description: String?,
                    failingUrl: String?
                ) {
                    hasError = true
                    webViewSchemeListener?.onReceivedError(webView, errorCode, description, failingUrl)
                }

                override fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean {
                    // The checks below run in a fixed order; the first one that claims the URL
                    // returns true and stops the WebView from loading it.
                    if (null == webView) return false

                    val synchronizedActivity = this@CustomWebViewLayout.activity ?: return false

                    val uri: Uri
                    // A URL that Uri.parse cannot handle is logged and left to the WebView's
                    // default handling.
                    try {
                        uri = Uri.parse(url)
                        Timber.d("uri : $uri")
                    } catch (e: Exception) {
                        Timber.e(e)
                        return false
                    }


                    // The caller's hook from setupWebView runs first; true means it consumed the
                    // URL.
                    if (postSchemeProcessor?.invoke(uri) == true) return true

                    val naviAction = WebSchemeParser.parse(url)

                    // With isAvailableOpenUrlScheme false, open-URL schemes go only to the
                    // listener, and the enum type is passed as its ordinal, for example 0 for the
                    // first constant.
                    if(naviAction is NaviAction.NaviOpenUrl && !isAvailableOpenUrlScheme) {
                        val tid = naviAction.type.ordinal
                        webViewSchemeListener?.onDortalorOpenURL(naviAction.pageUrl, naviAction.title, tid)
                        return true
                    }

                    // An action link is handled here only if the listener returns true; with no
                    // listener or a false result it falls through to the processor.
                    if(naviAction is NaviAction.ActionLink) {
                        val intercepted = webViewSchemeListener?.onActionLink(naviAction.uri) == true
                        if(intercepted) {
                            return true
                        }
                    }

                    // The processor gets the current activity and reports events back through
                    // handleWebEvent along with the same parsed action.
                    val isProcessed = webViewSchemeProcessor.process(synchronizedActivity, webView, naviAction) { processorEvent ->
                        handleWebEvent(naviAction, processorEvent)
                    }

                    if (isProcessed) return true

                    // Only URLs that nothing above claimed reach the WebView's own loading, so
                    // only these mark the page as not finished.
                    isLoadingFinished = false
                    return super.shouldOverrideUrlLoading(webView, url)
                }
            })
        }

        // The first load waits for the token check; the callback gets a Boolean for whether the
        // token is valid and then moves to the main thread.
        checkValidAccessTokenUseCase {
            // Running in the activity's lifecycleScope drops the load if the activity is destroyed
            // first, and the activity and webView are read again because cleanUp or a new setup
            // may have run in the meantime.
            this@CustomWebViewLayout.activity?.lifecycleScope?.launch(Dispatchers.Main.immediate) {
                val currentActivity = this@CustomWebViewLayout.activity ?: return@launch
                val webview = webView ?: return@launch
                // An invalid token only shows a toast; the page still loads.
                if(!it) {
                    ToastUtils.showToastJava(currentActivity, StringIds.auth_expired_token, Toast.LENGTH_SHORT, 0)
                }
                // Without a requestUrl nothing is loaded and the WebView stays blank.
                val url = requestUrl ?: return@launch
                // Default cookies are set for the URL before loading, so they go out with this
                // first request.
                CookieHelper.setNaviDefaultCookies(url)

                val headers = getHeader()
                // putAll lets headers from the provider replace base headers of the same name; if
                // it returns X-Referer, that value wins.
                headers.putAll(webViewInfoProvider.getRequestHeaders(url))
                // note : requestUrl loading
                pluginContext.carInfoApi
                    .getSelectedCarInfo()
                    ?.id
                    ?.let {
                        // The car header is added only when a selected car and its id are both
                        // present.
                        headers["X-Selected-Car-Id"] = it
                    }
                webview.loadUrl(url, headers)
            }
        }
    }

    /**
     * When webView is null the call is skipped and resultCallback never runs.
     */
    fun evaluateJavascript(function: String, resultCallback: ValueCallback<String>? = null) {
        webView?.evaluateJavascript(function, resultCallback)
    }

    /**
     * 레이아웃에서 webview 제거.
     */
    fun cleanUp() {
        // Loading is stopped and the view is removed from the layout before destroy; any exception
        // is logged and swallowed, and the field is then cleared so later calls are no-ops.
        try {
            webView?.apply {
                stopLoading()
                clearCache(true)
                destroyDrawingCache()
                rootLayout?.removeView(this)
                destroy()
                webView = null
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * A new map on every call, so callers can add entries without affecting other requests.
     */
    internal fun getHeader(): MutableMap<String, String> {
        return HashMap<String, String>().apply {
            put("X-Referer", "dortalor")
        }
    }

    /**
     * 뒤로 이동.
     * @return 뒤로 갈 수 있는지 여부
     */
    fun navigateBack(): Boolean {
        // True only if a back step was actually taken, so a caller can fall back to closing the
        // screen on false.
        return if (webView?.canGoBack() == true) {
            webView?.goBack()
            true
        } else {
            false
        }
    }

    /**
     * 앞으로 이동.
     */
    fun navigateForward() {
        if (webView?.canGoForward() == true) {
            webView?.goForward()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
    }

    /**
     * refresh webview.
     */
    fun refresh() {
        // Requests requestUrl again with only the base header from getHeader, while reload below
        // repeats the WebView's current page as it is.
        requestUrl ?: return
        val headers = getHeader()
        webView?.loadUrl(requestUrl!!, headers)
    }

    /**
     * reload web page.
     */
    fun reload() {
        webView?.reload()
    }

    /**
     * Syncs the browser bar with the WebView's history after each finished page; it does nothing
     * unless both buttons were set up by the BROWSER type.
     */
    fun setBrowserButtonEnable(webview: WebView?) {
        webview ?: return
        backButton ?: return
        forwardButton ?: return
        backButton!!.isEnabled = webview.canGoBack()
        forwardButton!!.isEnabled = webview.canGoForward()
    }

    /**
     * WebView 초기 설정.
     * @param fragment 닫기 시 dismiss 할 다이얼로그.
     */
    fun setupDialogWebView(fragment: DialogFragment?, activity: ComponentActivity?, type: WebViewType?, url: String?, l: OnClickListener?) {
        // The dialog variant passes no chrome client and no hook, so it always uses a new
        // WebViewChromeClient, and it applies no type-specific layout.
        this.activity = activity
        this.dialogFragment = fragment
        requestUrl = url
        this.type = type
        clickListener = l
        initWebView(null, null)

    }

    /**
     * postSchemeProcessor, when given, sees every URL first in shouldOverrideUrlLoading and can
     * consume it by returning true.
     */
    fun setupWebView(
        activity: ComponentActivity?,
        type: WebViewType?,
        url: String?,
        l: OnClickListener?,
        wcc: WebChromeClient?,
        postSchemeProcessor: ((Uri) -> Boolean)? = null
    ) {
        this.activity = activity
        requestUrl = url
        this.type = type
        clickListener = l
        initWebView(wcc, postSchemeProcessor)

        // Type-specific layout is applied only when the WebView exists and has RelativeLayout
        // parameters; otherwise setup ends here.
        val rl = this.webView?.layoutParams as? RelativeLayout.LayoutParams ?: return
        when (type) {
            // In RelativeLayout an anchor of 0 clears the ABOVE rule, so the WebView can reach the
            // bottom of the layout.
            WebViewType.BROWSER_FULL -> rl.addRule(ABOVE, 0)
            WebViewType.NORMAL -> rl.addRule(ABOVE, 0)
            WebViewType.INTRO_NOTICE -> {
                findViewById<View>(ViewIds.custom_webview_ll_notice_top_line).visibility = VISIBLE
                findViewById<View>(ViewIds.custom_webview_ll_notice_bottom).visibility = VISIBLE
                findViewById<View>(ViewIds.custom_webview_btn_never).setOnClickListener(
                    clickListener
                )
                findViewById<View>(ViewIds.custom_webview_btn_close).setOnClickListener(clickListener)
                // The notice bars are shown, both buttons go to the caller's click listener, and
                // the WebView is anchored above the bottom bar so they do not overlap.
                rl.addRule(ABOVE, ViewIds.custom_webview_ll_notice_bottom)
            }

            WebViewType.BROWSER -> {
                findViewById<View>(ViewIds.custom_webview_rl_browser_bottom).visibility = VISIBLE
                backButton = findViewById(ViewIds.custom_webview_btn_browser_back)
                // Back and forward start disabled and are enabled only by setBrowserButtonEnable
                // after a page finishes.
                backButton!!.isEnabled = false
                backButton!!.setOnClickListener(clickListener)
                forwardButton = findViewById(ViewIds.custom_webview_btn_browser_forward)
                forwardButton!!.isEnabled = false
                forwardButton!!.setOnClickListener(clickListener)
                findViewById<View>(ViewIds.custom_webview_btn_browser_refresh).setOnClickListener(
                    clickListener
                )
                findViewById<View>(ViewIds.custom_webview_btn_browser_close).setOnClickListener(
                    clickListener
                )
                rl.addRule(ABOVE, ViewIds.custom_webview_rl_browser_bottom)
            }

            else -> {}
        }
    }

    /**
     * Callbacks through which the page's scheme actions and load state reach the host; every call
     * is optional, since the view checks for a null listener first.
     */
    interface WebViewSchemeListener {
        // when web start loading
        fun onPageStarted()
        // when web finished loading
        fun onPageFinished(webview: WebView?, url: String?, isError: Boolean)
        // when web failed loading
        fun onReceivedError(webview: WebView?, errorCode: Int, description: String?, failingUrl: String?)

        fun onDortalorCloseAll(url: String?)
        fun onDortalorClose()
        /**
         * type is the ordinal of the parsed action's type enum.
         */
        fun onDortalorOpenURL(pageUrl: String?, title: String?, type: Int)
        fun onWebviewState(isActive: Boolean?)
        fun onDortalorSwipe(idx: Int)
        fun onDortalorDownloadStart()
        fun onDortalorDownloadSuccess()
        fun onDortalorDownloadFailed(errorMsg: String?)
        fun onSetBackHandler(callBackName: String?)
        fun onUnSetBackHandler()
        fun onShowProgress()
        fun onHideProgress()
        fun saveSnapshot(webview: WebView?)
        fun shareSnapshot(webview: WebView?)
        /**
         * The listener launches the intent and passes the result to onResult when it is not null.
         */
        fun onLaunchActivityForResult(intent: Intent, onResult: ((ActivityResult) -> Unit)?)
        fun onOpenChildWebView(pageUrl: String?, title: String?, isShowHeader: Boolean, isAutoTitle: Boolean)
        /**
         * Returning true consumes the action link; false lets WebSchemeProcessor handle it.
         */
        fun onActionLink(uri: Uri?): Boolean
    }

    companion object {
        const val REQUEST_DESTINATION_INFO: Int = 0
        const val WEBVIEW_TYPE_NORMAL: Int = 0
        const val WEBVIEW_TYPE_NAVIGATION_BAR: Int = 1
        const val WEBVIEW_TYPE_NO_TITLE_BAR: Int = 2
    }
}
