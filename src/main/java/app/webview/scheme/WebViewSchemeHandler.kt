/*
 * Turns each NaviAction parsed from a page's custom scheme into native behaviour. The actions
 * cover closing or reloading the WebView, moving to app screens, launching other apps, payment and
 * identity flows, sound playback, DLC download and deletion, and analytics logging. process is the
 * single entry point: it dispatches on the action type and returns whether the scheme counts as
 * handled. Outcomes the hosting screen must act on go out through the eventCallback as WebEvent
 * values. Results meant for the page go back by evaluating named JavaScript functions in the same
 * WebView, mostly from coroutines in the handler's own main-thread scope.
 */
package app.webview.scheme

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import androidx.core.net.toUri
import analytics.webview.NaviAction
import analytics.webview.PaymentResult
import analytics.webview.WebCloseAction
import analytics.webview.WebEvent
import analytics.webview.WebOpenTarget
import analytics.webview.WebSchemeProcessor
import analytics.webview.WebTitleBarStyle
import analytics.webview.WebviewLogData
import analytics2.AnalyticsLogger
import app.torravan.ApiContainer
import app.torravan.PaymentResult as ApiPaymentResult
import app.torravan.PaymentSelection
import app.torravan.VerticalPluginHub
import app.api5.ApiServiceProvider
import app.deeplink2.NavigateScheme
import app.lab2.AppSettings
import app.design.DrawableResources
import app.navi.route.CoordinateConverter
import app.navi2.SettingResult
import app.navigation.ScreenNavigator
import navi.payment.PaymentMethodType
import app.place.PlaceInfo
import app.prefs4.UserPreferences
import app.repository.CarInfoRepository
import app.res2.AnimRes
import app.res2.StringIds
import app.resources4.StringResourceIds
import alert.kind.AlertKind
import app.toast.DialogUtil
import app.toast.showToast
import app.util2.DeviceUtils
import app.util4.AppDialogs
import app.util4.ClipboardHelper
import app.util4.CookieHelper
import user.UserInfoProvider
import com.brisavik.navi.activity.WebViewActivity
import com.brisavik.navi.home.ui.webview.NaviIdentityVerificationActivity
import com.brisavik.navi.network.convertNaviApiException
import com.brisavik.navi.network.getErrorBody
import com.brisavik.navi.renewal.domain.usecase.common.NowDownloadingException
import dlc.AudioPlayer2
import dlc.DlcType
import dlc.control.DefaultVoiceSetter
import dlc.control.DlcContentHandler
import dlc.control.DlcDeleter
import dlc.control.DlcPurchaser
import dlc.control.TokenValidityChecker
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.action.ActionLink
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.java.KoinJavaComponent
import org.json.JSONObject
import webview.WebViewType
import timber.log.Timber
import app.webview.WebViewMode

/**
 * Some collaborators come in through the constructor, while others are fetched from Koin at the
 * moment they are needed, through KoinJavaComponent.get. Because the class is its own
 * CoroutineScope, every bare launch below binds to the job field and the main dispatcher.
 */
internal class WebViewSchemeHandler(
    private val userCarRepository: CarInfoRepository,
    private val baseLogger: AnalyticsLogger,
    private val downloadDlcContentUseCase: DlcPurchaser,
    private val selectDefaultDlContentUseCase: DefaultVoiceSetter,
    private val selectDlContentUseCase: DlcContentHandler,
    private val userInfoProvider: UserInfoProvider,
    private val deleteDlcUseCase: DlcDeleter,
    private val actionLink: ActionLink,
) : WebSchemeProcessor,
    CoroutineScope,
    KoinComponent {

    /**
     * Koin's lazy delegate: the ApiServiceProvider is resolved on the first getApi call. In the
     * shown code, that call happens only on the DLC download error path.
     */
    private val lazyApi = inject<ApiServiceProvider>()

    /**
     * result starts as true, and only a few branches change it. CommonPayment, CommonCarAction and
     * ReqIntent assign the Boolean their helper returns. NoAction, NaviGoAroundFirstCategory and
     * NaviSwipePageTo set it to false. Every other branch reports true even when the work it
     * starts later fails or does nothing. Example: CommonCarAction with value "current" returns
     * true, and any other value returns false.
     */
    override fun process(context: Activity, webView: WebView, webViewScheme: NaviAction, eventCallback: (WebEvent) -> Unit): Boolean {
        var result = true
        // Several actions share an outcome. CommonClose, CommonCarResult and NaviClose all emit
        // CloseCurrent, and CommonRestartApp and NaviRestartApp both log out.
        // NaviOpenDestinationInfo does nothing when the WebView has no current URL.
        when (webViewScheme) {
            is NaviAction.CommonClose -> eventCallback.invoke(WebEvent.CloseCurrent)
            is NaviAction.CommonReload -> reloadWebView(webView)
            is NaviAction.CommonRestartApp -> logout(context)
            is NaviAction.CommonLocation -> updateLocation(webView)
            is NaviAction.CommonPayment -> result = handleKakaoPayAction(webView, context, webViewScheme.action)
            is NaviAction.CommonCarResult -> eventCallback.invoke(WebEvent.CloseCurrent)
            is NaviAction.CommonCarAction -> result = sendCurrentCar(webView, webViewScheme.value)
            is NaviAction.CommonCarOwner -> openVerticalScreen(context, webViewScheme.code)
            is NaviAction.CommonRefreshToken -> requestTokenRefresh(webView, context)
            is NaviAction.CommonRefreshTauthToken -> refreshTAuthToken(webView, context)
            is NaviAction.CommonRequestAppKey -> sendAppKey(webView)
            is NaviAction.CommonRequestAppUserId -> sendAppUserId(webView)

            is NaviAction.CommonSetBackHandler -> sendCallback(webViewScheme.callBack, eventCallback)

            is NaviAction.CommonUnsetBackHandler -> notifyWebClosed(eventCallback)
            is NaviAction.CommonGoBack -> goBackOrClose(webView, eventCallback)
            is NaviAction.CommonPlaySound -> playBrandSound(context, webViewScheme.type)
            is NaviAction.CommonOpen -> openNaviWebView(context, webViewScheme.url, webViewScheme.title, webViewScheme.showHeader, webViewScheme.close, eventCallback)
            is NaviAction.CommonIdentityVerification -> openIdentityVerification(context, webView, webViewScheme.purpose, eventCallback)
            is NaviAction.CommonAuthKeyPad -> openPinScreen(context, webView, webViewScheme.method, webViewScheme.autoPayCardKey, webViewScheme.isSkippable, eventCallback)
            is NaviAction.NaviOpenUrl -> handleNavigation(context, webViewScheme, eventCallback)
            is NaviAction.NaviClose -> eventCallback.invoke(WebEvent.CloseCurrent)
            is NaviAction.NaviCloseAll -> eventCallback.invoke(WebEvent.CloseAll())
            is NaviAction.NaviOnFinish -> showResultAlert(context, webViewScheme.succeeded, webViewScheme.msg, eventCallback)
            is NaviAction.NaviCopyToClipboard -> copyToClipboard(context, webViewScheme.content)
            is NaviAction.NaviShareToText -> shareText(context, webViewScheme.url)
            is NaviAction.NaviOpenDestinationInfo -> webView.url?.let { openPoiRoute(context, it, webViewScheme) }
            is NaviAction.NaviDownloadDlc -> downloadDlc(webViewScheme, eventCallback)
            is NaviAction.NaviDeleteDlcCache -> deleteDlcContent(context, webView, webViewScheme, eventCallback)
            is NaviAction.NaviPlayOrStopDlc -> playUrlSound(context, webViewScheme)
            is NaviAction.NaviNavigate -> handleHomeScheme(context, webViewScheme.uri)
            is NaviAction.NaviGoAroundFirstCategory -> {
                // The slide-back animation is applied, and then the action is reported as not
                // handled by returning false.
                slideBackTransition(context, webViewScheme)
                result = false
            }
            is NaviAction.NaviLogSend -> sendLogEvent(webViewScheme.data)
            is NaviAction.NaviSwipePageTo -> {
                // Only the page index is forwarded to the host, and the action is then reported as
                // not handled.
                eventCallback.invoke(WebEvent.SwipePage(webViewScheme.idx))
                result = false
            }

            is NaviAction.NaviRestartApp -> logout(context)
            is NaviAction.Tel -> dialTelephone(context, webViewScheme.number)
            is NaviAction.ReqIntent -> result = startActivitySafely(context, webViewScheme.intent, webViewScheme.checkExistPackage)
            is NaviAction.ActionLink -> handleAppUri(context, webViewScheme.uri)
            // These three are matched by equality rather than with is, because they are single
            // objects rather than classes carrying data.
            NaviAction.NoAction -> result = false
            NaviAction.CommonShareImage -> eventCallback.invoke(WebEvent.Stop)
            NaviAction.CommonSnapshot -> eventCallback.invoke(WebEvent.ShowDialog)
            is NaviAction.WebviewState -> eventCallback.invoke(WebEvent.WebviewState(isActive = webViewScheme.isActive))
        }
        return result
    }

    /**
     * Handles KakaoPay custom actions.
     *
     * @return whether the action was handled.
     */
    private fun handleKakaoPayAction(webView: WebView, context: Activity, action: PaymentResult): Boolean {
        // The four fixed results are singletons compared by identity (===), and the two
        // data-carrying results are matched with is. Only the two app-URI branches can turn the
        // result false, through startActivitySafely. PaymentDialog and SelectPayment always count
        // as handled, even when they return early for missing parameters. Any other PaymentResult
        // falls to else and reports false.
        var isActionHandled = true

        when {
            // Dismissed and Confirmed both open the external autopay screen and differ only in the
            // path segment: "register_card" versus "connect_service".
            action === PaymentResult.PaymentDismissed -> openKakaoPayAutopay(context, navigationType = "register_card")
            action === PaymentResult.PaymentFailed -> {
                // The string is parsed as an intent URI. checkExistPackage is true, so when no
                // installed activity resolves it, startFallback decides the result.
                val uri = Intent.parseUri("kakaotalk://kakaopay/unlock", Intent.URI_INTENT_SCHEME)
                isActionHandled = startActivitySafely(context, uri, true)
            }

            action === PaymentResult.PaymentRetry -> {
                val uri = Intent.parseUri("kakaotalk://kakaopay/autopay/setting", Intent.URI_INTENT_SCHEME)
                isActionHandled = startActivitySafely(context, uri, true)
            }

            action === PaymentResult.PaymentConfirmed -> openKakaoPayAutopay(context, navigationType = "connect_service")

            // This and the next branch finish asynchronously in a coroutine, so their outcome
            // reaches the page only through JavaScript callbacks.
            action is PaymentResult.PaymentDialog -> requestPaymentDialog(webView, context, action.orderId, action.verticalCode)

            action is PaymentResult.SelectPayment -> requestSelectPayment(webView, context, action.itemId, action.verticalCode, action.actionType)

            else -> isActionHandled = false
        }

        return isActionHandled
    }

    /**
     * Overrides the pending transition of context with right-in and left-out animations. The
     * scheme argument is not read.
     */
    private fun slideBackTransition(context: Activity, scheme: NaviAction.NaviGoAroundFirstCategory) {
        context.overridePendingTransition(AnimRes.right_in, AnimRes.left_out)
    }

    /**
     * A SupervisorJob, so one failing child coroutine does not cancel the others launched from
     * this handler.
     */
    private val job: CompletableJob = SupervisorJob()

    /**
     * With Main.immediate, a coroutine launched from the main thread starts running at once
     * instead of being queued. The WebView calls inside every launch therefore run on the main
     * thread.
     */
    override val coroutineContext: CoroutineContext = job + Dispatchers.Main.immediate

    /**
     * Reloads the current page.
     */
    private fun reloadWebView(webView: WebView) {
        webView.reload()
    }

    /**
     * The page history is used first; the screen closes only when the WebView cannot go back any
     * further.
     */
    private fun goBackOrClose(webView: WebView, eventCallback: (WebEvent) -> Unit) {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            eventCallback.invoke(WebEvent.CloseCurrent)
        }
    }

    /**
     * Launches the Identity Verification Activity for result.
     */
    private fun openIdentityVerification(context: Activity, webView: WebView, purpose: String?, eventCallback: (WebEvent) -> Unit) {
        // The host launches the intent and calls the lambda with the activity result. Any result
        // code other than RESULT_OK reports 'canceled'. An OK result without a "result" extra
        // reports 'close'. Example: RESULT_OK with result "done" calls
        // onResultIdentityVerification('done').
        eventCallback.invoke(
            WebEvent.LaunchActivityForResult(
                NaviIdentityVerificationActivity.newIntent(context, purpose = purpose),
            ) { result ->
                if (result.resultCode != Activity.RESULT_OK) {
                    webView.evaluateJavascript("onResultIdentityVerification('canceled')", null)
                } else {
                    val resultString = result.data?.getStringExtra("result") ?: "close"
                    webView.evaluateJavascript("onResultIdentityVerification('$resultString')", null)
                }
            },
        )
    }

    private fun openPinScreen(context: Activity, webView: WebView, method: String, autoPayCardKey: String?, isSkippable: Boolean, eventCallback: (WebEvent) -> Unit) {
        // Maps the page's method string to a provider type; unknown strings become EXTERN.
        // "FAMILY_SHARE" becomes FAMILY_SHARE only when autoPayCardKey is present. Example:
        // "FAMILY_SHARE" with a null key yields EXTERN, and "card" in lower case also yields
        // EXTERN, because matching is case-sensitive.
        val api = KoinJavaComponent.get<ApiContainer>(ApiContainer::class.java)
        val paymentType = when (method) {
            "TPOINT" -> PaymentMethodType.TPOINT
            "CARD" -> PaymentMethodType.CARD
            "PHONE" -> PaymentMethodType.PHONE
            "PAYPAL" -> PaymentMethodType.PAYPAL
            "GLOBAL_CARD" -> PaymentMethodType.GLOBAL_CARD
            "FAMILY_SHARE" -> if (null != autoPayCardKey) {
                PaymentMethodType.FAMILY_SHARE
            } else {
                PaymentMethodType.EXTERN
            }
            else -> PaymentMethodType.EXTERN
        }

        // The payment API converts the raw result data into a SettingResult. Both success variants
        // report 'success' to the page, so the page cannot tell them apart.
        eventCallback.invoke(WebEvent.LaunchActivityForResult(
            intent = api.paymentApi.getPinScreenIntent(context, providerType = paymentType, autopayCardKey = autoPayCardKey, isSkippable = isSkippable),
            onResult = { result ->
                when (val pinScreenResult: SettingResult = api.paymentApi.convertPinScreenResult(result.data)) {
                    SettingResult.Canceled -> webView.evaluateJavascript("onAuthKeypadUse('canceled')", null)
                    is SettingResult.Failed -> webView.evaluateJavascript("onAuthKeypadUse('failed')", null)
                    SettingResult.Success -> webView.evaluateJavascript("onAuthKeypadUse('success')", null)
                    is SettingResult.SuccessSettingPrilaZa -> webView.evaluateJavascript("onAuthKeypadUse('success')", null)
                }
            },
        ))
    }

    /**
     * The same logout path serves both restart-app actions.
     */
    private fun logout(context: Context) {
        KoinJavaComponent.get<ApiContainer>(ApiContainer::class.java).userApi.logout(context)
    }

    /**
     * The coroutine reads the cached WGS84 fix from the location API. It passes latitude and
     * longitude as unquoted numeric arguments, in that order.
     */
    private fun updateLocation(webView: WebView) {
        launch {
            val wgs84 = KoinJavaComponent.get<ApiContainer>(ApiContainer::class.java).locationApi.cachedGpsWgs84
            webView.evaluateJavascript("onUpdatedLocation(${wgs84.lat}, ${wgs84.lng})", null)
        }
    }

    /**
     * The JavaScript function name is handed to the host as the back handler.
     * CommonUnsetBackHandler clears it only indirectly, by emitting Dismiss through
     * notifyWebClosed.
     */
    private fun sendCallback(callbackName: String, eventCallback: (WebEvent) -> Unit) {
        eventCallback.invoke(WebEvent.SetBackHandler(callbackName))
    }

    /**
     * Plays the brand sound matching the given type; unknown types are ignored.
     */
    private fun playBrandSound(context: Context, type: String) {
        // The API container is fetched before the type is checked. "brand" maps to BrandSound and
        // "brand_warning" maps to Warning. Any other string returns before a sound is played, and
        // matching is case-sensitive.
        val api = KoinJavaComponent.get<ApiContainer>(ApiContainer::class.java)
        val soundType = when (type) {
            "brand" -> AlertKind.BrandSound
            "brand_warning" -> AlertKind.Warning
            else -> null
        } ?: return
        api.soundApi.playSound(soundType)
    }

    private fun notifyWebClosed(eventCallback: (WebEvent) -> Unit) {
        eventCallback.invoke(WebEvent.Dismiss)
    }

    private fun sendAppUserId(webView: WebView) {
        // When no app user id is available, no JavaScript callback is made at all.
        userInfoProvider.getAppUserId()?.let {
            webView.evaluateJavascript("onResultAppUserId('$it')", null)
        }
    }

    private fun sendAppKey(webView: WebView) {
        // The key is interpolated directly inside single quotes, so the page receives whatever
        // getAppKey returns, as text.
        webView.evaluateJavascript("onResultAppKey('${userInfoProvider.getAppKey()}')", null)
    }

    /**
     * refreshToken(false) runs in a coroutine on the main dispatcher. On success, the page
     * receives the current access token, or an empty string when none is stored. Any exception
     * shows the expired-token toast and logs the user out, and the page gets no callback.
     */
    private fun refreshTAuthToken(webView: WebView, activity: Activity) {
        val api = KoinJavaComponent.get<ApiContainer>(ApiContainer::class.java)
        launch {
            try {
                api.userApi.refreshToken(false)
                // The JavaScript call is posted to the WebView's message queue, so it runs after
                // the work the WebView is currently doing.
                webView.post {
                    webView.evaluateJavascript("onTAuthTokenRefresh('${userInfoProvider.getTAccessToken() ?: ""}')", null)
                }
            } catch (e: Exception) {
                showToast(activity, StringIds.auth_expired_token)
                api.userApi.logout(activity)
            }
        }
    }

    /**
     * The validity checker reports through a callback. A valid token sends the stored access
     * token, or an empty string when none is stored. An invalid token only shows a toast: it
     * neither logs out nor calls back the page, unlike refreshTAuthToken.
     */
    private fun requestTokenRefresh(webView: WebView, activity: Activity) {
        KoinJavaComponent.get<TokenValidityChecker>(TokenValidityChecker::class.java).invoke { isValid ->
            if (isValid) {
                webView.post {
                    webView.evaluateJavascript("onTokenRefresh('${userInfoProvider.getKakaoAccessToken() ?: ""}')", null)
                }
            } else {
                showToast(activity, StringIds.auth_expired_token)
            }
        }
    }

    /**
     * Only the emptiness of succeeded is checked: any non-empty value shows msg in a dialog with
     * no title. Its confirm button closes every web screen through CloseAll.
     */
    private fun showResultAlert(context: Activity, succeeded: String, msg: String, actionHook: (WebEvent) -> Unit) {
        if (succeeded.isNullOrEmpty()) return

        // The dialog uses positional listener and style arguments. Its only button is the confirm
        // label.
        AppDialogs.showStyledAlertDialog(
            activity = context,
            title = null,
            titleStyle = 0,
            message = msg,
            messageStyle = 0,
            positiveText = context.getString(StringIds.label_confirm),
            { _, _ ->
                actionHook.invoke(WebEvent.CloseAll())
            },
            -1,
        )
    }

    /**
     * The branches are tested in order, and the first match wins. Browser targets: with Close, the
     * URL opens externally and the current screen closes; with CloseAll, the URL goes to the host;
     * otherwise, a non-empty URL opens externally without a package check. A browser target with
     * an empty URL falls through to the service checks. An empty or "navi" service opens an in-app
     * WebView, "carowner" opens the navigator's full browser, and any other service does nothing.
     */
    private fun handleNavigation(context: Activity, scheme: NaviAction.NaviOpenUrl, eventCallback: (WebEvent) -> Unit) {
        when {
            scheme.where == WebOpenTarget.Browser && scheme.action == WebCloseAction.Close -> {
                // The package check is on, so an unresolved intent goes through startFallback.
                // CloseCurrent is sent whatever that outcome is.
                startActivitySafely(context, Intent(Intent.ACTION_VIEW, scheme.pageUrl.toUri()), true)
                eventCallback.invoke(WebEvent.CloseCurrent)
            }
            scheme.where == WebOpenTarget.Browser && scheme.action == WebCloseAction.CloseAll -> eventCallback.invoke(WebEvent.CloseAll(scheme.pageUrl))
            scheme.where == WebOpenTarget.Browser && scheme.pageUrl.isNotEmpty() -> startActivitySafely(context, Intent(Intent.ACTION_VIEW, scheme.pageUrl.toUri()), false)
            scheme.service.isEmpty() || scheme.service == "navi" -> {
                // The cookies are written before the activity starts, so the new page's first load
                // can already carry them.
                CookieHelper.setOpenUrlParmCookies(scheme.pageUrl, scheme.cookie)
                openWebView(context, scheme.type, scheme.title, scheme.pageUrl, scheme.orientation)
            }
            scheme.service == "carowner" -> {
                KoinJavaComponent.get<ScreenNavigator>(ScreenNavigator::class.java)
                    .moveNaviWebViewScreen(context, naviWebViewType = WebViewMode.BROWSER_FULL, title = null, url = scheme.pageUrl, orientation = 1)
            }
        }
    }

    /**
     * NavigationBar maps to BROWSER, NoTitleBar maps to BROWSER_FULL, and every other style maps
     * to NORMAL. The activity is started for a result with request code 10000.
     */
    private fun openWebView(
        context: Activity,
        type: WebTitleBarStyle,
        title: String?,
        url: String,
        orientation: Int,
    ) = context.startActivityForResult(
        WebViewActivity.newIntent(
            context = context,
            type = when (type) {
                WebTitleBarStyle.NavigationBar -> WebViewType.BROWSER
                WebTitleBarStyle.NoTitleBar -> WebViewType.BROWSER_FULL
                else -> WebViewType.NORMAL
            },
            title = title,
            url = url,
            orientation = orientation,
        ),
        10000,
    )

    private fun copyToClipboard(context: Activity, content: String) {
        ClipboardHelper.copyToClipboard(context, content = content)
    }

    /**
     * Acts as a toggle. A non-empty URL that is not already playing starts playback and returns
     * early. An empty URL, or the same URL while it is playing, stops the player. Example: two
     * taps on the same URL first play it and then stop it.
     */
    private fun playUrlSound(context: Activity, webViewScheme: NaviAction.NaviPlayOrStopDlc) {
        val url = webViewScheme.url
        if (url.isNotEmpty() && AudioPlayer2.isUrlPlaying(url).not()) {
            AudioPlayer2.play(context, url,
                { },
                {
                    // When playback fails, the message depends on connectivity: a generic pre-play
                    // failure when the network is up, and a check-your-connection message
                    // otherwise.
                    val message = if (DeviceUtils.isNetworkConnected(context)) {
                        context.getString(StringIds.msg_more_voice_list_pre_play_fail)
                    } else {
                        context.getString(StringIds.msg_error_network_connection_check)
                    }
                    showErrorDialog(context, message)
                },
            )
            return
        }
        AudioPlayer2.stop()
    }

    /**
     * The dialog cannot be dismissed by back or an outside tap. It is shown, and dismissed on
     * confirm, only while the activity is not finishing.
     */
    private fun showErrorDialog(context: Activity, errMsg: String) {
        AppDialogs.showAlertDialog(activity = context, title = null, message = errMsg, positiveText = context.getString(StringIds.label_confirm)) { dialog, _ ->
            if (!context.isFinishing) {
                dialog.dismiss()
            }
        }.apply {
            setCancelable(false)
            if (!context.isFinishing) {
                show()
            }
        }
    }

    /**
     * Deletion never starts directly: it always goes through the confirmation dialog first.
     */
    private fun deleteDlcContent(context: Activity, webView: WebView, webViewScheme: NaviAction.NaviDeleteDlcCache, eventCallback: (WebEvent) -> Unit) = confirmDlcDelete(context, webView, webViewScheme, eventCallback)

    /**
     * Downloads and applies a Dynamic Loading Content (DLC) resource.
     *
     * 1. If the content can be selected as the default right away, sends [WebEvent.GoForward].
     * 2. Otherwise sends [WebEvent.GoBack] and starts the download.
     * 3. On success, selects the downloaded content and sends [WebEvent.GoForward]
     *    (or [WebEvent.DlcDownloadFailed] if no file was delivered).
     * 4. On failure, sends [WebEvent.Refresh] if a download is already running, else [WebEvent.DlcDownloadFailed].
     */
    private fun downloadDlc(webViewScheme: NaviAction.NaviDownloadDlc, eventCallback: (WebEvent) -> Unit) {
        // The scheme's id is the content code used for both the default selection and the
        // download.
        val rdpCode = webViewScheme.id
        if (selectDefaultDlContentUseCase(rdpCode)) {
            eventCallback.invoke(WebEvent.GoForward)
            return
        }

        // GoBack is emitted before the download is subscribed to, so the host reacts before any
        // result arrives.
        eventCallback.invoke(WebEvent.GoBack)
        try {
            // The download runs on the io scheduler, and results are observed on the main thread.
            // Every eventCallback below therefore runs on the main thread.
            downloadDlcContentUseCase.invoke(rdpCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ dlcContent ->
                    if (dlcContent.filePath.isEmpty()) {
                        // A completed download with an empty filePath counts as a failure with no
                        // message, and nothing is selected.
                        eventCallback.invoke(WebEvent.DlcDownloadFailed(errorMsg = null))
                    } else {
                        selectDlContentUseCase.invoke(dlcContent)
                        eventCallback.invoke(WebEvent.GoForward)
                    }
                }, { throwable ->
                    when (throwable) {
                        is NowDownloadingException -> eventCallback.invoke(WebEvent.Refresh)
                        else -> {
                            // The throwable is converted and its error body parsed with the lazily
                            // resolved Retrofit instance. A missing body or message produces
                            // DlcDownloadFailed with a null message.
                            val naviException = throwable.convertNaviApiException()
                            val errorBody = naviException.getErrorBody(getApi().retrofit)
                            eventCallback.invoke(WebEvent.DlcDownloadFailed(errorMsg = errorBody?.message))
                        }
                    }
                })
        } catch (exception: Exception) {
            // A failure to start the download is ignored.
        }
    }

    /**
     * Finish is emitted first. "caricon" deletes CAR_ICON content, and "voice" deletes SOUND
     * content. After deleting, the page URL's cookies are set to the car id or sound contents id
     * that the settings hold at that point. Any other type deletes nothing but still shows the
     * completion dialog.
     */
    private fun deleteDlc(context: Activity, webView: WebView, webViewScheme: NaviAction.NaviDeleteDlcCache, eventCallback: (WebEvent) -> Unit) {
        launch {
            eventCallback.invoke(WebEvent.Finish)
            try {
                when (webViewScheme.type) {
                    "caricon" -> {
                        deleteDlcUseCase.invoke(DlcType.CAR_ICON)
                        webView.url?.let { CookieHelper.setDlcCookies(it, AppSettings.getInstance().getCarId()) }
                    }

                    "voice" -> {
                        deleteDlcUseCase.invoke(DlcType.SOUND)
                        webView.url?.let { CookieHelper.setDlcCookies(it, AppSettings.getInstance().getSoundContentsId()) }
                    }
                }
                // The completion dialog is shown only when deletion did not throw. An exception is
                // logged instead, and no dialog appears.
                showDlcDeleteComplete(context, webView, webViewScheme)
            } catch (e: Exception) {
                Timber.d(e)
            } finally {
                // Reload is emitted in finally, so the host reloads after both success and
                // failure.
                eventCallback.invoke(WebEvent.Reload)
            }
        }
    }

    /**
     * Shows a confirmation dialog and deletes the DLC content once the user confirms.
     */
    private fun confirmDlcDelete(context: Activity, webView: WebView, webViewScheme: NaviAction.NaviDeleteDlcCache, eventCallback: (WebEvent) -> Unit) {
        // Only "caricon" selects the car-icon strings. Every other type, including unknown ones,
        // gets the voice strings here and in the completion dialog.
        val title = if (webViewScheme.type == "caricon") {
            context.getString(StringResourceIds.more_caricon_dlc_delete_title)
        } else {
            context.getString(StringResourceIds.more_voice_dlc_delete_title)
        }

        val msg = if (webViewScheme.type == "caricon") {
            context.getString(StringResourceIds.more_caricon_dlc_delete_msg)
        } else {
            context.getString(StringResourceIds.more_voice_dlc_delete_msg)
        }

        with(DialogUtil) { context.showConfirmDialog(
            title = title,
            msg = msg,
            cancelBtnString = context.getString(StringIds.label_cancel),
            okBtnString = context.getString(StringIds.label_delete),
            negativeListener = {},
            positiveListener = { deleteDlc(context, webView, webViewScheme, eventCallback) },
        ) }
    }

    /**
     * The completion dialog shows a check icon. Its confirm button reloads the WebView directly,
     * on top of the Reload event that deleteDlc has already sent.
     */
    private fun showDlcDeleteComplete(context: Activity, webView: WebView, webViewScheme: NaviAction.NaviDeleteDlcCache) {
        val title = if (webViewScheme.type == "caricon") {
            context.getString(StringResourceIds.more_caricon_dlc_delete_complete)
        } else {
            context.getString(StringResourceIds.more_voice_dlc_delete_complete)
        }

        with(DialogUtil) { context.showConfirmDialog(
            title = title,
            iconRes = DrawableResources.navi_ic_48_check,
            okBtnString = context.getString(StringIds.label_confirm),
            positiveListener = { webView.reload() },
        ) }
    }

    /**
     * The custom property list becomes a map keyed by key, and associateBy keeps the last value
     * for a duplicate key. Example: entries a→1 then a→2 give {a=2}. A null list gives a null map,
     * and a null usage passes null duration and scroll percent.
     */
    private fun sendLogEvent(data: WebviewLogData) {
        val customProps = data.customProps?.associateBy({ it.key }, { it.value })

        baseLogger.sendSimpleLogData(data.section, data.page, data.type, data.actionName, customProps, data.usage?.duration, data.usage?.scrollPercent)
    }

    /**
     * Deep navigation to the home page
     */
    private fun handleHomeScheme(context: Activity, uri: Uri) {
        // createFormUri serves only as a check: when it parses, the original uri goes to the home
        // screen. Otherwise an error toast is shown.
        if (NavigateScheme.createFormUri(uri) != null) {
            KoinJavaComponent.get<ScreenNavigator>(ScreenNavigator::class.java).moveHome(context, uri)
        } else {
            showToast(context, StringIds.toast_scheme_uri_error)
        }
    }

    private fun handleAppUri(context: Context, uri: Uri) {
        // The click is recorded under a fixed label before the link is processed, so it is logged
        // even if processing does nothing.
        actionLink.clickEvent("웹뷰스킴", uri)
        actionLink.process(context, uri)
    }

    /**
     * 전화 다이얼러 열기
     *
     * @param context 액티비티 컨텍스트
     * @param telNumber 전화번호
     */
    private fun dialTelephone(context: Context, telNumber: String) {
        // The number is URL-encoded, so characters such as '#' or spaces stay part of it.
        // ACTION_DIAL only fills in the dialer and places no call.
        val uri: Uri = "tel:${Uri.encode(telNumber)}".toUri()
        context.startActivity(Intent(Intent.ACTION_DIAL, uri))
    }

    /**
     * 공유하기
     *
     * @param context 액티비티 컨텍스트
     * @param url 공유할 URL
     */
    private fun shareText(context: Context, url: String) {
        // The URL is sent as plain text in EXTRA_TEXT with a direct startActivity, with no package
        // check.
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, url)
        }
        context.startActivity(intent)
    }

    /**
     * Opens the route screen for the given place, converting WGS84 coordinates to KATEC if needed.
     */
    private fun openPoiRoute(context: Activity, url: String, webViewScheme: NaviAction.NaviOpenDestinationInfo) {
        val poiId = webViewScheme.poiId
        val guideId = webViewScheme.guideId
        val poiName = webViewScheme.name
        val x = webViewScheme.x
        val y = webViewScheme.y
        val coordType = webViewScheme.coordType
        val addr = webViewScheme.addr
        val rnAddr = webViewScheme.rnAddr
        val tel = webViewScheme.tel

        // "wgs84" in any letter case converts x and y through CoordinateConverter into KATEC. Any
        // other type, including an empty one, uses x and y unchanged as KATEC integers.
        val pointKatec = if (coordType.equals("wgs84", ignoreCase = true)) {
            val point = CoordinateConverter.wgs84ToKatec(x.toDouble(), y.toDouble())
            android.graphics.Point(point.x, point.y)
        } else {
            android.graphics.Point(x, y)
        }

        // navigation screen
        val place = PlaceInfo(poiName, pointKatec.x, pointKatec.y, addr, rnAddr, tel, poiId)
        val screenNavigator: ScreenNavigator = KoinJavaComponent.get(ScreenNavigator::class.java)
        screenNavigator.moveRouteScreenToNewActivity(context, placeInfo = place, logType = AnalyticsLogger.EntryPoint.WEBVIEW_ETC)
    }

    /**
     * Only the value "current" returns true and reports the selected car in a coroutine. When no
     * car is selected, the id interpolates as the text null, so the page receives
     * onCurrentCar(null).
     */
    private fun sendCurrentCar(webView: WebView, action: String): Boolean = if (action == "current") {
        val navigationRepository = KoinJavaComponent.get<ApiContainer>(ApiContainer::class.java)
        launch {
            val selectedCar = navigationRepository.carInfoApi.getSelectedCarInfo()
            val carId = selectedCar?.id?.toInt()
            webView.evaluateJavascript("onCurrentCar($carId)", null)
        }
        true
    } else {
        false
    }

    /**
     * 주어진 코드의 버티컬 화면으로 이동한다.
     */
    private fun openVerticalScreen(context: Context, code: String) {
        // The move runs inside a coroutine on the main dispatcher rather than inline in process.
        launch {
            KoinJavaComponent.get<ScreenNavigator>(ScreenNavigator::class.java).moveVerticalScreen(context, code)
        }
    }

    /**
     * 카카오페이 호출하는 자동결제등록/해제 팝업창 webview:emit() 호출에 사용하는 함수
     *
     * @param context 액티비티 컨텍스트
     * @param navigationType    카카오페이 자동결제 팝업을 띄우기 위한 path
     * (ex. "register_card", "connect_service")
     */
    private fun openKakaoPayAutopay(
        context: Activity,
        navigationType: String,
    ) {
        // The URI's path is autopay followed by navigationType, with fixed app and app_key query
        // values and the stored user id. Example: "connect_service" gives the path
        // /autopay/connect_service?app=TAXI&app_key=…&user_id=….
        val autopaySchemeBuilder: Uri.Builder = Uri.Builder()
            .scheme("kakaotalk")
            .authority("kakaopay")
            .appendPath("autopay")
            .appendPath(navigationType)
            .appendQueryParameter("app", "TAXI")
            .appendQueryParameter("app_key", context.getString(StringIds.kakao_app_key))
            .appendQueryParameter("user_id", UserPreferences.getInstance().kakaoAuthAppUserId.toString())

        try {
            val intent = Intent(Intent.ACTION_VIEW, autopaySchemeBuilder.build())
            // Started for a result with request code 101. Any exception while starting, such as
            // ActivityNotFoundException, is logged and shows the install-app toast.
            context.startActivityForResult(intent, 101)
        } catch (exception: Exception) {
            Timber.d(exception)
            showToast(context, StringResourceIds.carowner_msg_alert_install_kakaotalk)
        }
    }

    /**
     * 결제 팝업을 요청하고, 결과를 웹에 JS 콜백으로 전달한다.
     *
     * @param activity            액티비티 컨텍스트
     * @param orderId            결제진행 ID
     * @param verticalCode        결제 실행 collaboId
     */
    private fun requestPaymentDialog(
        webView: WebView,
        activity: Activity?,
        orderId: String?,
        verticalCode: String?,
    ) {
        // verticalCode, orderId는 각각 카카오페이 결제 팝업 이용시 필요한 parameter.
        verticalCode ?: return
        // When any required value is missing, or the vertical does not support payment, the method
        // returns silently and the page gets no callback.
        orderId ?: return
        activity ?: return

        // verticalCode가 결제를 지원하지 않는 버티컬인 경우 종료한다.
        if (!VerticalPluginHub.isSupportedPayment(verticalCode)) {
            return
        }

        launch {
            // requestPayment suspends until the vertical reports back. Failure codes and messages
            // are wrapped with JSONObject.quote, so they arrive as escaped string literals. A null
            // result reports UNKNOWN_ERROR with the order id from the request.
            val callback: ApiPaymentResult? = VerticalPluginHub.requestPayment(activity, verticalCode, orderId)
            when (callback) {
                is ApiPaymentResult.Fail ->
                    webView.evaluateJavascript("onPaymentDialogFail('${callback.orderId}',${JSONObject.quote(callback.errorCode?.toString())},${JSONObject.quote(callback.message?.toString())})", null)

                is ApiPaymentResult.Success ->
                    webView.evaluateJavascript("onPaymentDialogSuccess(${callback.bookingId},'${callback.orderId}')", null)

                ApiPaymentResult.Cancel ->
                    webView.evaluateJavascript("onPaymentDialogClose()", null)

                null ->
                    webView.evaluateJavascript("onPaymentDialogFail('$orderId','UNKNOWN_ERROR','알 수 없는 오류 입니다.')", null)
            }
        }
    }

    /**
     * 결제 수단 선택을 요청하고, 결과를 웹에 JS 콜백으로 전달한다.
     *
     * @param activity              액티비티 컨텍스트
     * @param itemId               결제 상품 ID
     * @param verticalCode          결제 실행 collaboId
     * @param actionType            결제 action type
     */
    private fun requestSelectPayment(
        webView: WebView,
        activity: Activity?,
        itemId: String?,
        verticalCode: String?,
        actionType: String?,
    ) {
        // itemId, verticalCode, actionType은 결제수단변경 또는 결제 페이지를 올바르게 호출하는데 필요한 parameter. 값이 없으면 종료한다.
        itemId ?: return

        // The checks run in order: item id, vertical code, action type, activity, then payment
        // support. Failing any of them returns without a page callback.
        verticalCode ?: return

        actionType ?: return

        activity ?: return

        // verticalCode가 결제를 지원하지 않는 버티컬인 경우 종료한다.
        if (!VerticalPluginHub.isSupportedPayment(verticalCode)) {
            return
        }

        launch {
            // selectPayment suspends until the user finishes. Every callback carries the item id
            // from the request rather than one from the result, and a null result reports
            // UNKNOWN_ERROR.
            val callback: PaymentSelection? = VerticalPluginHub.selectPayment(activity, verticalCode, itemId, actionType)
            when (callback) {
                is PaymentSelection.Fail ->
                    webView.evaluateJavascript("onSelectPaymentFail('$itemId',${JSONObject.quote(callback.errorCode?.toString())},${JSONObject.quote(callback.message?.toString())})", null)

                is PaymentSelection.Confirmed ->
                    webView.evaluateJavascript("onSelectPaymentSuccess('$itemId')", null)

                PaymentSelection.Dismissed ->
                    webView.evaluateJavascript("onSelectPaymentClose()", null)

                null ->
                    webView.evaluateJavascript("onSelectPaymentFail('$itemId','UNKNOWN_ERROR','알 수 없는 오류 입니다.')", null)
            }
        }
    }

    /**
     * 실행할 앱이 설치되어 있지 않을 때의 폴백 처리.
     *
     * 1. "browser_fallback_url" 엑스트라가 있으면 해당 URL로 이동.
     * 2. 인텐트에 패키지가 지정되어 있으면 마켓 상세 페이지로 이동.
     * 3. 예외가 발생하면 Google Play 웹 상세 페이지로 이동.
     *
     * @param intent 실행할 인텐트.
     * @param context 액티비티 컨텍스트.
     * @return 폴백을 수행했으면 true, 패키지 정보가 없으면 false.
     */
    private fun startFallback(intent: Intent, context: Activity): Boolean {
        // A "browser_fallback_url" extra wins over the package. When neither exists, the method
        // returns false.
        try {
            val fallbackUri = intent.getStringExtra("browser_fallback_url")?.toUri()
            if (fallbackUri != null) {
                context.startActivity(Intent(Intent.ACTION_VIEW, fallbackUri))
                return true
            }
            if (intent.`package`.isNullOrEmpty()) {
                return false
            }

            val marketIntent = Intent(Intent.ACTION_VIEW)
            marketIntent.data = "market://details?id=${intent.`package`}".toUri()
            context.startActivity(marketIntent)
        } catch (e: Exception) {
            // If starting the fallback or market intent throws, the web store details page is
            // tried. That last start is not guarded here, so its exception reaches the try in
            // startActivitySafely, which returns false.
            Timber.d(e)
            if (intent.`package`.isNullOrEmpty()) {
                return false
            }
            val marketIntent = Intent(Intent.ACTION_VIEW)
            marketIntent.data = "https://play.google.com/store/apps/details?id=${intent.`package`}".toUri()
            context.startActivity(marketIntent)
        }

        // Reached after the market intent or the web store page was started.
        return true
    }

    /**
     * 안전하게 Activity를 시작하며, 실행할 앱이 없으면 fallback 로직을 수행합니다.
     *
     * @param context 액티비티 컨텍스트.
     * @param intent 실행할 인텐트.
     * @param checkExistPackage 패키지 설치 여부 확인 여부. 없는 경우 fallback 호출.
     * @return 성공 여부.
     */
    private fun startActivitySafely(context: Activity, intent: Intent, checkExistPackage: Boolean): Boolean {
        // Without the package check, any exception while starting returns false. With it, an
        // intent that resolves to no activity returns whatever startFallback returns. Example: a
        // package-bound intent for an app that is not installed, with no fallback extra, opens the
        // market page and returns true.
        if (!checkExistPackage) {
            try {
                context.startActivity(intent)
            } catch (exception: Exception) {
                Timber.e(exception)
                return false
            }
        } else {
            try {
                if (intent.resolveActivity(context.packageManager) == null) {
                    // 패키지가 설치 되어있지 않음
                    return startFallback(intent, context)
                }
                context.startActivity(intent)
            } catch (exception: Exception) {
                Timber.e(exception)
                return false
            }
        }

        return true
    }

    /**
     * 네비 웹뷰 화면을 열고 현재 화면을 닫거나, 하위 웹뷰를 연다.
     */
    private fun openNaviWebView(context: Context, url: String, title: String?, isShowHeader: Boolean, isClose: Boolean, eventCallback: (WebEvent) -> Unit) {
        // With isClose, the navigator opens a new web screen, NORMAL with a header or BROWSER_FULL
        // without one, and the current screen closes. Otherwise the host opens a child web view.
        // In both cases, a null title becomes an empty string with the auto-title flag set to
        // true.
        if (isClose) {
            val mode = if (isShowHeader) {
                WebViewMode.NORMAL
            } else {
                WebViewMode.BROWSER_FULL
            }
            KoinJavaComponent.get<ScreenNavigator>(ScreenNavigator::class.java)
                .moveNaviWebViewScreen(context, mode, title.orEmpty(), url, isAutoTitle = title == null)
            eventCallback.invoke(WebEvent.CloseCurrent)
        } else {
            eventCallback.invoke(WebEvent.OpenChildWebView(url, title.orEmpty(), isShowHeader, (title == null)))
        }
    }

    /**
     * The first call resolves the lazily injected ApiServiceProvider; later calls reuse the same
     * instance.
     */
    internal fun getApi(): ApiServiceProvider = lazyApi.value
}
