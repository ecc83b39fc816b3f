/*
 * Receives a navigation URI from another app and carries it through device checks, SDK login and a
 * GPS check into either the route screen or a route request that starts driving guidance. onCreate
 * reads the URI and waits for resume to check storage. It then checks permissions and calls
 * initialize, which builds the drive callbacks, parses the scheme and starts authentication. A
 * successful login runs the GPS check, and availableGPS then calls proceedAfterGps. The activity
 * keeps the URI, the parsed scheme, the drive callbacks and the last route result in fields that
 * later steps read. setupDriveCallbacks must run before any drive start, because those paths
 * dereference driveCallbacks with !!.
 */
package com.brisavik.navi.home.ui.intro

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.brisavik.navi.activity.BaseNaviActivity
import com.brisavik.navi.drive.sdk.domain.exception.NPException
import app.navi.route.NPRouteInfoProvider
import app.navi.route.NaviState
import app.navi.route.NaviSettings as UnfinishedTripManager
import app.navi.settings.NaviSettings
import app.route2.FullRoute
import app.route2.NPTrip
import app.route2.NpRoute
import app.route2.NppPoi
import app.route2.PreRouteV2
import app.route2.RouteConfiguration
import app.route2.RouteOption
import app.route2.RouteOption2
import app.route2.toLegacyOption
import app.deeplink2.NavigateScheme
import app.navi.share.NaviShareImageHelper
import app.home.viewmodel.isLaunchFromHistory
import app.util2.DeviceUtils
import app.toast.DialogUtil
import app.toast.applyStatusBarColor
import app.toast.showToast
import app.cruise.GuideStartPage
import app.cruise.GuideStartType
import app.guide.model.RouteAvoidType
import app.guide.model.RoutePriority
import app.guide.model.toAvoidSet
import app.util4.AppDialogs
import app.util4.AppLauncher
import app.util4.CrashLogger
import app.util4.NotificationHelper
import app.util4.PermissionUtils
import app.drive3.DriveFacade
import analytics3.Analytics
import app.vertical.DriveMode
import app.drive.usecase.DriveRouteUseCase
import app.sdk.usecase.SetReferrerUseCase
import app.torravan.ApiContainer
import analytics2.AnalyticsLogger
import app.drive2.NaviSdkInitializer
import app.navigation.ScreenNavigator
import app.map2.CheckDriveAvailableMemoryUseCase
import app.analytics3.PerformanceMetrics
import app.lab2.AppSettings
import app.drive.common.mkDirAtPath
import app.res2.ColorRes
import app.res2.StringIds
import app.resources4.LayoutRes
import app.resources4.ViewIds2
import app.design.DrawableResources
import drive.view.dialog.FinishResult
import drive.view.dialog.NPErrorDialogs
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.java.KoinJavaComponent
import timber.log.Timber

class ExternalIntroActivity : BaseNaviActivity() {

    /**
     * Set only by checkIntentData from the intent's data. parseScheme, the permission guide, the
     * route screen and the restart path after recreation all read it.
     */
    private lateinit var mUri: Uri

    private val naviSettings by inject<NaviSettings>()
    private val driveRouteUseCase by inject<DriveRouteUseCase>()
    private val setReferrerUseCase by inject<SetReferrerUseCase>()
    private val pluginContext by inject<ApiContainer>()
    private val analyticsLogger by inject<AnalyticsLogger>()
    private val naviSdkInitializer by inject<NaviSdkInitializer>()
    private val screenNavigator by inject<ScreenNavigator>()
    private val memoryCheckUseCase by inject<CheckDriveAvailableMemoryUseCase>()
    private val analytics by inject<Analytics>()

    /**
     * Read from the "isRunning" extra and false when the extra is missing. It is checked only when
     * the activity is restored from saved state.
     */
    private var isRunning = false
    private var shutdownRequested = false

    /**
     * Becomes true in availableGPS and never resets. onResume runs the share image checks only
     * after this is set.
     */
    private var gpsAvailable = false

    /**
     * Built in setupDriveCallbacks, which initialize runs. startDrive, startRouteDriveIfReady and
     * moveToRouteScreen use it with !!, so initialize must run before any of them.
     */
    private var driveCallbacks: DriveFacade.DriveCallbacks? = null

    /**
     * trip, routes, preRoute and routeInfoProvider are all filled together by a successful
     * fetchRoutes. startRouteDriveIfReady needs all four to be non-null.
     */
    private var trip: NPTrip? = null
    private var routes: List<NpRoute>? = null
    /**
     * Recorded at the start of each fetchRoutes. handleNpError's ignore choice can widen its avoid
     * set before a restart.
     */
    private var lastRouteOption: RouteOption2? = null
    private var preRoute: PreRouteV2? = null
    private var routeInfoProvider: NPRouteInfoProvider? = null

    /**
     * Parsed from mUri in parseScheme. While it is null, authentication, the route screen and the
     * route request all do nothing.
     */
    private var navigateScheme: NavigateScheme? = null

    private var shareImageHelper: NaviShareImageHelper? = null


    /**
     * isNullOrEmpty treats a null result as nothing denied. Notification channels are migrated
     * whether or not permissions are missing. With a denied permission, the guide screen gets this
     * class name and the URI so the flow can come back here, and this instance finishes.
     */
    private fun checkPermissions() {
        val arr = PermissionUtils.checkDeniedPermissions(this, PermissionUtils.getBasePermissions())

        NotificationHelper.migrationChannels()

        if (!arr.isNullOrEmpty()) {
            screenNavigator.movePermissionGuideScreen(this, ExternalIntroActivity::class.java.name, mUri)
            finish()
        } else {
            initialize()
        }
    }

    /**
     * GPS is ready, so mark it and go on with the scheme's own choice of next step.
     */
    override fun availableGPS() {
        CrashLogger.log("ExternalIntroActivity.availableGPS()")
        Timber.d("===== availableGPS()")

        gpsAvailable = true

        // forRoute = false means proceedAfterGps picks between the route screen and a fresh route
        // request based on the scheme.
        proceedAfterGps(forRoute = false)
    }

    /**
     * Initializes the facade with the callbacks, then prepares and starts guidance in one
     * coroutine. Inside it, prepareIns, prepareDrive and start run in that order. The check
     * against true turns a null setting into false.
     */
    private fun startDrive(trip: NPTrip, rpOption: RouteOption2, fullRoute: FullRoute) {
        DriveFacade.initialize(driveCallbacks!!)

        lifecycleScope.launch {
            DriveFacade.prepareIns(
                mode = DriveMode.Drive_Normal,
                transId = trip.transId,
                isTurnOnMelneNo = pluginContext.melneNoApi.getMelneNoAutoApplyInDrive() == true
            )

            DriveFacade.prepareDrive(
                trip = trip,
                route = fullRoute.routeResultList.mapNotNull { it.getOrNull() },
                priority = rpOption.priority,
                avoidSet = rpOption.avoidSet,
                preRouteModel = fullRoute.preRoute
            )
            DriveFacade.start(this@ExternalIntroActivity)
        }
    }

    /**
     * With no data, the user sees an abnormal access toast and the activity finishes, so no later
     * step runs from onCreate's permission path.
     */
    private fun checkIntentData() {
        intent?.data?.let {
            mUri = it
            isRunning = intent.getBooleanExtra("isRunning", false)
        } ?: run {
            this.showToast(getString(StringIds.msg_error_abnormal_access))
            finish()
        }
    }

    /**
     * The SDK is installed before the callbacks are built. Each start and end callback sends the
     * matching analytics event tagged with the NAVI service type.
     */
    private fun setupDriveCallbacks() {
        naviSdkInitializer.installNaviSdk()

        driveCallbacks = object : DriveFacade.DriveCallbacks {
            // Drive -> App (외부 연동)
            override fun sendAppsFlyerSafeDrivingStart() = analytics.sendSafeDrivingStart(Analytics.ServiceType.NAVI)
            override fun sendAppsFlyerSafeDrivingEnd() = analytics.sendSafeDrivingEnd(Analytics.ServiceType.NAVI)
            override fun sendAppsFlyerDrivingStart() = analytics.sendDrivingStart(Analytics.ServiceType.NAVI)
            override fun sendAppsFlyerDrivingEnd() = analytics.sendDrivingEnd(Analytics.ServiceType.NAVI)
            override fun sendKakaoTalkMessage(curPoint: Point?, npPoi: NppPoi?, remainTime: Int) {
            }

            // If the scheme carries a non-empty return URI, it is opened first so control goes
            // back to the calling app. Then the foreground activity's task affinity is finished,
            // if there is one, and the app shuts down through the container taken from Koin.
            override fun finishDortaLor(isAppFinish: Boolean) {
                val option = navigateScheme?.returnUri
                if(!option.isNullOrEmpty()) {
                    AppLauncher.startUri(this@ExternalIntroActivity, option)
                }

                pluginContext.appInfoApi.foregroundActivity()?.let { ActivityCompat.finishAffinity(it) }
                KoinJavaComponent.get<ApiContainer>(ApiContainer::class.java).appInfoApi.shutdownDortaLor()
            }

            override fun navigateToVertical(verticalId: String) {}
        }
    }


    private fun parseScheme() {
        // Builds the scheme from the stored URI. The result may be null, and later steps check for
        // that.
        navigateScheme = NavigateScheme.createFormUri(mUri)
    }

    /**
     * Wraps the route use case with a progress dialog. The route option goes in as a one-element
     * list of its legacy form. On success it caches the trip, the successful routes, the pre-route
     * and a route info provider built from the trip's start and goal, then hides the progress
     * dialog before calling createDrive. On failure an NPException goes to the error dialog with
     * restartCoroutine, and any other error shows a toast and finishes the activity.
     */
    private suspend fun fetchRoutes(
        start: NppPoi,
        goal: NppPoi,
        viaList: List<NppPoi>,
        useMultiRoute: Boolean,
        routeConfig: RouteConfiguration,
        rpOption: RouteOption2,
        createDrive: (fullRoute: FullRoute) -> Unit,
        restartCoroutine: (trip: NPTrip?, options: RouteOption?) -> Unit
    ) {
        showProgressDialog()

        // This is saved before the request so an error dialog raised by this call can change the
        // same option.
        lastRouteOption = rpOption

        driveRouteUseCase.invokeForDrive(start, goal, viaList, useMultiRoute, routeConfig, listOf(rpOption.toLegacyOption()))
            .onSuccess { fullRoute ->
                preRoute = fullRoute.preRoute

                trip = fullRoute.trip
                val validRoutes = fullRoute.routeResultList.mapNotNull { it.getOrNull() }
                routes = validRoutes
                routeInfoProvider = NPRouteInfoProvider(fullRoute.trip, validRoutes, fullRoute.trip.start, fullRoute.trip.goal)

                hideProgressDialog()

                createDrive(fullRoute)
            }.onFailure {
                hideProgressDialog()
                Timber.e(it)
                if (it is NPException) {
                    handleNpError(it, restartCoroutine)
                } else {
                    this@ExternalIntroActivity.showToast(StringIds.msg_extra_unknown_error)
                    finish()
                }
            }
    }

    /**
     * Starts two sibling coroutines: one stores unfinished trip info and one logs in to the SDK
     * with the scheme's userId, passed for both arguments. On success, the UI thread sends the
     * referrer when an appId exists and then starts the GPS check. Only an NPException failure
     * leads to the retry dialog, and choosing retry calls this method again, which also runs
     * setUnfinishedTripInfo again.
     */
    private fun externalUriAuth() {
        CrashLogger.log("ExternalIntroActivity.externalUriAuth()")

        lifecycleScope.launch {
            launch {
                UnfinishedTripManager.setUnfinishedTripInfo()
            }

            launch {
                navigateScheme?.let { scheme ->
                    naviSdkInitializer.initializeNaviSDK(scheme.userId, scheme.userId)
                        .onSuccess {
                            this@ExternalIntroActivity.runOnUiThread {
                                Timber.d("===== 3D KNSDK 인증 성공! =====")
                                // 인증 성공직후 referrer 호출
                                scheme.appId?.let { appId -> setReferrerUseCase(appId) }

                                checkGpsForIntro()
                            }
                        }

                        .onFailure {
                            if (it is NPException) {
                                val error = it.error
                                this@ExternalIntroActivity.runOnUiThread {
                                    Timber.d("===== 3D KNSDK 인증 실패! errorCode : ${error.code} =====")
                                    // 인증요청이 실패한다면 재시도할 것인지 여부를 묻는다
                                    showAuthRetryDialog(scheme)
                                }
                            }
                        }
                }
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must pick: yes retries the whole authentication,
     * and no shuts down the app.
     */
    private fun showAuthRetryDialog(naviScheme: NavigateScheme) {
        CrashLogger.log("ExternalIntroActivity.showAuthRetryDialog()")
        AppDialogs.showAlertTwoButtonDialog(
            this,
            getString(StringIds.msg_error_login_fail_retry),
            null,
            getString(StringIds.label_yes),
            getString(StringIds.label_no),
            DialogInterface.OnClickListener { _, _ -> externalUriAuth() },
            DialogInterface.OnClickListener { _, _ -> shutdownApp() }
        ).apply {
            setCancelable(false)
        }
    }

    /**
     * Shown when the drive memory check fails. Confirming only finishes this activity.
     */
    private fun showStorageSizeDialog() {
        with(DialogUtil) { showConfirmDialog(
            title = getString(StringIds.storige_size_min_popup_title),
            msg = getString(StringIds.storige_size_min_popup_message),
            iconRes = DrawableResources.navi_ic_48_info,
            okBtnString = getString(StringIds.label_confirm),
            positiveListener = { _: Boolean -> finish() }
        ) }
    }

    /**
     * The ignore choice adds RouteAvoidRoadEvent to the last option's avoid set before restarting.
     * For example, {RouteAvoidNone} becomes {RouteAvoidNone, RouteAvoidRoadEvent}. If
     * lastRouteOption is null, copy is never called and it stays null. The stop choice shuts down
     * the app.
     */
    private fun handleNpError(
        npException: NPException,
        restartMethod: (trip: NPTrip?, options: RouteOption?) -> Unit
    ) {
        NPErrorDialogs.showNPErrorDialog(supportFragmentManager, this, npException.error) { result ->
            when (result) {
                is FinishResult.IgnoreResult -> {
                    lastRouteOption = lastRouteOption?.copy(
                        avoidSet = lastRouteOption?.avoidSet?.plus(RouteAvoidType.RouteAvoidRoadEvent) ?: setOf(RouteAvoidType.RouteAvoidRoadEvent)
                    )
                    restartRouteOnError(npException, restartMethod)
                }
                is FinishResult.StopRouteResult -> {
                    shutdownApp()
                }
                is FinishResult.NavigateToTruckSettingResult -> {
                }
                is FinishResult.RetryResult -> {

                }
                is FinishResult.DialogResult -> {

                }
            }
        }
    }

    /**
     * Only network, pre-route and route exceptions restart the request, passing the cached trip
     * and the legacy form of lastRouteOption. Any other exception type ends here without a
     * restart.
     */
    private fun restartRouteOnError(
        npException: NPException,
        restartMethod: (trip: NPTrip?, options: RouteOption?) -> Unit
    ) {
        when (npException) {
            is NPException.NPNetworkException -> {
                restartMethod.invoke(trip, lastRouteOption?.toLegacyOption())
            }
            is NPException.NPPreRouteException -> {
                restartMethod.invoke(trip, lastRouteOption?.toLegacyOption())
            }
            is NPException.NPRouteException -> {
                restartMethod.invoke(trip, lastRouteOption?.toLegacyOption())
            }
            else -> Unit
        }
    }

    /**
     * Returns silently unless an earlier fetch cached all four route values. It uses the route
     * option the user picked in the info provider rather than lastRouteOption. The app-to-app
     * share start page is set before prepareDrive inside the coroutine.
     */
    private fun startRouteDriveIfReady() {
        val tripLocal = trip ?: return
        val routesLocal = routes ?: return
        val preRouteLocal = preRoute ?: return
        val infoProviderLocal = routeInfoProvider ?: return

        DriveFacade.initialize(driveCallbacks!!)

        lifecycleScope.launch {
            DriveFacade.prepareIns(
                mode = DriveMode.Drive_Normal,
                transId = tripLocal.transId,
                isTurnOnMelneNo = pluginContext.melneNoApi.getMelneNoAutoApplyInDrive() == true
            )

            val option = infoProviderLocal.userSelectedRouteOption
            DriveFacade.prepareFromPageForTiara(GuideStartPage.APP_TO_APP, GuideStartType.SHARE)
            DriveFacade.prepareDrive(
                trip = tripLocal,
                route = routesLocal,
                priority = option.priority,
                avoidSet = option.avoid.toAvoidSet(),
                preRouteModel = preRouteLocal
            )
            DriveFacade.start(this@ExternalIntroActivity)
        }
    }

    /**
     * Starts guidance from the fresh result and tags the start page as app-to-app share.
     */
    private fun onRouteFetched(trip: NPTrip, rpOption: RouteOption2, fullRoute: FullRoute) {
        startDrive(trip, rpOption, fullRoute)

        DriveFacade.prepareFromPageForTiara(GuideStartPage.APP_TO_APP, GuideStartType.SHARE)
    }

    /**
     * On success this calls onRouteFetched with the option that was requested. Each restart
     * launches a new coroutine that calls this method again with the same inputs, so every retry
     * is a full new fetch.
     */
    private suspend fun requestRoute(
        start: NppPoi,
        goal: NppPoi,
        viaList: List<NppPoi>,
        useMultiRoute: Boolean,
        routeConfig: RouteConfiguration,
        routeOption: RouteOption2
    ) {
        fetchRoutes(
            start, goal, viaList, useMultiRoute, routeConfig, routeOption,
            createDrive = { fullRoute ->
                onRouteFetched(
                    trip = fullRoute.trip,
                    rpOption = routeOption,
                    fullRoute = fullRoute
                )
            },
            restartCoroutine = { _, _ ->
                // Retries with the original request, ignoring the passed trip and option
                lifecycleScope.launch {
                    requestRoute(
                        start, goal, viaList, useMultiRoute,
                        routeConfig,
                        routeOption
                    )
                }
            }
        )
    }

    /**
     * When the scheme is null, isRouteInfo counts as false, so the code falls through to
     * launchRouteRequest, which then does nothing.
     */
    private fun proceedAfterGps(forRoute:Boolean) {
        val isRouteInfo = navigateScheme?.isRouteInfo ?: false

        if (forRoute) {
            startRouteDriveIfReady()
        } else if (isRouteInfo) {
            moveToRouteScreen()
        } else {
            launchRouteRequest()
        }
    }

    /**
     * The drive facade is initialized before the route screen opens in a new activity with the raw
     * URI, and that screen takes over the scheme from there.
     */
    private fun moveToRouteScreen() {
        navigateScheme?.let {
            DriveFacade.initialize(driveCallbacks!!)
            screenNavigator.moveRouteScreenFromSchemeToNewActivity(this, mUri)
        }
    }

    /**
     * The scheme is converted to a request before the destination check, and there is no route
     * request without a destination. With no option in the scheme, the defaults are recommended
     * priority with avoid none. A null via list becomes empty.
     */
    private fun launchRouteRequest() {
        navigateScheme?.let { navigateScheme ->
            lifecycleScope.launch {
                val routeRequest = SchemeRouteRequestMapper.convertToRouteRequest(navigateScheme)

                if (navigateScheme.destination == null) return@launch
                val rpOption = navigateScheme.rpOption
                    ?: RouteOption2(
                        priority = RoutePriority.RoutePriorityRecommend,
                        avoidSet = setOf(RouteAvoidType.RouteAvoidNone)
                    )

                requestRoute(
                    routeRequest.start,
                    routeRequest.goal,
                    routeRequest.viaList.orEmpty(),
                    routeRequest.useMultiRoute,
                    routeRequest.routeConfig,
                    rpOption,
                )
            }
        }
    }

    /**
     * Times the GPS check as a performance metric. The trace attribute holds "success" or the
     * failure message, and the metric stops on both paths. Success passes the status to
     * handleGpsStatus, and failure shuts the app down with the GPS failure path.
     */
    private fun checkGpsForIntro() {
        lifecycleScope.launch {
            PerformanceMetrics.metricStart(PerformanceMetrics.metricIntroGPSCheck)
            CrashLogger.log("checkGpsStatusForIntro")

            checkGpsUseCase()
                .onSuccess {
                    CrashLogger.log("checkGpsStatusForIntro onSuccess : ${it}")
                    PerformanceMetrics.metricIntroGPSCheck.let { metric ->
                        metric.trace.putAttribute("metric_intro_gps_error_message", "success")
                        PerformanceMetrics.metricStop(metric)
                    }
                    handleGpsStatus(it)
                }
                .onFailure {
                    CrashLogger.log("checkGpsStatusForIntro onFailure : ${it.message}")
                    PerformanceMetrics.metricIntroGPSCheck.let { metric ->
                        metric.trace.putAttribute("metric_intro_gps_error_message", "${it.message}")
                        PerformanceMetrics.metricStop(metric)
                    }
                    it.printStackTrace()
                    shutdownDortaLorWithGPSFail()
                }
        }
    }

    /**
     * Without a network, this shows the retry dialog and returns, and choosing retry calls
     * initialize again from the top. The order matters: the callbacks must exist before any drive
     * start, and the scheme must be parsed before externalUriAuth reads it.
     */
    fun initialize() {
        if (!DeviceUtils.isNetworkConnected(this)) {
            showCheckNetworkAlert()
            return
        }

        naviSettings.migrationIfNeed()
        AppSettings.getInstance().sdkDataDir.mkDirAtPath()
        registerLocaleReceiver()
        setupDriveCallbacks()
        parseScheme()
        externalUriAuth()
    }

    /**
     * The dialog cannot be cancelled, so the user must choose between retrying initialize and
     * shutting down.
     */
    override fun showCheckNetworkAlert() {
        AppDialogs.showAlertTwoButtonDialog(
            this,
            getString(StringIds.msg_error_network_connection_check),
            null,
            getString(StringIds.label_retry),
            getString(StringIds.label_termination),
            DialogInterface.OnClickListener { _, _ -> initialize() },
            DialogInterface.OnClickListener { _, _ -> shutdownApp() }
        ).apply {
            setCancelable(false)
        }
    }

    /**
     * Each shutdown override sets shutdownRequested before it hands off to the base class.
     */
    override fun shutdownDortaLor() {
        shutdownRequested = true
        super.shutdownDortaLor()
    }

    override fun shutdownDortaLorWithGPSFail() {
        shutdownRequested = true
        super.shutdownDortaLorWithGPSFail()
    }

    override fun shutdownDortaLorWithGooglePlayFail() {
        shutdownRequested = true
        super.shutdownDortaLorWithGooglePlayFail()
    }


    override fun checkAAProjectionMode() {
    }

    /**
     * A launch from recent history clears the URI and the bundleData extra, then opens the normal
     * intro screen. checkIntentData below then finds no data and finishes this activity, so the
     * old external URI is not replayed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val launchFromHistory: Boolean = intent.isLaunchFromHistory()

        if (launchFromHistory) {
            CrashLogger.log("ExternalIntroActivity OnCreate isLaunchFromHistory, scheme: ${intent?.data}")
            intent?.data = null
            intent?.removeExtra("bundleData")
            screenNavigator.moveIntroScreen(this, null)
        }

        inflateIntoContent(LayoutRes.activity_intro)

        val introIcon = findViewById<ImageView>(ViewIds2.intro_iv_dortalor)
        val motionLogo = findViewById<LottieAnimationView>(ViewIds2.motion_logo)
        // The intro shows the static icon and hides the animated logo.
        motionLogo.visibility = View.GONE
        introIcon.visibility = View.VISIBLE

        window.applyStatusBarColor(ContextCompat.getColor(this, ColorRes.bg_yellow2), false)
        setToolBarVisibility(false)


        checkIntentData()

        // On a fresh start the checks wait for the resumed state. After recreation from saved
        // state, the checks are not repeated here.
        if (savedInstanceState == null) {
            // The block runs only while the activity is resumed, so the storage dialog or the
            // permission step appears once the activity is on screen.
            lifecycleScope.launchWhenResumed {
                if (!memoryCheckUseCase()) {
                    showStorageSizeDialog()
                } else {
                    checkPermissions()
                }
            }
        } else {
            if (!isRunning) {
                // recreated 된 경우 재실행
                startActivity(newIntent(this, mUri))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        unregisterLocaleReceiver()
    }

    /**
     * A new URI re-reads the intent data and runs the whole initialize sequence again, starting
     * with the network check.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        checkIntentData()
        initialize()
    }

    /**
     * Once GPS is ready and a route result has been cached, the share image helper checks its info
     * and compares the route against the cached trip.
     */
    override fun onResume() {
        super.onResume()

        if(gpsAvailable) {
            trip?.let { tripLocal ->
                routeInfoProvider?.let { provider ->
                    shareImageHelper?.checkInfo()
                    shareImageHelper?.checkRouteChange(tripLocal, provider)
                }
            }
        }
    }

    /**
     * Back presses do nothing, so the flow ends only through its dialogs, a finish or a shutdown.
     */
    override fun onBackPressed() {}

    companion object {
        /**
         * The combined flags start the activity in a new task when needed and clear any activities
         * above an existing instance. The current navi type name is sent along as the "naviType"
         * extra.
         */
        fun newIntent(context: Context, uri: Uri?): Intent {
            return Intent(context, ExternalIntroActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                data = uri
                putExtra("naviType", NaviState.naviType.name)
            }
        }
    }
}
