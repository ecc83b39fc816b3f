/*
 * Binds an Android Auto car-app session to the app's navigation services, with dependencies
 * resolved lazily through Koin. On create it starts listening on DriveEventBus for the auto-finish
 * event and sends start analytics, and onCreateScreen prepares the map renderer and returns
 * MainScreen with the launch URI. Later intents, when the user is logged in, are parsed as a maps
 * query, a geo URI or the app's own deep link, and are routed through ScreenManager to search,
 * route preview or the running NaviScreen. Lifecycle callbacks copy the session state into the
 * companion's sessionLifecycle and post foreground and background events. The companion's
 * sessionScope is rebuilt in init and cancelled and cleared in onDestroy.
 */
package app.navigation8

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import androidx.car.app.Screen
import androidx.car.app.ScreenManager
import androidx.car.app.Session
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.auto.service.ForegroundServiceController
import app.car.hardware.HardwareInfoProvider
import app.car3.SimulNavigator
import app.carmap.render.CarMapRenderer
import app.jalvalin.PretendardFonts
import app.jalvalin.showCarToast
import app.drive.common.DriveEventBus
import app.drive.usecase.GetGuideStateUseCase
import app.drive.usecase.GuideImageUseCase
import app.drive.usecase.ReleaseGuideUseCase
import app.drive.usecase.StopDriveUseCase
import app.guide.model.NavigationPhase
import app.logging2.AppLogger
import app.nearby.ConnectionScreen
import app.nearby.MainScreen
import app.nearby.NaviScreen
import app.nearby.RoutePreviewScreen
import app.nearby.SearchResultScreen
import app.navi.res.StringRes
import app.navi.route.CoordinateConverter
import app.navi.route.NaviState
import app.navi.route.ReverseGeocoder
import app.navigation.model2.Destination2
import analytics4.AutoAnalytics
import app.autodrive.AutoMapFontSizeUseCase
import app.autodrive.AutoMapScaleRatioUseCase
import app.autodrive.AppScreenVisibilityUseCase
import app.autodrive.PrineVikFinisher
import app.autodrive.InsuranceDataUseCase
import app.autodrive.IsLoggedInUseCase
import app.autodrive.MapCameraModeUseCase
import app.autodrive.RecentDestinationProvider
import app.autodrive.RecentDestinationSaver
import app.autodrive.SoundVolumeUseCase
import app.autodrive.TrackingDriveEnder
import app.autodrive.VoiceModeUseCase
import deeplink2.DortaLorUri as DeepLinkUri
import deeplink2.GeoSchemeModel
import deeplink2.MapsIntentParams
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The session adds itself as an observer of its own lifecycle in init, which is what makes the
 * DefaultLifecycleObserver overrides below run. Every `by inject()` is lazy, so each dependency is
 * resolved on first access rather than at construction.
 */
class NavigationSession : Session(), DefaultLifecycleObserver, KoinComponent {
    private val surfaceRenderer: CarMapRenderer by inject()
    private val analytics: AutoAnalytics by inject()
    /**
     * The parameter lambda runs only when the provider is first resolved, so carContext is read at
     * that point, after the session is attached.
     */
    private val hardwareInfo: HardwareInfoProvider by inject { parametersOf(carContext) }
    private val guideImageUseCase: GuideImageUseCase by inject()
    private val getGuideStateUseCase: GetGuideStateUseCase by inject()
    private val isLoggedInUseCase: IsLoggedInUseCase by inject()
    private val soundVolumeUseCase: SoundVolumeUseCase by inject()
    private val mapCameraModeUseCase: MapCameraModeUseCase by inject()
    private val voiceModeUseCase: VoiceModeUseCase by inject()
    private val autoMapScaleRatioUseCase: AutoMapScaleRatioUseCase by inject()
    private val autoMapFontSizeUseCase: AutoMapFontSizeUseCase by inject()
    private val appScreenVisibilityUseCase: AppScreenVisibilityUseCase by inject()
    private val recentDestinationProvider: RecentDestinationProvider by inject()
    private val recentDestinationSaver: RecentDestinationSaver by inject()
    private val foregroundServiceController: ForegroundServiceController by inject {
        parametersOf(carContext)
    }

    private val releaseGuideUseCase: ReleaseGuideUseCase by inject()
    private val stopDriveUseCase: StopDriveUseCase by inject()

    /**
     * Per-instance scope on the main thread with a SupervisorJob, so one failed child does not
     * cancel the others; onDestroy cancels it, which also ends the auto-finish collector.
     */
    private val sessionScopeHolder = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    private val insuranceDataUseCase: InsuranceDataUseCase by inject()
    private val trackingDriveEnder: TrackingDriveEnder by inject()
    private val prineVikFinisher: PrineVikFinisher by inject()

    /**
     * Collects for as long as sessionScopeHolder lives, and each call launches another collector.
     * Only AUTO_FINISH closes the car app; the foreground and background events posted by this
     * class are ignored here.
     */
    private fun observeAutoFinish() {
        sessionScopeHolder.launch {
            DriveEventBus.flow().collect { event ->
                when (event) {
                    DriveEventBus.DriveEvent.AUTO_FINISH -> carContext.finishCarApp()
                    else -> {}
                }
            }
        }
    }

    /**
     * resetScope cancels any sessionScope left by an earlier session instance before creating a
     * fresh one, so companion readers get a scope for this session.
     */
    init {
        resetScope()
        lifecycle.addObserver(this)
    }

    /**
     * A non-null URI arriving while ConnectionScreen is on top only shows a toast. Otherwise the
     * three parsers below are checked one after another, and each acts only when it returns a
     * non-null model.
     */
    private fun processUri(uri: Uri?) {
        AppLogger.recordLog("AA processUri")
        val carScreenManager = carContext.getCarService(ScreenManager::class.java)

        if (uri != null && carScreenManager.top is ConnectionScreen) {
            AppLogger.recordLog("top screen == ConnectionScreen")
            carContext.showCarToast(StringRes.car_connecting)
            return
        }

        // A non-empty query wins over daddr; both start a search tagged GA_CALL.
        MapsIntentParams.createFromUri(uri)?.run {
            if (!query.isNullOrEmpty()) {
                startSearchFromScheme(query!!, AutoAnalytics.AutoScreen.GA_CALL)
            } else if (!daddr.isNullOrEmpty()) {
                startSearchFromScheme(daddr!!, AutoAnalytics.AutoScreen.GA_CALL)
            }
        }

        // For geo URIs a query again wins. Coordinates are used only when both are non-zero, so
        // 37.5,0.0 with no query leads to nothing.
        GeoSchemeModel.createFromUri(uri)?.run {
            if (!query.isNullOrEmpty()) {
                startSearchFromScheme(query, AutoAnalytics.AutoScreen.GEO_CALL)
            } else if (latitude != 0.0 && longitude != 0.0) {
                startRoutePreviewFromCoordinates(latitude, longitude, label)
                analytics.sendPageView(AutoAnalytics.AutoScreen.GEO_CALL)
            }
        }

        if (uri != null && DeepLinkUri.validation(uri)) {
            startRecentDestinationRoutePreview()
        }
    }

    /**
     * If NaviScreen is already on top, it handles the search itself. Otherwise the stack is
     * reduced to its root and a SearchResultScreen is pushed. The page view is sent in both cases.
     */
    private fun startSearchFromScheme(searchText: String, referrer: AutoAnalytics.AutoScreen) {
        val carScreenManager = carContext.getCarService(ScreenManager::class.java)

        val topScreen = carScreenManager.top
        if (topScreen is NaviScreen) {
            topScreen.startSearchResultFromScheme(searchText)
        } else {
            carScreenManager.popToRoot()

            // Only GA_CALL gets the first pair of labels; any other referrer, GEO_CALL included,
            // gets the second.
            val appName = if(referrer == AutoAnalytics.AutoScreen.GA_CALL) "구글어시스턴트호출" else "지오스킴호출"
            val description = if(referrer == AutoAnalytics.AutoScreen.GA_CALL) "구글어시스턴트" else "지오스킴"

            carScreenManager.push(
                SearchResultScreen(
                    carContext = carContext,
                    searchText = searchText,
                    startType = appName,
                    referType = description
                )
            )
        }

        analytics.sendPageView(referrer)
    }

    private fun startRecentDestinationRoutePreview() {
        // Does nothing when `recentDestinationProvider` returns null.
        recentDestinationProvider.invoke()?.run {
            AppLogger.recordLog("startRecentDestinationRoutePreview")
            recentDestinationSaver.invoke(null)
            val carScreenManager = carContext.getCarService(ScreenManager::class.java)
            // Popping to root first leaves the preview directly above the root screen, whatever
            // was open before.
            carScreenManager.popToRoot()

            carScreenManager.push(
                RoutePreviewScreen(
                    carContext,
                    destination,
                    startType = "이어서주행",
                )
            )

            // Sent only when a recent destination existed, since the whole block sits inside the
            // null-checked run.
            analytics.sendEventMeta(AutoAnalytics.AutoScreen.CONTINUE_DRIVE, AutoAnalytics.AutoScreenEvent.CLICK_CONTINUE_DRIVE_NOTI)
        }
    }

    /**
     * Converts WGS84 to KATEC, with longitude passed first, and does all screen work inside the
     * reverse-geocoder callback. A failure in the conversion or the geocoder call shows a toast
     * and is logged instead of propagating.
     */
    private fun startRoutePreviewFromCoordinates(latitude: Double, longitude: Double, label: String?) {
        try {
            val katecCoord = CoordinateConverter.wgs84ToKatec(longitude, latitude)
            ReverseGeocoder.getFromLocation(katecCoord) { address ->
                val name = if (label?.isNotEmpty() == true) label else address
                val dest = Destination2(
                    destinationId = null,
                    poiId = null,
                    poiName = name,
                    address = address,
                    null,
                    coordinate = katecCoord,
                    tel = null,
                    rpFlag = "*",
                    tags = emptyList()
                )
                val carScreenManager = carContext.getCarService(ScreenManager::class.java)
                // Any phase other than Init counts as guidance in progress.
                val isNavigating = getGuideStateUseCase.invoke() != NavigationPhase.Init
                val topScreen = carScreenManager.top
                // Three cases: an open NaviScreen takes the destination directly; during guidance
                // the stack is popped back to "NaviScreen" first; with no guidance the stack is
                // reset to root and a fresh preview is pushed.
                if (topScreen is NaviScreen) {
                    topScreen.startRoutePreviewFromScheme(dest)
                } else if (isNavigating) {
                    // While guidance is running, return to the navigation screen instead of starting over
                    carScreenManager.popTo("NaviScreen")
                    (carScreenManager.top as? NaviScreen)?.startRoutePreviewFromScheme(dest)
                } else {
                    carScreenManager.popToRoot()
                    carScreenManager.push(
                        RoutePreviewScreen(
                            carContext,
                            dest,
                            startType = "지오스킴호출"
                        )
                    )
                }
            }
        } catch (e: Exception) {
            carContext.showCarToast(StringRes.car_uri_exception)
            AppLogger.recordLog(e.toString())
        }
    }

    /**
     * The START page view is sent from inside the hardware callback, with hardware readings and
     * user settings merged into one map. Because putAll overwrites, a key that appears in more
     * than one map keeps the value of the later call. If getHardwareInfo throws, the fallback
     * sends the same settings with empty hardware metadata.
     */
    private fun sendStartMetrics() {
        try {

            hardwareInfo.getHardwareInfo { model, energyProfile, tollCard, energyLevel, speed, mileage, compass, gyroscope, accelerometer ->
                val carHardwareEvent = mutableMapOf<String, String>().apply {
                    putAll(AutoAnalytics.Companion.getHardwareMeta(model))
                    putAll(AutoAnalytics.Companion.getEnergyProfileMeta(energyProfile))
                    putAll(AutoAnalytics.Companion.getTollCardMeta(tollCard))
                    putAll(AutoAnalytics.Companion.getEnergyLevelMeta(energyLevel))
                    putAll(AutoAnalytics.Companion.getSpeedMeta(speed))
                    putAll(AutoAnalytics.Companion.getMileageMeta(mileage))
                    putAll(AutoAnalytics.Companion.getAccelerometerMeta(accelerometer))
                    putAll(AutoAnalytics.Companion.getGyroscopeMeta(gyroscope))
                    putAll(AutoAnalytics.Companion.getCompassMeta(compass))
                    putAll(AutoAnalytics.Companion.getDisplayMetricsMeta(carContext))
                    putAll(AutoAnalytics.Companion.getCarAppApiLevel(carContext))
                    putAll(AutoAnalytics.Companion.getDrivingVoiceVolumeMeta(soundVolumeUseCase.invoke()))
                    putAll(AutoAnalytics.Companion.getMinNavigateMeta(voiceModeUseCase.invoke()))
                    putAll(AutoAnalytics.Companion.getMapViewModeMeta(mapCameraModeUseCase.invoke()))
                    putAll(AutoAnalytics.Companion.getMapScaleMeta(autoMapScaleRatioUseCase.invoke()))
                    putAll(AutoAnalytics.Companion.getMapFontMeta(autoMapFontSizeUseCase.invoke()))

                }

                analytics.sendPageView(
                    AutoAnalytics.AutoScreen.START,
                    carHardwareEvent,
                )
            }
        } catch (e: Exception) {
            sendStartMetricsFallback()
        }
    }

    /**
     * Map plus keeps the right-hand value on duplicate keys, so the order here matches the putAll
     * order above after the empty hardware block.
     */
    private fun sendStartMetricsFallback() {
        val carHardwareEvent = AutoAnalytics.Companion.getCarHardwareEmptyMeta() +
            AutoAnalytics.Companion.getDisplayMetricsMeta(carContext) +
            AutoAnalytics.Companion.getCarAppApiLevel(carContext) +
            AutoAnalytics.Companion.getDrivingVoiceVolumeMeta(soundVolumeUseCase.invoke()) +
            AutoAnalytics.Companion.getMinNavigateMeta(voiceModeUseCase.invoke()) +
            AutoAnalytics.Companion.getMapViewModeMeta(mapCameraModeUseCase.invoke()) +
            AutoAnalytics.Companion.getMapScaleMeta(autoMapScaleRatioUseCase.invoke()) +
            AutoAnalytics.Companion.getMapFontMeta(autoMapFontSizeUseCase.invoke())
        analytics.sendPageView(
            AutoAnalytics.AutoScreen.START,
            carHardwareEvent,
        )
    }

    /**
     * Runs in its own IO scope rather than sessionScopeHolder, so the cancel calls made later in
     * onDestroy do not stop it. The transaction check completes before prineVikFinisher is called
     * with an empty callback.
     */
    private fun launchPostDrivingCleanup() {
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            checkAutoNaviTransaction()
            prineVikFinisher {}
        }
    }

    /**
     * trackingDriveEnder is called only when insurance data exists, transId is non-empty and
     * isTurnOnMelneNo is true; null data makes the flag false, so nothing is sent.
     */
    private suspend fun checkAutoNaviTransaction() {
        val insuranceData = insuranceDataUseCase.invoke()
        val isTurnOnMelneNo = insuranceData?.isTurnOnMelneNo == true
        val transId = insuranceData?.transId

        if (insuranceData != null && !transId.isNullOrEmpty() && isTurnOnMelneNo) {
            trackingDriveEnder.invoke(
                insuranceData.bookingId, transId, insuranceData.prevTransId
            )
        }
    }

    /**
     * Refreshes the renderer and reloads guide images for the current dark-mode setting, using the
     * same arguments as onCreateScreen.
     */
    override fun onCarConfigurationChanged(configuration: Configuration) {
        AppLogger.recordLog("NavigationSession - onCarConfigurationChanged")
        surfaceRenderer.onCarConfigurationChanged()
        guideImageUseCase.invoke(carContext.isDarkMode, false)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        AppLogger.recordLog("NavigationSession - onCreate")

        // Started before the metrics so an AUTO_FINISH posted during startup is already being
        // collected.
        observeAutoFinish()

        PretendardFonts.initFont(carContext)
        sendStartMetrics()
    }

    /**
     * Logs display and SDK details, then prepares the renderer with this session's lifecycle. The
     * launch intent's data goes straight to MainScreen; only later intents pass through
     * onNewIntent and processUri.
     */
    override fun onCreateScreen(intent: Intent): Screen {
        AppLogger.registerCustomKeys(AutoAnalytics.getDisplayMetricsMetaForCustomKey(carContext))
        AppLogger.recordLog("KNSDK.sdkVersion() : ${SimulNavigator.sdkVersion()}")
        AppLogger.recordLog("onCreateScreen intent.getData() : ${intent.data} / ${intent.action}")

        surfaceRenderer.initSurfaceRenderer(carContext, lifecycle)
        guideImageUseCase.invoke(carContext.isDarkMode, false)

        return MainScreen(carContext, intent.data)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        sessionLifecycle = Lifecycle.State.DESTROYED

        // Guidance is stopped here only when the app was driving, the car navigation screen never
        // started, and the phase is not Init. The flag is then reset so the cleanup does not
        // repeat.
        if (NaviState.wasAppDrivingAndAutoNaviScreenNotStarted &&
            getGuideStateUseCase.invoke() != NavigationPhase.Init
        ) {
            stopDriveUseCase.invoke()
            releaseGuideUseCase.invoke()
            launchPostDrivingCleanup()
            NaviState.wasAppDrivingAndAutoNaviScreenNotStarted = false
        }

        // Both scopes are cancelled, and sessionScope is nulled so other code sees no scope until
        // the next session's init calls resetScope.
        sessionScopeHolder.cancel()
        sessionScope?.cancel()
        sessionScope = null
        foregroundServiceController.stopForegroundService()
        AppLogger.recordLog("NavigationSession - onDestroy")
    }

    /**
     * Intents without data, or received while logged out, are only logged.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        AppLogger.recordLog("NavigationSession - onNewIntent intent.getData() : ${intent.data} / ${intent.action}")

        if (isLoggedInUseCase.invoke()) {
            intent.data?.also {
                processUri(it)
            }
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)

        // Lets bus subscribers react to the session leaving the foreground; sessionLifecycle is
        // not changed here and stays RESUMED until onStop.
        DriveEventBus.post(DriveEventBus.DriveEvent.APP_ENTER_BACKGROUND)
        AppLogger.recordLog("NavigationSession - onPause")
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // sessionLifecycle follows the lifecycle: STARTED on start, RESUMED on resume, CREATED on
        // stop and DESTROYED on destroy.
        sessionLifecycle = Lifecycle.State.RESUMED

        DriveEventBus.post(DriveEventBus.DriveEvent.APP_ENTER_FOREGROUND)
        AppLogger.recordLog("NavigationSession - onResume")
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        sessionLifecycle = Lifecycle.State.STARTED
        AppLogger.recordLog("NavigationSession - onStart")
        // Paired with the false value sent in onStop, so screen visibility follows the start and
        // stop callbacks.
        appScreenVisibilityUseCase.invoke(true)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        sessionLifecycle = Lifecycle.State.CREATED
        AppLogger.recordLog("NavigationSession - onStop")
        appScreenVisibilityUseCase.invoke(false)
    }

    companion object {
        const val URI_SCHEME = "dortalor-aa"
        const val URI_HOST_RECENT_DESTINATION = "recentDestination"

        /**
         * Readable from anywhere, but written only by this session's lifecycle callbacks.
         */
        var sessionLifecycle: Lifecycle.State = Lifecycle.State.INITIALIZED
            private set
        /**
         * Shared coroutine scope for the current session: replaced by resetScope and nulled in
         * onDestroy, so callers must handle null.
         */
        var sessionScope: CoroutineScope? = null
            private set

        /**
         * Builds a URI from URI_SCHEME and URI_HOST_RECENT_DESTINATION only, with no path or
         * query.
         */
        fun createDeepLinkUri(): Uri? {
            return Uri.Builder().scheme(URI_SCHEME).authority(URI_HOST_RECENT_DESTINATION).build()
        }

        /**
         * Public, so other callers can also restart the shared scope; coroutines in the old scope
         * are cancelled before it is replaced.
         */
        fun resetScope() {
            sessionScope?.cancel()
            sessionScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
        }
    }
}
