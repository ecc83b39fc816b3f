/*
 * Takes incoming deep-link and share intents and routes each one to the intro, home, web view,
 * action-link handling or an auth-checked SDK drive flow. A request to close the app is handled
 * before the projection-mode and permission gates; after those gates, initialize picks a handler
 * by URI scheme and then by host. All of these steps read and rewrite the single currentUri field:
 * share text can replace it, a pushed nested link can replace it, the SDK flow swaps its param and
 * appends app_id, and the shared-poi link rebuild changes its scheme. Because later helpers read
 * that field, each mutation has to happen before the helper that depends on it runs. Most branches
 * end by finishing this activity.
 */
package com.brisavik.navi.home.ui.intro

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.action.ActionLink
import app.analytics3.AdvertisingIdLoader
import app.analytics3.PerformanceMetrics
import app.torravan.ApiContainer
import app.torravan.VerticalPluginHub
import app.cruise.GuideStartPage
import app.cruise.GuideStartType
import app.config.server.AppConfig
import app.deeplink2.AssistantMapsUri
import app.deeplink2.GeoSchemeModel
import app.deeplink2.NavigateScheme
import app.deeplink2.SchemeType
import app.deeplink2.SharePoiSchemeModel
import app.drive.common.DriveEventBus
import app.drive.common.DriveEventBus.DriveEvent
import app.drive.common.MainThreadHandler
import app.drive3.DriveFacade
import app.home2.HomeShareAction
import app.home2.NavigateAction
import app.home2.ShareTextPlanData
import app.map2.SchemeAuthUseCase
import app.navi.route.NaviState
import app.navi.route.NaviType
import app.navigation.ScreenNavigator
import app.res2.R
import app.res4.TelteVioManager
import app.route5.ReferrerStore
import app.sdk.usecase.GetSdkInitStateUseCase
import app.toast.showToast
import app.trust.isTrustedUrl
import app.util4.CrashLogger
import app.util4.PermissionUtils
import app.util4.SchemeUtils
import app.util4.appendQueryParameterWithNullCheck
import app.util4.replaceUriParameter
import analytics2.AnalyticsLogger
import analytics2.AnalyticsLogger.ShareIoType
import analytics2.AnalyticsLogger.ShareLandingPage
import analytics2.AnalyticsLogger.ShareResultState
import com.brisavik.navi.home.ui.main.MainActivity
import io.sentry.Sentry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.net.URLDecoder
import java.util.concurrent.CancellationException
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.java.KoinJavaComponent
import timber.log.Timber

class CremoteActivity : AppCompatActivity(), KoinComponent {

    /**
     * These three fields and the three delegated fields below are resolved from Koin lazily, on
     * first access to .value or to the delegate, not when the activity is constructed.
     */
    private val analytics: Lazy<AnalyticsLogger> = KoinJavaComponent.inject(AnalyticsLogger::class.java)
    private val navigationRouter: Lazy<ScreenNavigator> = KoinJavaComponent.inject(ScreenNavigator::class.java)
    private val actionLinkHandler: Lazy<ActionLink> = KoinJavaComponent.inject(ActionLink::class.java)
    private val pluginContext by inject<ApiContainer>()
    private val trackingService by inject<GetSdkInitStateUseCase>()
    private val authApi by inject<SchemeAuthUseCase>()

    /**
     * Starts as intent.data and can be replaced several times during routing. Later steps such as
     * handleSdkRequest, moveToHome and moveToIntro always read the latest value, not the original
     * intent.
     */
    private var currentUri: Uri? = null

    companion object {
        @JvmStatic
        fun newIntent(context: Context, uri: Uri?, redirectMain: Boolean = true): Intent {
            return Intent(context, CremoteActivity::class.java).apply {
                data = uri
                putExtra("redirectMain", redirectMain)
            }
        }

        /**
         * Runs in GlobalScope on the main dispatcher, so it is not cancelled when this activity is
         * destroyed. This matters because the start-app branch has already finished the activity
         * by the time the 800 ms delayed post fires.
         */
        private fun showTeltevioMediaPlayer(activity: CremoteActivity) {
            GlobalScope.launch(Dispatchers.Main) {
                TelteVioManager.prepareTeltevioMediaPlayer()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Captured first so that handleCloseApp and the breadcrumbs below see the raw intent URI,
        // before any share-text substitution happens.
        currentUri = intent.data

        // The Sentry breadcrumb carries the full URI including its query, while the CrashLogger
        // line below records only the scheme and host.
        val scheme = if (savedInstanceState != null) "CremoteActivity OnCreate, scheme: $currentUri , recreate : true"
        else "CremoteActivity OnCreate, scheme: $currentUri , recreate : false"
        Sentry.addBreadcrumb(scheme)
        CrashLogger.log("CremoteActivity OnCreate, scheme: ${currentUri?.scheme}, host: ${currentUri?.host} , recreate : ${savedInstanceState != null}")

        // The close-app request is checked before the projection-mode and permission checks, so it
        // is honoured even while auto-connected or when base permissions are denied.
        if (handleCloseApp()) return

        // While auto-connected, no URI is routed: a toast is shown and the activity finishes.
        if (pluginContext.autoApi.isAutoConnected()) {
            showToast(R.string.toast_scheme_uri_projection_mode_not_supported)
            finish()
        } else {
            checkPermissions()
        }
    }

    /**
     * If any base permission is denied, the permission guide screen is opened with this class name
     * and the current URI, and this activity finishes. Otherwise routing continues in initialize.
     */
    private fun checkPermissions() {
        if (!PermissionUtils.checkDeniedPermissions(
                this,
                PermissionUtils.getBasePermissions()
            ).isNullOrEmpty()
        ) {
            navigationRouter.value.movePermissionGuideScreen(
                this,
                CremoteActivity::class.java.getName(),
                currentUri
            )
            finish()
        } else {
            initialize()
        }
    }

    private fun initialize() {
        Timber.d("===== URI : $currentUri")
        Timber.d("===== Intent : $intent")

        // extract share text to uri
        val shareTagUri = extractShareUri(intent)
        // Shared text in EXTRA_TEXT takes priority over intent.data: when present, the built
        // share-message URI replaces currentUri.
        if (shareTagUri != null) currentUri = shareTagUri

        // With neither a data URI nor shared text there is nothing to route, so the activity just
        // finishes.
        val uri = currentUri ?: run { finish(); return }
        val uriScheme = uri.scheme

        // The decoded string is used only for logging and breadcrumbs; routing below keeps the
        // undecoded uri. Malformed percent sequences make URLDecoder throw, and in that case the
        // raw string is used instead.
        val stringUri = runCatching {
            URLDecoder.decode(uri.toString(), "UTF-8")
        }.onFailure {
            Timber.e("===== decode Error!")
        }.getOrDefault(uri.toString())

        Sentry.addBreadcrumb(stringUri)
        try {
            Timber.w("===== decode URI : $stringUri")
            Timber.d("===== decode URI getQuery : ${uri.query}")
            Timber.d("===== decode URI getScheme : ${uri.scheme}")
            Timber.d("===== decode URI getAuthority : ${uri.authority}")
            Timber.d("===== decode URI getHost : ${uri.host}")
            Timber.d("===== decode URI getUserInfo : ${uri.userInfo}")
            Timber.d("===== decode URI getPath : ${uri.path}")
            CrashLogger.setCustomKey("scheme", "${uri.scheme}://${uri.host}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // External scheme state left over from an earlier link is cleared before any handler below
        // sets new values on NaviState.
        NaviState.clearExternalSchemeData()

        // All scheme checks ignore case and use whole-string equality, so "dortalor-sdk" never
        // matches the "dortalor" branch. Any unrecognised scheme simply finishes.
        when {
            "dortalor".equals(uriScheme, true) -> {
                handleDortaLorScheme(uri)
            }
            "dortalor-sdk".equals(uriScheme, true) -> {
                handleKakaoSdkScheme(uri)
            }
            getString(R.string.kakao_scheme).equals(uriScheme, true) -> {
                handleKakaoLink(uri)
            }
            // Assistant-maps and geo URIs only stop the current drive and then open home or intro.
            // The URI itself is handed on unchanged through currentUri.
            AssistantMapsUri.vaildation(uri) || GeoSchemeModel.vaildation(uri) -> {
                handleDriveStop()
            }
            else -> finish()
        }
    }

    private fun handleCloseApp(): Boolean {
        val uri = currentUri ?: return false
        return if ("dortalor".equals(
                uri.scheme,
                true
            ) && NavigateAction.CLOSE_APP.action.equals(uri.host, true)
        ) {
            terminateApp()
            true
        } else false
    }

    /**
     * The stop-and-terminate event is posted to the drive bus before this activity finishes.
     */
    private fun terminateApp() {
        DriveEventBus.post(DriveEvent.EVENT_DRIVE_STOP_AND_TERMINATE)
        finish()
    }

    /**
     * Login is required first: without it, the intro is opened carrying the URI. While route
     * guidance is running the link is refused with a toast. Otherwise ActionLink processes
     * whatever currentUri holds at this moment, which callers may have just replaced.
     */
    private fun processDeeplink() {
        if (!isLoggedIn()) {
            moveToIntro()
            return
        }

        if (SchemeUtils.isGuiding()) {
            showErrorAndFinish(getString(R.string.msg_deeplink_driving_fail))
        } else {
            currentUri?.let {
                actionLinkHandler.value.process(this, it)
                finish()
            }
        }
    }

    /**
     * The drive-stop event is posted before the login check, so a running drive is stopped even
     * when the user ends up on the intro.
     */
    private fun handleDriveStop() {
        DriveEventBus.post(DriveEvent.EVENT_DRIVE_STOP)
        if (!isLoggedIn()) {
            moveToIntro()
            return
        }
        moveToHome()
    }

    /**
     * The dortalor navigate path maps each validation failure to its own toast; any other result,
     * including success, falls through. The SDK path requires both validations to pass. Both paths
     * then launch the drive route with the same HomeShareAction.NAVIGATE action.
     */
    private fun validateAndNavigate(schemeType: SchemeType) {
        if (schemeType == SchemeType.KAKAO_NAVI) {
            val uri = currentUri ?: run {
                showErrorAndFinish(getString(R.string.toast_api_auth_error_params))
                return
            }
            when (NavigateScheme.dortaLorValidation(uri)) {
                NavigateScheme.ValidationResult.FAIL_REQUIRE_PARAMETER,
                NavigateScheme.ValidationResult.FAIL -> {
                    showErrorAndFinish(getString(R.string.toast_api_auth_error_params))
                    return
                }

                NavigateScheme.ValidationResult.FAIL_CAR_WEIGHT_HEIGHT -> {
                    showErrorAndFinish(getString(R.string.toast_api_auth_error_car_weight_height_params))
                    return
                }

                NavigateScheme.ValidationResult.FAIL_COORD -> {
                    showErrorAndFinish(getString(R.string.toast_api_auth_error_coord))
                    return
                }

                else -> {}
            }
        } else {
            if (!SchemeUtils.kakaoSdkSchemeValidation(
                    this,
                    currentUri
                ) || !NavigateScheme.kakaoSdkValidation(currentUri)
            ) {
                showErrorAndFinish(getString(R.string.toast_scheme_uri_error))
                return
            }
        }
        analytics.value.sendShareIo(ShareIoType.DESTINATION)
        launchDriveRoute(HomeShareAction.NAVIGATE.action)
    }

    /**
     * Not logged in: widget state is still prepared, so it survives the detour through the intro.
     * The guidance check comes before the push and redirect handling, and returns in all cases
     * while guidance is running.
     */
    private fun handleHost(host: String, appId: String?) {
        if (!isLoggedIn()) {
            prepareWidget(host)
            moveToIntro()
            return
        }

        if (SchemeUtils.isGuiding()) {
            if (host.equals(HomeShareAction.SHARE_POI.action, true) || host.equals(
                    NavigateAction.SHOW_DOWNLOAD_DLC.action,
                    true
                )
                || host.equals(NavigateAction.SHOW_DLC_WITH_TYPE.action, true) || host.equals(
                    NavigateAction.EVENT.action,
                    true
                )
                || host.equals(NavigateAction.NOTICE.action, true) || host.equals(
                    NavigateAction.WIDGET.action,
                    true
                )
                || host.equals(NavigateAction.PUSH.action, true) || host.equals(
                    NavigateAction.SEARCH_POI.action,
                    true
                )
                || host.equals(NavigateAction.SEARCH_AROUND.action, true) || host.equals(
                    NavigateAction.CAR_INFO.action,
                    true
                )
                || host.equals(NavigateAction.PUSH_SETTING.action, true) || host.equals(
                    NavigateAction.TELTEVIO_SETTING.action,
                    true
                )
                || host.equals(NavigateAction.NEW_PLACE_REPORT.action, true) || host.equals(
                    NavigateAction.ERROR_REPORT.action,
                    true
                )
                || host.equals(NavigateAction.WEBVIEW.action, true) || host.equals(
                    NavigateAction.SHARE_MESSAGE.action,
                    true
                )
            ) {
                // A share message received during guidance still records its parsing result before
                // the toast is shown. This runs inside lifecycleScope because handleShareMessage
                // is a suspend function.
                if(host.equals(NavigateAction.SHARE_MESSAGE.action, true))
                    lifecycleScope.launch {
                        handleShareMessage()
                        showErrorAndFinish(getString(R.string.msg_deeplink_driving_fail))
                    }
                else
                    showErrorAndFinish(getString(R.string.msg_deeplink_driving_fail))
            }
            return
        }

        // When the push was processed in place on the existing task, there is nothing left to
        // open.
        if (handlePushInApp(host)) {
            finish()
            return
        }

        if (!intent.getBooleanExtra(
                "redirectMain",
                true
            ) && host.equals(NavigateAction.WEBVIEW.action, true)
        ) {
            // 바로 웹뷰로 보냄
            navigationRouter.value.moveNaviOpenUrlWebViewScreen(this, currentUri)
            finish()
        } else {
            // Widget state is set before home is opened, so the home screen sees NaviType.WIDGET.
            prepareWidget(host)
            // The referrer is recorded before home is opened. It is null for plain dortalor links
            // and the auth appId for SDK shares.
            ReferrerStore.referrer = appId
            moveToHome()
        }
    }

    /**
     * Applies only to the push host with both code and payload present and a supported code. It
     * then inspects the first app task: if that task's base activity is MainActivity and the task
     * holds at least 3 activities, the push is processed in place. Example: MainActivity base with
     * 2 activities returns false, so handleHost continues to home. Any exception, such as an empty
     * task list, also ends in false.
     */
    private fun handlePushInApp(host: String): Boolean {
        if (host.equals(NavigateAction.PUSH.action, true)) {
            currentUri?.getQueryParameter("code")?.let { code ->
                currentUri?.getQueryParameter("payload")?.let { payload ->
                    if (!VerticalPluginHub.isSupportedCode(code)) {
                        return false
                    }
                    try {
                        val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                        val baseTopActivity = am.appTasks[0].taskInfo
                        val baseActivity = baseTopActivity.baseActivity?.className
                        baseActivity?.let {
                            if (baseActivity == MainActivity::class.java.name && baseTopActivity.numActivities >= 3) {
                                VerticalPluginHub.processPushMessage(this, code, payload, true)
                                return true
                            }
                        }
                    } catch (e: Exception) {
                        // ignore
                    }
                }
            }
        }
        return false
    }

    // 외부 연동 인트로 화면 실행
    private fun launchExternalIntro() {
        finish()
        val intent = Intent(this, ExternalIntroActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intent.data = currentUri
        intent.putExtra("naviType", NaviState.naviType.name)
        intent.putExtra("isRunning", pluginContext.appInfoApi.isForeground())
        startActivity(intent)
    }

    /**
     * Foreground external-intro or login screens are closed first. A logged-in user loses only
     * this activity, while otherwise finishAffinity also finishes the other activities below it in
     * this task with the same affinity. The intro then receives the URI.
     */
    private fun moveToIntro() {
        finishForegroundIntroScreens()
        if (isLoggedIn()) {
            finish()
        } else {
            finishAffinity()
        }
        startActivity(IntroActivity.newIntent(this@CremoteActivity, currentUri))
    }

    /**
     * Home receives the current URI, including any app_id appended in handleSdkRequest.
     */
    private fun moveToHome() {
        navigationRouter.value.moveHome(null, currentUri)
        finish()
    }

    /**
     * The scheme-to-drive metric starts here; it is cancelled on some failure paths in
     * handleSdkRequest. Cancellation is rethrown so a destroyed activity does not trigger the
     * retry. Any other failure, such as ad-id loading, retries once in a new coroutine with no ad
     * id and ad tracking off.
     */
    private fun launchDriveRoute(action: String) {
        PerformanceMetrics.metricStart(PerformanceMetrics.metricSchemeToDrive)
        lifecycleScope.launch {
            try {
                val adInfo = AdvertisingIdLoader.loadAdvertisingIdClientInfo(application)
                handleSdkRequest(action, adInfo.id, !adInfo.isLimitAdTrackingEnabled)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Timber.e(e)
                // 광고 ID 없이 다시 요청
                lifecycleScope.launch {
                    handleSdkRequest(action, null, false)
                }
            }
        }
    }

    /**
     * The user id comes from user_id when a key parameter exists, and from NavigateScheme
     * otherwise. The auth use case receives every parameter, and a null result aborts with an
     * auth-error toast.
     */
    private suspend fun handleSdkRequest(action: String, adid: String?, adidEnabled: Boolean) {
        val appKey = currentUri?.getQueryParameter("appkey")
        val apiVer = currentUri?.getQueryParameter("apiver")
        val key = currentUri?.getQueryParameter("key")
        val extras = currentUri?.getQueryParameter("extras")
        val userId =
            if (key != null) currentUri?.getQueryParameter("user_id") else NavigateScheme.getKakaoSdkSchemeUserId(
                currentUri
            )
        // param is only sent for the dortalor-sdk scheme. For dortalor it is always null.
        val param =
            if ("dortalor-sdk".equals(currentUri?.scheme, true)) currentUri?.getQueryParameter(
                "param"
            ) else null
        val authData =
            authApi.invoke(appKey, apiVer, param, extras, key, action, userId, adid, adidEnabled)

        if (authData == null) {
            PerformanceMetrics.metricCancel(PerformanceMetrics.metricSchemeToDrive)
            showErrorAndFinish(getString(R.string.toast_api_auth_error))
            return
        }

        // App-launch analytics are sent only for a non-empty service name.
        authData.serviceName?.let { serviceName ->
            if (serviceName.isNotEmpty()) {
                analytics.value.sendAppLaunch(serviceName)
            }
        }

        // 연동 appId 체크.
        val appId = authData.appId
        // Without an appId the flow stops here, before the URI is rewritten.
        if (appId == null) {
            showErrorAndFinish(getString(R.string.toast_api_auth_error))
            return
        }

        // 계산된 파라미터 체크 후 URI 에 덮어씌움
        if ("dortalor-sdk".equals(currentUri?.scheme, true) && !TextUtils.isEmpty(param)) {
            val schemeParam = authData.schemeParam
            if (schemeParam != null) {
                Timber.d("===== mUri original : ${currentUri?.toString()}")
                Timber.d("===== mUri original param : ${currentUri?.getQueryParameter("param")}")
                currentUri = currentUri.replaceUriParameter("param", schemeParam)
                Timber.d("===== mUri rebuild : ${currentUri?.toString()}")
                Timber.d("===== mUri rebuild param : ${currentUri?.getQueryParameter("param")}")
            } else {
                showErrorAndFinish(getString(R.string.toast_api_auth_error))
                return
            }
        }

        // app_id is appended to the possibly rewritten URI, and downstream screens read it from
        // there.
        val builder = currentUri?.buildUpon()
        builder?.appendQueryParameterWithNullCheck("app_id", appId)
        currentUri = builder?.build()

        // Missing service name or scheme values are reported as "NONE".
        val serviceName = authData.serviceName ?: "NONE"
        val scheme = currentUri?.scheme ?: "NONE"
        analytics.value.sendExternalDriveStart(serviceName, appId, scheme)

        // Navigate actions from either scheme mark the navigation as B2B and continue through the
        // connection info. Share-poi actions reuse handleHost with the action string as host, so
        // the share-poi host check there applies. Any other action cancels the metric and shows a
        // toast.
        if (NavigateAction.NAVIGATE.action.equals(
                action,
                true
            ) || HomeShareAction.NAVIGATE.action.equals(action, true)
        ) {
            NaviState.naviType = NaviType.B2B
            handleConnInfo(appId, authData.connInfo)
        } else if (HomeShareAction.SHARE_POI.action.equals(
                action,
                true
            ) || NavigateAction.SHARE_POI.action.equals(action, true)
        ) {
            handleHost(action, appId)
        } else {
            PerformanceMetrics.metricCancel(PerformanceMetrics.metricSchemeToDrive)
            showToast(R.string.msg_error_abnormal_uri)
        }
    }

    /**
     * The current drive is stopped and the connection info is stored on NaviState before choosing
     * a mode. Empty connection info means login mode, which needs a logged-in user and records
     * appId as the referrer. Non-empty connection info opens the external intro with no login
     * check.
     */
    private fun handleConnInfo(appId: String?, connInfo: String?) {
        DriveEventBus.post(DriveEvent.EVENT_DRIVE_STOP)
        NaviState.schemeConnInfo = connInfo

        if (TextUtils.isEmpty(connInfo)) { //카카오 SDK 로그인 모드로 내비 진입
            Timber.d("===== 로그인 연동키 =====")
            if (!isLoggedIn()) {
                moveToIntro()
                return
            }
            ReferrerStore.referrer = appId
            moveToHome()
        } else {
            //Sdk비로그인 모드로 내비 진입
            Timber.d("===== 비로그인 연동키 =====")
            launchExternalIntro()
        }
    }

    /**
     * Example: a query with shared_id=abc continues to the home checks, while a missing or empty
     * shared_id shows a toast and finishes.
     */
    private fun handleShareTag() {
        val shareUri = currentUri
        if (!TextUtils.isEmpty(shareUri?.getQueryParameter("shared_id"))) {
            analytics.value.sendShareIo(ShareIoType.TAG)
            moveHomeIfLoggedIn()
        } else {
            showToast(R.string.msg_share_tag_default_param_fail)
            finish()
        }
    }

    /**
     * Both the generic SDK check and the share-poi SDK check must pass. The route then uses the
     * HomeShareAction share-poi action, which handleSdkRequest sends to handleHost.
     */
    private fun handleSdkSharePoi() {
        if (!SchemeUtils.kakaoSdkSchemeValidation(
                this,
                currentUri
            ) || !SharePoiSchemeModel.kakaoSdkValidation(currentUri)
        ) {
            showErrorAndFinish(getString(R.string.toast_scheme_uri_error))
            return
        }
        analytics.value.sendShareIo(ShareIoType.DESTINATION)
        launchDriveRoute(HomeShareAction.SHARE_POI.action)
    }

    /**
     * Needs a valid share-poi URI and a navigate point accepted by SchemeUtils.isValidKatec. The
     * route uses the NavigateAction share-poi action.
     */
    private fun handleSharePoi() {
        if (!SharePoiSchemeModel.dortaLorValidation(currentUri) || !isValidNavigateScheme()) {
            showErrorAndFinish(getString(R.string.toast_scheme_uri_error))
            return
        }
        analytics.value.sendShareIo(ShareIoType.DESTINATION)
        launchDriveRoute(NavigateAction.SHARE_POI.action)
    }

    /**
     * extractShareUri encodes the text with Uri.encode and the builder encodes it again.
     * getQueryParameter undoes one layer and Uri.decode undoes the other. With no decoded text,
     * the method returns without sending analytics. A null parse result is reported as
     * PARSING_ERROR.
     */
    private suspend fun handleShareMessage(){
        val text = Uri.decode(currentUri?.getQueryParameter("message")) ?:return
        val model = ShareTextPlanData.parsePlaceTextPlan(text)
        analytics.value.sendShareText(
            model?.url,
            text,
            model?.type?.name,
            ShareLandingPage.DRIVING,
            if (model == null) ShareResultState.PARSING_ERROR else ShareResultState.PARSING_SUCESS
        )
    }

    /**
     * Only the widget host changes state: it sets the navigation type and the start page for the
     * guide.
     */
    private fun prepareWidget(host: String) {
        if (host.equals(NavigateAction.WIDGET.action, true)) {
            NaviState.naviType = NaviType.WIDGET
            DriveFacade.prepareFromPageForTiara(GuideStartPage.WIDGET, GuideStartType.WIDGET)
        }
    }

    // Auth 실패나 잘못된 파라메터 등..
    // 에러 처리 필요한 케이스 → Toast 노출 후 → finish()
    private fun showErrorAndFinish(errorMsg: String) {
        // The error is logged before the toast, then this activity finishes.
        Timber.e("error Finish $errorMsg")
        showToast(errorMsg)
        finish()
    }

    // Toast 메시지 없이 진입화면 이동
    private fun fallbackToIntro(){
        moveToIntro()
    }

    /**
     * Reads the page query parameter and checks it with isTrustedUrl, passing
     * AppConfig.TEST_SERVER. A missing page returns false, so callers finish without opening
     * anything.
     */
    private fun isTrustedPageUrl(uri: Uri?): Boolean {
        val page = uri?.getQueryParameter("page") ?: return false
        val pageUri = Uri.parse(page)
        return pageUri.isTrustedUrl(AppConfig.TEST_SERVER)
    }

    /**
     * A supported action link is checked before any host matching, so it wins even when its host
     * matches one of the branches below.
     */
    private fun handleDortaLorScheme(uri: Uri) {
        val host = uri.host ?: return
        when {
            actionLinkHandler.value.isSupportedActionLink(uri) -> {
                actionLinkHandler.value.clickEvent("외부연동", uri)
                processDeeplink()
            }

            host.equals(NavigateAction.NAVIGATE.action, true) ->
                validateAndNavigate(SchemeType.KAKAO_NAVI)

            host.equals(NavigateAction.DOWNLOAD_TAG.action, true) ->
                handleShareTag()

            host.equals(NavigateAction.START_APP.action, true) -> {
                fallbackToIntro()
                // Only the literal string "true" counts. The media player is prepared 800 ms later
                // on the main handler, after fallbackToIntro has already run.
                if ("true" == uri.getQueryParameter("show_teltevio_media_player"))
                    MainThreadHandler.getMainHandler()
                        .postDelayed({ showTeltevioMediaPlayer(this) }, 800)
            }

            host.equals(NavigateAction.CLOSE_APP.action, true) ->
                terminateApp()

            // An adId is reported first. If a nested uri parameter exists, it replaces both the
            // host used for routing and currentUri. Example: a nested link with host notice is
            // routed as notice, and its own query is read later. Without a nested link the push
            // host itself goes to handleHost, where handlePushInApp may handle it.
            host.equals(NavigateAction.PUSH.action, true) -> {
                uri.getQueryParameter("adId")?.let {
                    analytics.value.sendPushAdClickNotification(it)
                }

                var targetHost = host
                uri.getQueryParameter("uri")?.let { deepLink ->
                    val uri = Uri.parse(deepLink)
                    if (actionLinkHandler.value.isSupportedActionLink(uri)) {
                        currentUri = uri
                        actionLinkHandler.value.clickEvent("내비앱푸시", uri)
                        processDeeplink()
                        return
                    }
                    targetHost = uri.host ?: return
                    // A nested web-view link must pass the page check too; otherwise the activity
                    // finishes without routing.
                    if (targetHost.equals(NavigateAction.WEBVIEW.action, true) && !isTrustedPageUrl(uri)) {
                        finish()
                        return
                    }
                    currentUri = uri
                }

                handleHost(targetHost, null)
            }

            host.equals(NavigateAction.WEBVIEW.action, true) -> {
                if (isTrustedPageUrl(currentUri))
                    handleHost(host, null)
                else
                    finish()
            }

            // These hosts need no validation here. handleHost applies the login, guidance and
            // redirect rules, and no appId is recorded for them.
            host.equals(NavigateAction.SHOW_DOWNLOAD_DLC.action, true) ||
                    host.equals(NavigateAction.SHOW_DLC_WITH_TYPE.action, true) ||
                    host.equals(NavigateAction.EVENT.action, true) ||
                    host.equals(NavigateAction.NOTICE.action, true) ||
                    host.equals(NavigateAction.SEARCH_POI.action, true) ||
                    host.equals(NavigateAction.SEARCH_AROUND.action, true) ||
                    host.equals(NavigateAction.CAR_INFO.action, true) ||
                    host.equals(NavigateAction.PUSH_SETTING.action, true) ||
                    host.equals(NavigateAction.TELTEVIO_SETTING.action, true) ||
                    host.equals(NavigateAction.NEW_PLACE_REPORT.action, true) ||
                    host.equals(NavigateAction.ERROR_REPORT.action, true) ||
                    host.equals(NavigateAction.SHARE_MESSAGE.action, true) ||
                    host.equals(NavigateAction.WIDGET.action, true) ->
                handleHost(host, null)

            else -> finish()
        }
    }

    /**
     * Only the navigate and share-poi hosts of the SDK scheme are accepted; anything else
     * finishes.
     */
    private fun handleKakaoSdkScheme(uri: Uri) {
        val host = uri.host ?: return
        when {
            host.equals(HomeShareAction.NAVIGATE.action, true) ->
                validateAndNavigate(SchemeType.KAKAO_SDK)

            host.equals(HomeShareAction.SHARE_POI.action, true) ->
                handleSdkSharePoi()

            else -> finish()
        }
    }

    //deeplink
    private fun handleKakaoLink(uri: Uri) {
        val host = uri.host ?: return
        // Only the two hosts from string resources are handled. With an action parameter, the
        // navigate and share-poi actions both rewrite the URI to the dortalor scheme with the
        // share-poi authority, keeping path and query, and then validate it as a share-poi link.
        if (host.equals(getString(R.string.kakaolink_host), true) ||
            host.equals(getString(R.string.kakaostory_host), true)
        ) {
            uri.getQueryParameter("action")?.also { action ->
                when {
                    action.equals(NavigateAction.NAVIGATE.action, true) -> {
                        currentUri = uri.buildUpon().also {
                            it.scheme("dortalor")
                            it.authority(NavigateAction.SHARE_POI.action)
                        }.build()
                        handleSharePoi()
                    }
                    action.equals(NavigateAction.SHARE_POI.action, true) ->{
                        currentUri = uri.buildUpon().also {
                            it.scheme("dortalor")
                            it.authority(NavigateAction.SHARE_POI.action)
                        }.build()
                        handleSharePoi()
                    }
                    else -> fallbackToIntro()
                }
            } ?: run {
                // Runs only when there is no action parameter, because also returns the non-null
                // action. The decoded query string is parsed as a URI itself. An exception or an
                // unsupported link falls back to the intro.
                val openLink = runCatching { Uri.parse(uri.query) }.getOrNull()
                if (openLink != null && actionLinkHandler.value.isSupportedActionLink(openLink)) {
                    currentUri = openLink
                    processDeeplink()
                } else {
                    fallbackToIntro()
                }
            }
        }
    }

    /**
     * Only the foreground activity is checked, and it is finished only if its class is the
     * external intro or the login activity named here, so it is not left open when the intro is
     * started.
     */
    private fun finishForegroundIntroScreens() {
        val fore = pluginContext.appInfoApi.foregroundActivity() ?: return
        val classNames = ArrayList<String>().apply {
            add(ExternalIntroActivity::class.java.name)
            add("com.brisavik.navi.home.ui.intro.LoginActivity")
        }
        if (classNames.contains(fore.componentName.className)) {
            fore.finish()
        }
    }

    /**
     * Both the login flag and a non-null access token are required.
     */
    private fun isLoggedIn() = pluginContext.userApi.isLogin() && pluginContext.userApi.tAccessToken != null

    private fun isValidNavigateScheme(): Boolean {
        return SchemeUtils.isValidKatec(SchemeUtils.getNavigateSchemePoint(currentUri))
    }

    /**
     * Same login and guidance gates as processDeeplink, but the destination is home.
     */
    private fun moveHomeIfLoggedIn() {
        if (!isLoggedIn()) {
            moveToIntro()
            return
        }

        if (SchemeUtils.isGuiding()) {
            showErrorAndFinish(getString(R.string.msg_deeplink_driving_fail))
        } else {
            moveToHome()
        }
    }

    /**
     * Returns null when there is no EXTRA_TEXT, which keeps intent.data. The subject is prepended
     * on its own line only when the text contains the checked host. The result has the dortalor
     * scheme, the share-message authority and the encoded text as its message parameter.
     */
    private fun extractShareUri(intent: Intent): Uri? {
        var targetText: String? = intent.getStringExtra(Intent.EXTRA_TEXT)
        targetText?.also {
            val subject = intent.getStringExtra(Intent.EXTRA_SUBJECT)
            Timber.d("===== EXTRA_SUBJECT string!! $subject")
            Timber.d("===== EXTRA_TEXT string!! $targetText")
            if (subject != null) {
                if(it.contains("naver.me")){
                    targetText = "$subject\n$targetText"
                }
            }
            Timber.d("===== targetText string!! \n$targetText")
            return Uri.Builder().also {
                it.scheme("dortalor")
                it.authority(NavigateAction.SHARE_MESSAGE.action)
                it.appendQueryParameter("message", Uri.encode(targetText))
            }.build()
        }
        return null
    }
}
