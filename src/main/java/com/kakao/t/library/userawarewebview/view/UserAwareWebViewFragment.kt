/*
 * Hosts a WebView that loads a page with extra request headers for trusted hosts, and links the
 * page's JavaScript to native back handling, file picking and lifecycle state. The flow starts in
 * load, which stores the URL and the title-bar flag once the fragment is started, and then calls
 * loadUrlWithHeaders, which checks the network and host trust before building headers. Navigation
 * URIs reach customSchemeHandle through the web view client, which tries the caller's loader, then
 * deep links, then the handlers for the "webview" scheme. Those handlers change shared state:
 * onBackPressedAction decides how back presses are handled, and isActive decides whether onPause
 * and onResume call into the page. webView is set in onCreateView, so anything that touches it
 * must run after the view exists, and the file chooser launcher must be registered in onCreate.
 */
package com.kakao.t.library.userawarewebview.view

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.GeolocationPermissions
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import app.deeplink.DeepLinkHandler
import app.deeplink.launchDeepLink
import app.config3.ServiceUrlConfig
import app.identity2.ChooserMode
import app.identity2.FileChooserContract
import app.identity2.FileChooserRequest
import app.identity2.MimeType
import app.koin2.KoinAware
import app.prefs3.SessionStore
import app.resources2.StringIds
import appinfo.BuildInfo
import app.util2.DeviceUtils as NetworkUtils
import okhttp3.Request
import kotlinx.coroutines.launch
import timber.log.Timber
import java.util.concurrent.CancellationException
import org.koin.core.scope.Scope
import webview.BrowserChromeClient
import webview.resources.RequestClient
import webview.resources.TrustedUrlChecker
import webview.resources.UserAwareWebViewIds
import webview.resources.WebViewIds
import logging.AnalyticsAdapter
import base.ui.BaseFragment
import org.koin.androidx.scope.fragmentScope
import org.koin.android.scope.AndroidScopeComponent
import qualifiers.ProductUtils
import org.koin.android.ext.android.inject
import activityext.isFinishingOrDestroyed

/**
 * customUrlLoader defaults to declining every URI, so the built-in routing runs unless a caller
 * claims the URI. onNetworkError fires when a load is attempted without a context or without a
 * connection.
 */
class UserAwareWebViewFragment(
    private val onPageTitleReceived: ((String) -> Unit)? = null,
    private val onPageLoaded: ((url: String) -> Unit)? = null,
    private val onReadyWebView: ((WebView) -> Unit)? = null,
    private val customUrlLoader: (WebView, Uri) -> Boolean = { _, _ -> false },
    private val onNetworkError: () -> Unit,
) : BaseFragment(), KoinAware, AndroidScopeComponent {
    // url and nativeTitleBar stay null until load has run, and loadUrlWithHeaders returns silently
    // while either is null, so a "reload" scheme before the first load does nothing.
    private var url: String? = null
    private var nativeTitleBar: Boolean? = null
    private var containsSelectedCarId: Boolean = false

    private lateinit var webView: WebView

    private lateinit var onBackPressedCallback: OnBackPressedCallback
    // This stays false until the page sends a webview_state_listener URI with active=true, and
    // only then are pause and resume forwarded to the page.
    private var isActive: Boolean = false

    private lateinit var getAttachmentPath: ActivityResultLauncher<FileChooserRequest>
    // At most one pending chooser callback is kept, and it lives from onShowFileChooser until the
    // picker result arrives.
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    private val deepLinkHandler: DeepLinkHandler by inject()
    private val requestClient: RequestClient by inject()
    private val webViewConfig: ServiceUrlConfig by inject()
    private val environment: BuildInfo by inject()
    private val logger: AnalyticsAdapter by inject()
    private val vehicleStore: SessionStore by inject()

    private val extraSchemeHeaders: List<WebViewComponent> by inject(ProductUtils.getExtraWebviewSchemeHeaders())
    private val baseSchemeHeaders: List<WebViewComponent> by inject(ProductUtils.getBaseWebviewSchemeHeaders())

    // This is built lazily, on first use in onCreate. find takes the first entry whose
    // canHandleScheme accepts the URI, so the defaults come before the base list, and the base
    // list comes before the extra list.
    private val schemeHandlers by lazy {
        defaultSchemeHandlers() + baseSchemeHeaders + extraSchemeHeaders
    }

    override val scope: Scope by fragmentScope()

    private fun createChromeClient(activity: Activity): WebChromeClient {
        return object : BrowserChromeClient(activity, true) {
            override fun onGeolocationPermissionsShowPrompt(
                origin: String,
                callback: GeolocationPermissions.Callback,
            ) {
                // Geolocation is granted only to origins that isTrustedUrl accepts, and
                // retain=true asks the WebView to remember the decision for that origin.
                callback.invoke(origin, isTrustedUrl(origin), true)
            }

            override fun onReceivedTitle(view: WebView, title: String?) {
                super.onReceivedTitle(view, title)
                title?.let { onPageTitleReceived?.invoke(it) }
            }

            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: WebChromeClient.FileChooserParams?,
            ): Boolean {
                // An earlier chooser request that is still pending gets null, so it is not left
                // waiting, and then the new callback replaces it.
                this@UserAwareWebViewFragment.filePathCallback?.onReceiveValue(null)
                this@UserAwareWebViewFragment.filePathCallback = filePathCallback
                if (filePathCallback == null) {
                    return super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
                }

                val mimeType = fileChooserParams?.acceptTypes
                    ?.filter { it.isNotBlank() }
                    .orEmpty()
                    .ifEmpty { listOf("*/*") }
                val chooserMode = if (fileChooserParams?.mode == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE) {
                    ChooserMode.MULTIPLE
                } else {
                    ChooserMode.SINGLE
                }

                getAttachmentPath.launch(
                    FileChooserRequest(
                        MimeType(mimeType),
                        chooserMode
                    )
                )
                // Returning true tells the WebView that the result will come later through
                // filePathCallback, from onFileChooserResult.
                return true
            }
        }
    }

    internal fun customSchemeHandle(view: WebView, uri: Uri): Boolean {
        if (context == null) return true
        if (customUrlLoader(view, uri)) return true

        if (deepLinkHandler.launchDeepLink(requireActivity(), uri)) return true
        if (uri.scheme != CUSTOM_SCHEME) return false

        // 이미 fragment가 removed 된 뒤에는 schemeHandlers의 처리가 불필요하므로. return 해준다.
        if (isDetached || isRemoving || activity?.isFinishingOrDestroyed() == true) return true

        val handler = schemeHandlers.find { it.canHandleScheme(uri) }
        if (handler != null) {
            // The block passed to withStarted cannot suspend, so processScheme is started as its
            // own coroutine from inside it, once the lifecycle reaches STARTED. Cancellation is
            // rethrown so that structured cancellation still works, and any other failure is only
            // logged.
            lifecycleScope.launch {
                try {
                    lifecycle.withStarted {
                        lifecycleScope.launch {
                            try {
                                handler.processScheme(uri, this@UserAwareWebViewFragment, webView)
                            } catch (e: CancellationException) {
                                throw e
                            } catch (e: Throwable) {
                                Timber.w(e)
                            }
                        }
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    Timber.w(e)
                }
            }
            // This is true at once, even though the handler may run only after the fragment is
            // next started.
            return true
        }
        return false
    }

    // Back presses start as native history navigation, and the setBackHandler and unsetBackHandler
    // schemes switch this between that and asking the page first.
    private var onBackPressedAction: () -> Unit = ::historyBackOrFinish

    private fun defaultSchemeHandlers(): List<WebViewComponent> {
        return listOf(
            object : WebViewComponent {
                override val host: String = "reload"

                override suspend fun processScheme(
                    uri: Uri,
                    fragment: UserAwareWebViewFragment,
                    webView: WebView
                ) {
                    webView.stopLoading()
                    // Reloading reuses the stored url, title-bar flag and car-id choice, so the
                    // headers are rebuilt the same way as for the first load.
                    loadUrlWithHeaders()
                }
            },
            object : WebViewComponent {
                override val host: String = "goBack"

                override suspend fun processScheme(
                    uri: Uri,
                    fragment: UserAwareWebViewFragment,
                    webView: WebView
                ) {
                    if (webView.canGoBack()) webView.goBack()
                    else requestToFinishActivity()
                }
            },
            object : WebViewComponent {
                override val host: String = "setBackHandler"

                override suspend fun processScheme(
                    uri: Uri,
                    fragment: UserAwareWebViewFragment,
                    webView: WebView
                ) {
                    // From here on, every back press first calls window.onBackPressed in the page.
                    onBackPressedAction = ::evaluateBackByJS
                }
            },
            object : WebViewComponent {
                override val host: String = "unsetBackHandler"

                override suspend fun processScheme(
                    uri: Uri,
                    fragment: UserAwareWebViewFragment,
                    webView: WebView
                ) {
                    onBackPressedAction = ::historyBackOrFinish
                }
            },
            object : WebViewComponent {
                override val host: String = "webview_state_listener"

                override suspend fun processScheme(
                    uri: Uri,
                    fragment: UserAwareWebViewFragment,
                    webView: WebView
                ) {
                    // toBooleanStrictOrNull accepts only "true" or "false", so "?active=yes" or a
                    // missing parameter leaves isActive unchanged.
                    uri.getQueryParameter("active")?.toBooleanStrictOrNull()?.let {
                        isActive = it
                    }
                }
            },
            object : WebViewComponent {
                override val host: String = "close"

                override suspend fun processScheme(
                    uri: Uri,
                    fragment: UserAwareWebViewFragment,
                    webView: WebView
                ) {
                    requestToFinishActivity()
                }
            }
        )
    }

    private fun evaluateBackByJS() {
        // The script result arrives as a string, and only the literal "true" counts as handled by
        // the page.
        webView.evaluateJavascript("window.onBackPressed();") { onBackScriptResult(it) }
    }

    private fun onBackScriptResult(result: String) {
        // JS handled navigation when it returns true; otherwise fallback to native back.
        if (result != "true") {
            historyBackOrFinish()
        }
    }

    private fun historyBackOrFinish() {
        // With no history left, the activity is closed instead.
        if (webView.canGoBack()) webView.goBack()
        else requestToFinishActivity()
    }

    // Production allows only https on TRUSTED_HOST. Other stages add the non-production hosts and
    // also allow http.
    internal fun isTrustedUrl(url: String): Boolean {
        return if (environment.isProductionStage) {
            TrustedUrlChecker.isTrustedUrl(url, TRUSTED_HOST, listOf("https"))
        } else {
            TrustedUrlChecker.isTrustedUrl(url, TRUSTED_HOST + TRUSTED_HOST_EXTRA_FOR_NON_PRODUCTION, listOf("http", "https"))
        }
    }

    private fun onFileChooserResult(uris: List<Uri>?) {
        // A null list, such as a cancelled picker, is passed on as null.
        deliverFileChooserResult(uris?.toTypedArray())
    }

    private fun deliverFileChooserResult(results: Array<Uri>?) {
        filePathCallback?.onReceiveValue(results)
        // The callback is cleared so that each one is answered only once.
        filePathCallback = null
    }

    private fun setLanguageCookie() {
        val cookieManager = CookieManager.getInstance()
        // The cookie value is the current resource language string, and it is set on every domain
        // in webViewCustomCookieDomain.
        val cookie = "language=${getString(StringIds.t_current_resource_language)}"
        webViewConfig.webViewCustomCookieDomain.forEach { domain ->
            cookieManager.setCookie(domain, cookie)
        }
    }

    fun evaluateSafely(script: String, resultCallback: ValueCallback<String>? = null) {
        // The script is skipped when the fragment is not attached.
        if (!isAdded) return
        webView.evaluateJavascript(script, resultCallback)
    }

    fun load(url: String?, hasTitleBar: Boolean, shouldContainSelectedCarId: Boolean = false) {
        // The fields are assigned only once the fragment is started. The load then runs in the
        // view lifecycle scope, so it is cancelled if the view is destroyed first.
        lifecycleScope.launch {
            try {
                lifecycle.withStarted {
                    this@UserAwareWebViewFragment.url = url
                    this@UserAwareWebViewFragment.nativeTitleBar = hasTitleBar
                    this@UserAwareWebViewFragment.containsSelectedCarId = shouldContainSelectedCarId
                    viewLifecycleOwner.lifecycleScope.launch {
                        try {
                            loadUrlWithHeaders()
                        } catch (e: CancellationException) {
                            throw e
                        } catch (e: Throwable) {
                            Timber.w(e)
                        }
                    }
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Timber.w(e)
            }
        }
    }

    internal suspend fun loadUrlWithHeaders() {
        // Both stored values must be present, so this is a no-op before load.
        val url = this.url ?: return
        val nativeTitleBar = this.nativeTitleBar ?: return
        val context = context
        if (context == null || !NetworkUtils.isNetworkConnected(context)) {
            onNetworkError()
            return
        }
        // Headers are built only for trusted URLs, so untrusted hosts get an empty map. For
        // example, with nativeTitleBar true and containsSelectedCarId true, and lastVehicleMyCar
        // "abc", the map {X-Unicorn-NativeTitleBar=true, X-Selected-Car-Id=abc} goes to
        // requestClient.create with the request. A null car id simply omits that header.
        val headers = if (isTrustedUrl(url)) {
            val request = Request.Builder().url(url).build()
            val extraHeaders = buildMap<String, String> {
                put("X-Unicorn-NativeTitleBar", nativeTitleBar.toString())
                if (containsSelectedCarId) {
                    vehicleStore.lastVehicleMyCar?.let {
                        put("X-Selected-Car-Id", it)
                    }
                }
            }
            requestClient.create(request, extraHeaders)
        } else {
            emptyMap()
        }
        Timber.d("loadUrlWithHeaders headers : $headers")
        webView.loadUrl(url, headers)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each scheme handler gets its own onCreate call with the saved state. The Activity Result
        // API requires the launcher to be registered before the fragment is started.
        schemeHandlers.forEach { it.onCreate(this, savedInstanceState) }
        getAttachmentPath = registerForActivityResult(FileChooserContract()) { uris ->
            onFileChooserResult(uris)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // This must be called before any WebView is created, which is why it comes before
        // inflation.
        WebView.enableSlowWholeDocumentDraw()
        return inflater.inflate(UserAwareWebViewIds.user_aware_web_view_fragment, container, false).also {
            webView = it.findViewById(WebViewIds.web_view)
        }
    }

    override fun onDestroyView() {
        // The chrome client was built with the activity, so it is dropped as the view goes away.
        webView.webChromeClient = null
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        if (isActive) {
            // The page is told about the pause only if it opted in through webview_state_listener.
            evaluateSafely(String.format("onWebviewStateChange('%s');", "inactive"))
        }
    }

    override fun onResume() {
        super.onResume()
        if (isActive) {
            evaluateSafely(String.format("onWebviewStateChange('%s');", "active"))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logger.flushLog()
        // No-cache mode makes each load fetch from the network, while DOM storage stays enabled
        // for the page.
        webView.settings.apply {
            setSupportMultipleWindows(true)
            domStorageEnabled = true
            cacheMode = WebSettings.LOAD_NO_CACHE
        }
        setLanguageCookie()
        webView.webChromeClient = createChromeClient(requireActivity())
        // The web view client receives customSchemeHandle for URI routing and onPageLoaded for
        // finished pages.
        webView.webViewClient = AlertDialogHelper(requireActivity() as AppCompatActivity, ::customSchemeHandle, onPageLoaded)
        onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onBackPressedAction()
            }
        }
        onReadyWebView?.invoke(webView)
        // The callback is enabled and tied to the view lifecycle, so it takes every back press
        // while the view exists and is removed with the view.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressedCallback)
    }

    internal fun requestToFinishActivity() {
        // The page gets a chance to run onWebviewClose, but evaluateJavascript is asynchronous, so
        // finish does not wait for it.
        evaluateSafely("if (typeof window.onWebviewClose === 'function') { window.onWebviewClose() }")
        activity?.finish()
    }

    companion object {
        /**
         * Only these hosts receive the extra headers and geolocation in production.
         */
        val TRUSTED_HOST = listOf("service.example", "service-mobile.example")
        val TRUSTED_HOST_EXTRA_FOR_NON_PRODUCTION = listOf("staging-one.example", "staging-two.example", "staging.service.example")
        /**
         * Only URIs with this scheme are offered to schemeHandlers.
         */
        const val CUSTOM_SCHEME = "webview"
        const val KAKAOT_SCHEME = "kakaot"
    }
}
