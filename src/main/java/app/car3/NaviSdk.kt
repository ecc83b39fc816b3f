/*
 * Holds the process-wide state of a navigation SDK and drives its start-up, its response to app
 * lifecycle events, map data download, and POI, route, geocode and trace requests. Start-up runs
 * in a fixed order. install sets the application and storage root. initializeWithAppKey checks
 * permission and logs in, then fetches the server configuration. ConfigInitCallback starts GPS,
 * map, network-link, reverse-geocode and connection setup side by side, and each of these five
 * steps reports to innerCompletion. innerCompletion sets initSt to Initialized and calls the
 * stored completion once all five have reported, or aborts on the first error. KNSDKRelease
 * returns the fields to their defaults, so initialization can start again.
 */
package app.car3

import android.app.Application
import android.app.UiModeManager
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Surface
import android.view.ViewConfiguration

import com.brisavik.knsdk.common.gps.fromSimulationJson
import com.brisavik.knsdk.map.knmapview.KNMapView

import app.certification.CertificationStatus
import app.auth2.LoginSession
import app.bootstrap.ConfigBootstrap
import camera.ScratchCanvas
import app.config4.MapEngineHolder
import app.config6.ConfigResponseHandler
import app.config6.ResourceConfigCallback
import app.config6.ServerConfig
import app.connection2.ConnectionManager
import app.connection2.ConnectionType
import app.dispatch.DispatcherPools
import app.dispatch2.RouteManager
import app.dispatch2.TripRequestCallback
import app.display.DisplayPreset
import app.download.RequestFactory
import app.download2.ByteReader
import app.download2.ByteWriter
import app.download2.DisplayHelper
import app.download2.MapDownloader
import app.download2.RedirectUrlParser
import app.error2.ErrorDetails
import app.error2.ErrorFactory
import app.error2.Poi
import app.geocode.ReverseGeocodeClient
import app.geom.BoundingBox
import app.geom.ColorPalette
import app.geom.DoublePoint
import app.geom.DownloadHandle
import app.geom.DownloadStateListener
import app.geom.IntPoint
import app.gps.CoordinateConverter
import app.gps.GpsDataListener
import app.gps.GpsManager
import guidance.GuideState
import guidance.RouteGuidanceController
import guidance.SimulGuide
import app.http.HttpRequest
import app.indoor.matching.NetworkRouter
import dalrator.core.FilterType
import dalrator.core.LogSource
import app.map.camera2.MapViewController
import app.map.gesture.MapControlRegistry
import app.map.gesture.TranslucentWindowCallbacks
import app.map.overlay2.LayerCaches
import app.map.render.SurfaceManager
import app.map.render2.MarkerIds
import app.map4.MapRepository
import app.mapmatch.MapMatchingResult2
import app.mapmatch.RouteMapMatcher
import app.navi.preset.NaviPreset
import app.parking3.ParkingLotRequester
import app.payment4.LogBuffer
import callbacks.CouponResponseCallback
import callbacks.OrderResponseCallback
import callbacks.PaymentResponseCallback
import callbacks.PoiApi
import app.poi2.DetailList
import app.poi2.PoiSearchPage
import app.poi2.SearchResult2
import app.route8.RoutePlanner
import app.route9.Route
import playback.SoundPlayer
import app.state3.StateHolder
import texture.TextureAtlas

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.Calendar
import java.util.Locale
import java.util.Timer
import kotlin.concurrent.schedule

import kotlin.concurrent.timer
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.runBlocking

import org.json.JSONArray
import org.json.JSONObject

import app.config4.MapInitCoroutine
import app.config6.ConfigDefaults
import app.download2.DownloadInfo
import app.geocode.GeocodeResultCallback
import app.indoor.matching.ResultForwarder
import app.listener2.DataStore
import app.map4.MergedCompressData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import java.net.URL

/**
 * One instance holds all SDK state, and members marked open (sharedConnection,
 * sharedNetworkLinkManager and the simulation switches) may be overridden by subclasses.
 * synchronized(this) serializes the bodies of initializeWithAppKey, the unfinished-trip save and
 * restore, and the map-matching simulation on one instance.
 */
open class NaviSdk {
    private lateinit var application: Application
    /**
     * Moves from NotInitialized to OnInitializing when initializeWithAppKey starts a new run, and
     * to Initialized only from innerCompletion once all five setup steps have reported. Each
     * failure path (empty key, login, configuration, GPS, map, missing connection) and
     * KNSDKRelease put it back to NotInitialized.
     */
    var initSt: SdkInitState = SdkInitState.KNSDKInitState_NotInitialized
        private set
    /**
     * Maps an SdkInitStepState value to the error that step reported; completion depends only on
     * which keys are present. The map also serves as the lock that serializes innerCompletion
     * calls arriving from different threads.
     */
    private val initResults: HashMap<Int, ErrorDetails?> = hashMapOf()
    /**
     * Callback of the initialization in progress, stored by initializeWithAppKey. innerCompletion
     * and notifyCertificationFailed invoke it on the main looper. Early failures (missing key,
     * login, configuration) use the aCompletion passed to that call instead.
     */
    var completion: ((ErrorDetails?) -> Unit)? = null
    internal var knLanguage: LanguageType = LanguageType.KNLanguageType_KOREAN
    /**
     * Gateway base address; useSandbox replaces it with the sandbox host and KNSDKRelease restores
     * this value.
     */
    internal var gwUrl: String = "https://navisdk-api.kakao.com"
        private set
    /**
     * Set only by install; reading it before install throws UninitializedPropertyAccessException,
     * as for any unset lateinit property.
     */
    internal lateinit var rootDirPath: String
        private set

    internal var connection: ConnectionManager? = null
        private set

    var delegate: UnfinishedTripListener? = null
    internal var certification: LoginSession? = null
        private set


    internal var configuration: ServerConfig? = null
        private set
    internal var gpsManager: GpsManager? = null
        private set
    internal var mapManager: MapEngineHolder? = null
        private set
    var parkingLotManager: ParkingLotRequester? = null
    private var routeManager: RouteManager? = null
    internal var reverseGeocoder: ReverseGeocodeClient? = null
        private set
    internal var guidanceManager: StateHolder? = null
        private set

    private var defaultExceptionHandler: Thread.UncaughtExceptionHandler? = null
    internal var globalDensity: Float = 0.0f
    internal var globalUIManger: UiModeManager? = null
    /**
     * initAborted and initCompleted both become true on the first step error, after which
     * innerCompletion drops every further step result; initCompleted alone stops a second success
     * or failure announcement. Both are reset when a new initialization starts and in
     * KNSDKRelease.
     */
    private var initAborted: Boolean = false
    private var initCompleted: Boolean = false
    internal var networkLinkManager: NetworkRouter? = null
        private set
    private var poiApi: PoiApi? = null
    /**
     * Handle of the lazily started async job created by the latest DownloadAsyncCoroutine; each
     * new download replaces it and KNSDKRelease sets it to null.
     */
    internal var downloadJob: Deferred<Unit>? = null

    internal var gpsLogging: Boolean = false

    internal var routeSimul: Boolean = false
        private set
    internal var routeSimulMaxSpeed: Int = 0
        private set
    internal var routeSimulUseSamePace: Boolean = false
        private set

    internal var inBackground: Boolean = false
        private set
    internal var locationSimul: Boolean = false
        private set

    internal var simulTransId: String = ""
        private set

    internal var simulDate: String = ""
        private set


    internal var simDataSource: LogSource = LogSource.TENTH2
        private set
    internal var simFilter: FilterType = FilterType.VEHICLE
        private set

    /**
     * useLocationSimul overwrites this with a tenth of its integer argument; KNSDKRelease restores
     * 1.0.
     */
    internal var simulSpeed = 1.0

    internal var gpsFileSimul: Boolean = false
        private set
    internal var gpsSimulFileName: String? = null
        private set
    /**
     * Registered on the application in initializeWithAppKey after first being unregistered, so
     * repeated initialization leaves a single registration.
     */
    private val lifecycleCallbacks = TranslucentWindowCallbacks()
    internal var analytixLogManager: LogBuffer? = null
    internal var canvasPanel: ScratchCanvas? = null
    internal var knColorPalette: ColorPalette? = null

    internal var fontPOIType: CarSize = CarSize.MEDIUM
    internal var carDensity: Float = 1.0f
    internal var carSize: Pair<Float, Float>? = null
    internal var knStylePublisher: MapControlRegistry? = null
    /**
     * Last clamped font ratio applied. It starts at MEDIUM's value, so updateFontScale calls
     * setFontScaleFactor only for a ratio that differs from the current one, the first time from
     * MEDIUM's value.
     */
    private var poiRatio: Float = fontPOIType.value


    internal var isBuildingLanding = false
    var isShowPoi: Boolean = true
    var isShowBuilding: Boolean = true
    internal var carInterface: Boolean = false
        private set

    internal var buildingMode: BuildingMode = BuildingMode.THREE_DIMENSION
    internal var isBuildingFlat: Boolean = false
        set(value) {
            field = value
            // Keeps buildingMode in step with the flag: true gives FLAT, false gives
            // THREE_DIMENSION, so TEXTURE and PLANE are never chosen through this setter.
            buildingMode = if (value) BuildingMode.FLAT else BuildingMode.THREE_DIMENSION
        }

    internal var flingTime = 1000L
    /**
     * Read once from the platform scroll friction when the instance is built; unlike flingTime and
     * FLING_FPS, KNSDKRelease does not reset it.
     */
    internal var friction = ViewConfiguration.getScrollFriction()
    internal var FLING_FPS = 60.0f
    internal val FRICTION_LIMIT_INDEX = 13

    /**
     * Wall-clock timestamps in milliseconds. startTime is taken when a new initialization starts,
     * and one is taken per setup step as it reports (map, connection, network, GPS, geocode).
     * endTime is taken when all steps are in, and callbackTime when the success callback runs on
     * the main thread.
     */
    private var startTime = 0L
    private var mapTime = 0L
    private var conTime = 0L
    private var netTime = 0L
    private var gpsTime = 0L
    private var geoTime = 0L
    private var endTime = 0L
    private var callbackTime = 0L

    /**
     * Getter for the Application stored by install; it throws if install has not run.
     */
    internal val appContext: Application
        get() = application

    /**
     * Puts the crash logger in front of the previous default handler as soon as the instance is
     * built; KNSDKRelease puts the previous handler back.
     */
    init {
        installUncaughtExceptionHandler()
    }

    // Collects the result of every init step; the SDK is ready once all required steps have reported.
    private val innerCompletion: (ErrorDetails?, Int) -> Unit = { error, step ->
        synchronized(initResults) {
        // First error wins: the state is reset, both flags are set and the error goes to
        // completion on the main looper. Example: GPS reports C105 while the map step is still
        // loading; when the map later reports, initAborted is true and its result is dropped.
        if (error != null && !initAborted && !initCompleted) {
            initSt = SdkInitState.KNSDKInitState_NotInitialized
            initAborted = true
            initCompleted = true
            Handler(Looper.getMainLooper()).post { completion?.invoke(error) }
        } else if (!initAborted) {
            // Records the step, and a repeated report for the same step overwrites its entry. An
            // error that arrives after success has been announced is only stored here, because the
            // first branch requires initCompleted to be false.
            initResults[step] = error
            // All five tracked steps must have reported. routeManager and guidanceManager are
            // created synchronously in ConfigInitCallback and are not tracked.
            if (initResults.containsKey(SdkInitStepState.KNSDKInitStepState_MapManager.value)
                && initResults.containsKey(SdkInitStepState.KNSDKInitStepState_NetworkLinkManager.value)
                && initResults.containsKey(SdkInitStepState.KNSDKInitStepState_GPSManager.value)
                && initResults.containsKey(SdkInitStepState.KNSDKInitStepState_ReverseGeoCode.value)
                && initResults.containsKey(SdkInitStepState.KNSDKInitStepState_ConnectionCode.value)
                && !initCompleted
            ) {
                // All steps have reported but connection is null at this moment, so initialization
                // is treated as a certification failure and completion receives C103.
                if (connection == null) {
                    initSt = SdkInitState.KNSDKInitState_NotInitialized
                    initAborted = true
                    initCompleted = true
                    Handler(Looper.getMainLooper()).post { notifyCertificationFailed() }
                } else {
                    // Success path; initCompleted keeps a duplicate report of any step from
                    // invoking completion twice.
                    initSt = SdkInitState.KNSDKInitState_Initialized
                    endTime = System.currentTimeMillis()
                    initCompleted = true
                    Handler(Looper.getMainLooper()).post {
                        callbackTime = System.currentTimeMillis()
                        completion?.invoke(null)
                    }
                }
            }
        }
        }
    }


    /**
     * Rendering modes for buildings; this class sets only FLAT and THREE_DIMENSION, through
     * isBuildingFlat.
     */
    enum class BuildingMode {
        FLAT,
        THREE_DIMENSION,
        TEXTURE,
        PLANE,
    }

    /**
     * Returns the instance to its pre-initialization state so initializeWithAppKey can start a new
     * run. Managers are released or dropped, simulation and background flags and the gateway
     * address go back to defaults, and the init bookkeeping is cleared. application, rootDirPath,
     * friction, canvasPanel and the registered lifecycle callbacks keep their values.
     */
    fun KNSDKRelease() {
        parkingLotManager = null
        delegate = null
        configuration = null
        certification = null
        gpsManager?.dealloc()
        gpsManager = null
        reverseGeocoder = null
        mapManager = null
        downloadJob = null
        routeManager = null
        // The guidance model's sound container is released before the model is deallocated. Both
        // guidance slots are then cleared, so sharedGuidance and sharedSimulGuidance build new
        // ones after a later initialization.
        guidanceManager?.let {
            it.primaryModel?.sndContainer?.release()
            it.primaryModel?.dealloc()
            it.primaryModel = null
            it.guidanceState = null
        }
        guidanceManager = null
        connection = null
        // Empties the network router's loader and drops its outdoor and indoor routers and last
        // result before the router itself is released.
        networkLinkManager?.let {
            it.loader.clear()
            it.outdoorRouter = null
            it.indoorRouter = null
            it.lastResult = null
        }
        networkLinkManager = null // network router
        poiApi = null
        gwUrl = "https://navisdk-api.kakao.com"
        routeSimul = false
        routeSimulMaxSpeed = 0
        routeSimulUseSamePace = false
        gpsFileSimul = false
        gpsLogging = false
        inBackground = false
        gpsSimulFileName = null
        locationSimul = false
        simulTransId = ""
        simulDate = ""
        simulSpeed = 1.0
        simDataSource = LogSource.TENTH2
        simFilter = FilterType.VEHICLE
        // Puts back the handler captured at construction; from then on this instance no longer
        // sends crashes to KNLogToFile.
        defaultExceptionHandler?.let { Thread.setDefaultUncaughtExceptionHandler(it) }
        defaultExceptionHandler = null
        globalDensity = 0.0f
        globalUIManger = null
        isBuildingLanding = false
        flingTime = 1000L
        FLING_FPS = 60.0f
        knColorPalette = null
        carDensity = 1.0f
        carSize = null
        knStylePublisher = null
        knLanguage = LanguageType.KNLanguageType_KOREAN

        // Clears the init bookkeeping so the next initializeWithAppKey starts with no recorded
        // steps and no stored completion.
        initResults.clear()
        completion = null
        initAborted = false
        initCompleted = false

        // Resets the car-interface flag so a later handleCarInterfaceConnected takes effect again.
        if (carInterface) {
            carInterface = false
            gpsManager?.setCarConnected(false)
        }

        this.initSt = SdkInitState.KNSDKInitState_NotInitialized
    }


    /**
     * Clamps the ratio to the range 0.5 to 2.0, picks the CarSize bucket whose range holds the
     * clamped value and passes that value to setFontScaleFactor when it differs from poiRatio.
     * Example: 3.0 clamps to 2.0 and 0.2 clamps to 0.5, and that value is then compared against
     * the bucket values in order.
     */
    private fun updateFontScale(ratio: Float) {
        val min = min(2.0f, max(0.5f, ratio))
        fontPOIType = when {
            min <= CarSize.SMALL.value -> CarSize.SMALL
            min >= CarSize.SMALL.value && min < CarSize.SMALL_TO_MEDIUM.value -> CarSize.SMALL
            min >= CarSize.SMALL_TO_MEDIUM.value && min < CarSize.MEDIUM.value -> CarSize.SMALL_TO_MEDIUM
            min >= CarSize.MEDIUM.value && min < CarSize.MEDIUM_TO_LARGE.value -> CarSize.MEDIUM
            min >= CarSize.MEDIUM_TO_LARGE.value && min < CarSize.LARGE.value -> CarSize.MEDIUM_TO_LARGE
            min >= CarSize.LARGE.value && min < CarSize.XLARGE.value -> CarSize.LARGE
            min >= CarSize.XLARGE.value -> CarSize.XLARGE
            else -> CarSize.MEDIUM
        }

        // An unchanged value skips setFontScaleFactor, while fontPOIType above is updated either
        // way.
        if (poiRatio != min) {
            poiRatio = min
            setFontScaleFactor(min)
        }
    }


    /**
     * Builds a renderer from the theme's display type and hands it to initMapView together with
     * the caller's completion. Returns null when mapManager is null, and then completion is never
     * called. If createMarker returns null, nothing is bound and completion is not called either,
     * but Unit is returned.
     */
    fun bindingMapView(
        mapView: KNMapView,
        mapTheme: NaviPreset,
        completion: ((ErrorDetails?) -> Unit)?
    ): Unit? = mapManager?.let {
        // Scale factor: a tablet gets 1.2; a phone with density below 1.5 gets 1.3 × 0.8 = 1.04;
        // any other phone gets 1.0 × 0.8 = 0.8.
        val epsilon = if (!mapView.knDipUtils.tablet && mapView.knDipUtils.density < 1.5f) 1.3f else 1.0f
        val displayType = (mapTheme as DisplayPreset).displayType
        // Search displays use the secondary and quaternary layer caches; every other display type
        // uses the primary and tertiary ones.
        val (backgroundType, labelType) = when (displayType) {
            DisplayType.KNDisplayType_SEARCH -> Pair(
                LayerCaches.secondaryCache,
                LayerCaches.quaternaryCache
            )
            else -> Pair(LayerCaches.primaryCache, LayerCaches.tertiaryCache)
        }
        MarkerIds.MarkerFactory.createMarker(
            backgroundType,
            labelType,
            mapView.context,
            if (mapView.knDipUtils.tablet) 1.2f else epsilon * 0.8f,
            mapView.knDipUtils
        )?.apply {
            // The renderer records the display type and has its dirty flag cleared before the view
            // receives it.
            projectionState = displayType
            dirtyFlag.set(false)
        }?.run {
            mapView.initMapView(this, completion)
            mapView.setMapTheme(mapTheme)
        }
        Unit
    }


    /**
     * Stops the map downloader, creating one around the current engine if none exists, and
     * registers aCompletion as the listener of the engine's current state. Nothing happens, and
     * aCompletion is not called, when mapManager or its engine is null.
     */
    @ExperimentalUnsignedTypes
    fun clearDBFile(aCompletion: ((ErrorDetails?) -> Unit)?) {
        mapManager?.engine?.let { engine ->
            if (mapManager?.initCallback == null)
                mapManager?.initCallback = MapDownloader(engine)

            mapManager?.initCallback?.onStop()

            engine.currentState?.setStateListener(aCompletion)
        }
    }

    /**
     * KATEC integers are widened to Double before CoordinateConverter converts them.
     */
    fun convertKATECToWGS84(aKatecX: Int, aKatecY: Int): DoublePoint = CoordinateConverter.KATECToWGS84(aKatecX.toDouble(), aKatecY.toDouble())

    /**
     * Arguments go to CoordinateConverter in the order longitude, then latitude.
     */
    fun convertWGS84ToKATEC(aWgs84Lon: Double, aWgs84Lat: Double): DoublePoint = CoordinateConverter.WGS84ToKATEC(aWgs84Lon, aWgs84Lat)

    fun getPOIRatio() = poiRatio

    /**
     * Forwards the car connection to the GPS manager only when the flag changes, so repeated
     * connect calls have no further effect.
     */
    fun handleCarInterfaceConnected() {
        if (!carInterface) {
            carInterface = true
            gpsManager?.setCarConnected(true)
        }
    }

    /**
     * Same change-only rule as handleCarInterfaceConnected, in the other direction.
     */
    fun handleCarInterfaceDisconnected() {
        if (carInterface) {
            carInterface = false
            gpsManager?.setCarConnected(false)
        }
    }

    fun handleDidBecomeActive() {
        KNLog("handleDidBecomeActive")
        SoundPlayer.resumeWithoutPauseChecking()
    }

    /**
     * Acts only on the first call after a return to the foreground, guarded by inBackground. It
     * saves configuration and moves GPS to the background. It then backgrounds the active drive
     * guidance and saves its trip, or backgrounds the simulation guide and deletes any saved trip
     * file through saveUnfinishedTrip(null).
     */
    fun handleDidEnterBackground() {
        if (!inBackground) {
            KNLog("handleDidEnterBackground")
            inBackground = true
            configuration?.saveConfiguration()
            gpsManager?.inBackground(true)
            guidanceManager?.let {
                // A drive guidance counts as active when its model exists and its state has left
                // Init. sharedGuidance returns null before initialization, so only the trip file
                // is touched then. In the other branch sharedSimulGuidance may create a simulation
                // guide if none exists.
                if (it.primaryModel != null && it.primaryModel!!.guideState != GuideState.KNGuideState_Init) {
                    sharedGuidance()?.inBackground(true)
                    saveUnfinishedTrip(sharedGuidance()?.trip)
                } else {
                    sharedSimulGuidance()?.inBackground(true)
                    saveUnfinishedTrip(null)
                }
            }
        }
    }

    fun handleDidReceiveMemoryWarning() {
    }

    /**
     * Mirrors handleDidEnterBackground. It acts only if inBackground is set, returns GPS and
     * whichever guidance is active to the foreground, and refreshes holiday data in the
     * configuration. The saved trip file is left in place.
     */
    fun handleWillEnterForeground() {
        KNLog("handleWillEnterForeground")
        if (inBackground) {
            inBackground = false
            gpsManager?.inBackground(false)
            guidanceManager?.let {
                var resumedDriveGuidance = false
                if (it.primaryModel != null && it.primaryModel!!.guideState != GuideState.KNGuideState_Init) {
                    sharedGuidance()?.inBackground(false)
                    resumedDriveGuidance = true
                }
                if (!resumedDriveGuidance)
                    sharedSimulGuidance()?.inBackground(false)
            }
            configuration?.refreshHolidays()
        }
    }

    fun handleWillResignActive() {
        KNLog("handleWillResignActive")
    }

    /**
     * Saves configuration, sends an end marker to the client log buffer and drops the buffer. It
     * then saves the trip of a guidance that is on route, or deletes the saved trip otherwise.
     */
    fun handleWillTerminate() {
        configuration?.saveConfiguration()
        analytixLogManager?.let {
            // Pending messages and callbacks on the log handler are removed first, so the end
            // message does not wait behind earlier queued work.
            it.handler.removeCallbacksAndMessages(null)
            val bd = Bundle().apply { putBoolean("END", true) }
            val msg = Message().apply {
                what = 242578
                data = bd
            }
            it.handler.sendMessage(msg)
        }
        analytixLogManager = null

        guidanceManager?.let {
            if (it.primaryModel != null && it.primaryModel!!.guideState != GuideState.KNGuideState_Init) {
                if (it.primaryModel == null) { it.primaryModel = RouteGuidanceController(AppContextHolder.appContext) }
                // Only the OnRouteGuide state keeps the trip; any other active state, like an
                // inactive guidance, deletes the saved file.
                if ((it.primaryModel as RouteGuidanceController).guideState == GuideState.KNGuideState_OnRouteGuide)
                    saveUnfinishedTrip(sharedGuidance()?.trip)
                else
                    saveUnfinishedTrip(null)
            } else
                saveUnfinishedTrip(null)
        }
    }

    /**
     * Starts, repeats or waits for SDK initialization, and the result reaches aCompletion on the
     * main looper. The body runs under the instance lock, and retries come back in from a timer
     * thread. install must have run first, and fine-location permission must be granted.
     */
    fun initializeWithAppKey(aAppKey: String, aClientVersion: String, csId: String? = null, appUserId: String? = null, aLangType: LanguageType = LanguageType.KNLanguageType_KOREAN, aCompletion: ((ErrorDetails?) -> Unit)?) {
        // Runs on every call, including timed retries, before the lock is taken.
        ConfigBootstrap.init()
        synchronized(this)  {
            // Without install there is no Application, so the call ends with C010 and no state
            // changes.
            if (!this::application.isInitialized) {
                Handler(Looper.getMainLooper()).post {
                    aCompletion?.invoke(ErrorFactory.errorWithCode("C010", "Application Context not Initialized, must be called Install()"))
                }
                return
            }

            val displayHelper = DisplayHelper(appContext, false)

            // A new 160 × 160 transparent ARGB scratch bitmap and its canvas are created on every
            // call, replacing the previous ones.
            canvasPanel = ScratchCanvas().apply {
                bitmap = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888)
                bitmap.eraseColor(Color.TRANSPARENT)
                canvas = Canvas(bitmap)
            }

            globalDensity = displayHelper.density
            globalUIManger = appContext.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager

            // Unregistering before registering keeps a single registration when this method runs
            // more than once; any exception from unregistering is ignored.
            try {
                application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
            } catch (e: Exception) {
            } finally {
                application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
            }
            // Applies the value returned by getFontScaleFactor through the same clamping and
            // bucketing as setPOIRatio.
            updateFontScale(getFontScaleFactor())

            isBuildingLanding = getBuildingLandingMode()

            // The permission check comes before the state switch, so even an already initialized
            // SDK answers C302 when fine location is not granted.
            if (!checkLocationPermission { error -> Handler(Looper.getMainLooper()).post { aCompletion?.invoke(error) } }) return

            // NotInitialized starts a new run, Initialized answers success at once, and
            // OnInitializing schedules a retry one second later.
            when (initSt) {
                SdkInitState.KNSDKInitState_NotInitialized -> {
                    initSt = SdkInitState.KNSDKInitState_OnInitializing

                    // Bookkeeping is reset and the completion stored before any asynchronous work,
                    // so innerCompletion starts this run from an empty step map.
                    initResults.clear()
                    completion = aCompletion
                    initAborted = false
                    initCompleted = false
                    startTime = System.currentTimeMillis()
                    knLanguage = aLangType

                    // An empty key returns initSt to NotInitialized so a later call can try again,
                    // and C101 is posted to aCompletion.
                    if (aAppKey.isEmpty()) {
                        initSt = SdkInitState.KNSDKInitState_NotInitialized
                        Handler(Looper.getMainLooper()).post {
                            notifyApiKeyMissing(aCompletion)
                        }
                        return
                    }

                    // The new session is stored before login. On failure it is dropped and
                    // aCompletion gets C103, with the server message appended when there is one.
                    LoginSession(application, aAppKey, aClientVersion, csId, appUserId).also { certification = it }.login { aError ->
                        if (aError != null) {
                            certification = null
                            initSt = SdkInitState.KNSDKInitState_NotInitialized
                            Handler(Looper.getMainLooper()).post {
                                notifyCertificationError(aError, aCompletion)
                            }
                        } else {
                            // After a successful login a ServerConfig is built and the config
                            // endpoint is posted. The response handler wraps
                            // ResourceConfigCallback, which wraps ConfigInitCallback with the same
                            // aCompletion, and ConfigInitCallback starts the five setup steps.
                            configuration = ServerConfig(aLangType, application)
                            configuration?.let { config ->
                                HttpRequest.startPost(RequestFactory.create(KNGetUrlForGWServer("api/v2/config"), null,
                                    ConfigResponseHandler(config, ResourceConfigCallback(config, ConfigInitCallback(this, aCompletion)))))
                            }
                        }
                    }
                }

                SdkInitState.KNSDKInitState_Initialized -> {
                    // A repeated call on an initialized SDK updates csId in the session and the
                    // GPS manager only when it differs. It then reports success without running
                    // setup again.
                    if (csId != certification?.csId) {
                        certification?.csId = csId
                        gpsManager?.setCsId(csId)
                    }
                    Handler(Looper.getMainLooper()).post { notifySuccess(aCompletion) }
                    return
                }

                else -> {
                    // One-shot retry while an init is still running: the timer runs once, 1 s
                    // later, cancels itself, and the call is repeated from the timer thread.
                    val retryTimer = Timer()
                    retryTimer.schedule(1000L) {
                        retryTimer.cancel()
                        // The retry repeats the whole method, including ConfigBootstrap.init, the
                        // UI setup and the permission check, and schedules another retry if the
                        // state is still OnInitializing.
                        initializeWithAppKey(aAppKey, aClientVersion, csId, appUserId, aLangType, aCompletion)
                    }
                }
            }
        }
    }

    /**
     * Must run before initializeWithAppKey. Stores the Application and builds the storage root as
     * the given path plus KNSDK, or the app's external files directory plus KNSDK when the path is
     * null. Example: "/data/x" gives "/data/x/KNSDK".
     */
    fun install(aApplication: Application, aRootPath: String?) {
        application = aApplication
        rootDirPath = if (aRootPath != null) {
            aRootPath + File.separator + "KNSDK"
        } else {
            "${aApplication.getExternalFilesDir(null)}${File.separator}KNSDK"
        }

        // Texture atlases live under BitmapAtlas inside the root, and loadAtlases reads them at
        // once, so rootDirPath has to be set first.
        TextureAtlas.dumpDir = rootDirPath + File.separator + "BitmapAtlas" + File.separator
        TextureAtlas.loadAtlases()
    }

    /**
     * Pairs the local map version with the full-map minor version from the server configuration,
     * or -1 when no configuration is loaded.
     */
    fun localDataWithUpdateVersion(): Pair<Int, Int> =
        Pair(getLocalMapVersion().toInt(), configuration?.mapFullMinorVersion ?: -1)

    /**
     * Starts or reports the full map download and returns the downloader handle, which is null
     * when mapManager is null. Nothing starts when the engine has no current state or the
     * configuration has no full-map address, and then the returned handle is whatever initCallback
     * already holds.
     */
    @ExperimentalUnsignedTypes
    fun localMapDownload(onDownloadStateListener: DownloadStateListener, isAutoSwap: Boolean): DownloadHandle? {
        val updateState = mapManager?.engine?.currentState
        if (updateState != null) {
            // The downloader is created once, around the shared map repository, and reused by
            // later calls; only isAutoSwap is updated each time.
            if (mapManager?.initCallback == null) mapManager?.initCallback = MapDownloader(MapRepository.instance)
            mapManager?.initCallback?.isAutoSwap = isAutoSwap

            // relPath is passed on as the file-list name and polyPath as the extra path that
            // DownloadStarter receives.
            val relPath = String.format("text/%1\$s/merge", "en")
            val polyPath = String.format("text/%1\$s/merge", "ko")
            val config = configuration
            val updateUrl = config?.mapFullUrl

            if (updateUrl != null) {
                // The redirect index derived from the configuration and the full-map address is
                // used as the store id of this download.
                val redirectIndex = RedirectUrlParser.parseRedirectIndex(config!!, updateUrl)
                // A finished download whose state is not ready has its download point cleared.
                // Because the state is not ready, the else branch below then downloads again.
                if (!updateState.isReady() && isDbDownloadFinish(redirectIndex.toLong())) { KNClearDownloadPoint(redirectIndex) }
                // When the download is finished and the state is ready, the listener is attached
                // to the downloader and gets onFinish with the stored timestamp, with no network
                // access.
                if (isDbDownloadFinish(redirectIndex.toLong()) && updateState.isReady()) {
                    mapManager?.initCallback?.callback = onDownloadStateListener
                    onDownloadStateListener.onFinish(updateState.getTimestamp(redirectIndex))
                }
                else {
                    // runBlocking waits only for invokeSuspend to create and start the job. The
                    // job runs in its own CoroutineScope, so this call returns before the download
                    // finishes.
                    runBlocking(DispatcherPools.NetworkDispatchers.bufferedDispatcher) {
                        DownloadAsyncCoroutine(
                            updateUrl, redirectIndex,
                            updateState, "poly/merge", relPath, onDownloadStateListener, polyPath
                        ).invokeSuspend()
                    }
                }
            }
        }
        return mapManager?.initCallback
    }

    /**
     * Tells delegate on the main looper that location authorization is needed; without a delegate
     * nothing happens.
     */
    internal fun locationAuthorizationDenied() {
        delegate?.let { delegate ->
            Handler(Looper.getMainLooper()).post { delegate.knsdkNeedsLocationAuthorization() }
        }
    }

    /**
     * Creates a renderer that draws into the given Surface and wraps it in a MapViewController;
     * returns null when mapManager is null.
     */
    fun makeRendererWithFrame(
        context: Context,
        mapTheme: NaviPreset,
        width: Float = -1.0f,
        height: Float = -1.0f,
        surface: Surface,
        isCarApp: Boolean = false
    ): MapViewController? {
        return mapManager?.let {
            val displayType = (mapTheme as DisplayPreset).displayType
            val (backgroundType, labelType) = when (displayType) {
                DisplayType.KNDisplayType_SEARCH -> Pair(
                    LayerCaches.secondaryCache,
                    LayerCaches.quaternaryCache
                )
                else -> Pair(LayerCaches.primaryCache, LayerCaches.tertiaryCache)
            }
            val displayHelper = DisplayHelper(context, isCarApp)
            // Same scale rule as bindingMapView: 1.2 on tablets, 1.04 on low-density phones, 0.8
            // otherwise.
            val epsilon = if (!displayHelper.tablet && displayHelper.density < 1.5f) 1.3f else 1.0f

            // A width or height that is not positive, such as the -1 defaults, falls back to the
            // screen size reported by DisplayHelper.
            val frameWidth = if (width > 0.0f) width else displayHelper.screenWidth
            val frameHeight = if (height > 0.0f) height else displayHelper.screenHeight

            // Tablets store the display density and half the frame as the car size; a 1920 × 1080
            // frame gives 960 × 540.
            if (displayHelper.tablet) {
                AppContextHolder.carDensity = context.resources.displayMetrics.density
                AppContextHolder.carSize = Pair(frameWidth / 2.0f, frameHeight / 2.0f)
            }

            val surfaceManager = SurfaceManager(surface)
            // If createMarker returns null, the surface manager gets no renderer and
            // surfaceCreated and surfaceChanged are not called, but the controller is still built.
            MarkerIds.MarkerFactory.createMarker(
                backgroundType,
                labelType,
                context,
                if (displayHelper.tablet) 1.2f else epsilon * 0.8f,
                displayHelper
            )?.let { renderer ->
                renderer.surfaceWidth = frameWidth
                renderer.surfaceHeight2 = frameHeight
                renderer.projectionState = displayType
                renderer.dirtyFlag.set(false)
                // The renderer is attached and created at the float size, then resized to the
                // truncated integer size before surfaceChanged; a width of 1079.6 becomes 1079.
                val intWidth = frameWidth.toInt()
                val intHeight = frameHeight.toInt()
                surfaceManager.setRenderer(renderer)
                surfaceManager.surfaceCreated()
                renderer.surfaceWidth = intWidth.toFloat()
                renderer.surfaceHeight2 = intHeight.toFloat()
                surfaceManager.surfaceChanged(intWidth, intHeight)
            }

            MapViewController(context, surfaceManager, frameWidth, frameHeight, isCarApp).apply {
                setMapTheme(mapTheme)
            }
        }
    }

    /**
     * Plans a trip after a Guide token authorization, and the result or error reaches aCompletion
     * on the main looper. Before initialization, or without a route manager, C116 is posted at
     * once. If AppContextHolder.certification is null, aCompletion is not called.
     */
    fun makeTripWithStart(
        aStart: Poi,
        aGoal: Poi,
        aVias: List<Poi>?,
        aCsId: String? = null,
        aCompletion: (ErrorDetails?, RoutePlanner?) -> Unit
    ) {
        if (initSt != SdkInitState.KNSDKInitState_Initialized || routeManager == null) {
            Handler(Looper.getMainLooper()).post {
                aCompletion.invoke(ErrorDetails("C116", "SDK has not been initialized"), null)
            }
            return
        }

        val mainThreadCompletion: (ErrorDetails?, RoutePlanner?) -> Unit = { error, trip ->
            Handler(Looper.getMainLooper()).post { aCompletion(error, trip) }
        }
        AppContextHolder.certification?.apply {
            tokenAuth(CertificationStatus.KNCertificationStatus_Guide,
                TripRequestCallback(aStart, aGoal, aVias, aCsId, mainThreadCompletion)
            )
        }
    }

    /**
     * Returns null and has no effect when no GPS manager exists.
     */
    fun removeLocationUpdate(delegate: GpsDataListener) = sharedGpsManager()?.stopUpdate(delegate)

    /**
     * Stops and drops the simulation guide so the next sharedSimulGuidance builds a new one.
     */
    fun removeSharedSimulGuidance() {
        guidanceManager?.let {
            if (it.guidanceState != null) {
                it.guidanceState!!.stop()
                it.guidanceState = null
            }
        }
    }


    /**
     * Posts a POI detail request for the given ids; the list goes into the body only when it is
     * non-empty, so an empty list sends an empty object. Returns null and calls nothing while
     * poiApi is null, which holds until the connection setup step has run.
     */
    fun reqPoiDetail(
        aIdList: List<String>,
        aCompletion: ((ErrorDetails?, DetailList?) -> Unit)?
    ): Unit? = poiApi?.run {
        val params = JSONObject().apply {
            if (aIdList.isNotEmpty()) { put("id_list", JSONArray().apply { for (id in aIdList) put(id) }) }
        }
        HttpRequest.startPost(RequestFactory.create(
            KNGetUrlForGWServer("api/v1/poi-detail"), params, OrderResponseCallback(aCompletion)))
        Unit
    }

    /**
     * Searches POIs around a position inside the bounding box, filtered by fuel type and sorted by
     * score. Returns null without a callback when poiApi is null.
     */
    fun reqPoiSearchAround(
        aCCode: Int,
        aFuelType: CarFuel,
        aPos: DoublePoint,
        aMBR: BoundingBox,
        aCompletion: ((ErrorDetails?, PoiSearchPage?) -> Unit)?
    ): Unit? = poiApi?.run {
        // Any fuel type not listed here is sent as GASOLINE.
        val fuelString = when (aFuelType) {
            CarFuel.KNCarFuel_Diesel -> "DIESEL"
            CarFuel.KNCarFuel_LPG -> "LPG"
            CarFuel.KNCarFuel_Electric -> "ELECTRIC"
            CarFuel.KNCarFuel_Premium_Gasoline -> "GASOLINE_SUPER"
            else -> "GASOLINE"
        }
        val params = JSONObject().apply {
            put("c_code",        aCCode)
            put("mesh_filter", JSONObject().apply {
                put("min_x",     aMBR.min.x)
                put("min_y",     aMBR.min.y)
                put("max_x",     aMBR.max.x)
                put("max_y",     aMBR.max.y)
                // The mesh filter also carries max 30 and cache true alongside the box corners.
                put("max",       30)
                put("cache",     true)
            })
            // The position is truncated to integers, so x 312345.9 is sent as 312345.
            put("x",             aPos.x.toInt())
            put("y",             aPos.y.toInt())
            put("sort",          "KNAVI_SCORE")
            put("fuel_type",     fuelString)
        }
        HttpRequest.startPost(RequestFactory.create(
            KNGetUrlForGWServer("api/v1/poi-search-around"), params,
                    PaymentResponseCallback(aCompletion)))
        Unit
    }

    /**
     * Keyword search with paging around the integer position aX, aY, with the request type sent as
     * its value. Returns null without a callback when poiApi is null.
     */
    fun reqSearch(
        aKeyword: String,
        aPageNo: Int,
        aPageSize: Int,
        aRequest: SearchRequestType,
        aX: Int,
        aY: Int,
        aCompletion: ((ErrorDetails?, SearchResult2?) -> Unit)?
    ): Unit? = poiApi?.run {
        val params = JSONObject().apply {
            put("keyword",   aKeyword)
            put("page_no",   aPageNo)
            put("page_size", aPageSize)
            put("request",   aRequest.value)
            put("x",         aX)
            put("y",         aY)
        }
        HttpRequest.startPost(RequestFactory.create(KNGetUrlForGWServer("api/v1/poi-search"),
            params, CouponResponseCallback(aCompletion)))
        Unit
    }


    fun requestLocationUpdate(delegate: GpsDataListener) = sharedGpsManager()?.requestUpdate(delegate)

    /**
     * Resolves a KATEC position to four address parts. aCompletion runs on the main looper when
     * inUiThread is true, and otherwise on the thread the geocoder calls back on.
     */
    fun reverseGeocodeWithPos(
        aKatecPos: DoublePoint,
        inUiThread: Boolean = true,
        aCompletion: ((ErrorDetails?, String?, String?, String?, String?) -> Unit)?
    ) {
        if (initSt == SdkInitState.KNSDKInitState_Initialized) {
            reverseGeocoder?.let {
                // Coordinates are truncated to integers before lookup.
                it.reverseGeocode(IntPoint(aKatecPos.x.toInt(), aKatecPos.y.toInt())) { error, sido, sigugun, dong, adress ->
                    if (inUiThread) {
                        Handler(Looper.getMainLooper()).post { aCompletion?.invoke(error, sido, sigugun, dong, adress) }
                    } else {
                        aCompletion?.invoke(error, sido, sigugun, dong, adress)
                    }
                }
                return
            }
        }
        // Before initialization or without a geocoder, aCompletion gets null for the error and for
        // all four parts, posted or direct as inUiThread says.
        aCompletion?.run {
            if (inUiThread) {
                Handler(Looper.getMainLooper()).post { notifyEmptyReverseGeocode(this) }
            } else {
                invoke(null, null, null, null, null)
            }
        }
    }

    /**
     * Registers aCompletion with the repository's request sender, passing the configured map minor
     * version or -1. Nothing happens without mapManager or a request sender.
     */
    @Deprecated(message = "Rollback is no longer supported.")
    fun revertMapDb(aCompletion: ((ErrorDetails?) -> Unit)?) {
        mapManager?.let {
            val revertVersion = configuration?.mapMinorVersion ?: -1
            MapRepository.instance.requestSender?.run {
                registerCallback(revertVersion, aCompletion)
            }
        }
    }

    fun sdkVersion(): String = "24051702"

    fun setBuildingFlat(isFlat: Boolean) {
        isBuildingFlat = isFlat
    }

    /**
     * Updates csId on both the session and the GPS manager, either of which may be absent.
     */
    fun setCsId(aCsId: String?) {
        certification?.csId = aCsId
        gpsManager?.setCsId(aCsId)
    }

    /**
     * Stores the language and pushes it to each control manager of the style registry, if one
     * exists.
     */
    fun setLanguageType(language: LanguageType) {
        knLanguage = language
        knStylePublisher?.apply {
            controlManagers.keys.forEach {
                controlManagers[it]?.onLanguageType(language)
            }
        }
    }

    /**
     * Returns the clamped ratio actually stored, so setPOIRatio(0.1f) returns 0.5.
     */
    fun setPOIRatio(ratio: Float): Float {
        updateFontScale(ratio)
        return poiRatio
    }

    internal fun sharedAnalytixLogManager() = analytixLogManager

    /**
     * Hides the connection until initialization has completed, even though the connection step
     * sets it earlier.
     */
    internal open fun sharedConnection() = if (initSt == SdkInitState.KNSDKInitState_Initialized) connection else null

    fun sharedGpsManager() = gpsManager

    /**
     * Creates the drive guidance model lazily on first request; returns null before initialization
     * or without a guidance holder.
     */
    fun sharedGuidance(): RouteGuidanceController? {
        if (initSt == SdkInitState.KNSDKInitState_Initialized) {
            guidanceManager?.let {
                if (it.primaryModel == null) {
                    it.primaryModel = RouteGuidanceController(AppContextHolder.appContext)
                }
                return it.primaryModel as RouteGuidanceController
            }
        }
        return null
    }

    internal open fun sharedNetworkLinkManager() = networkLinkManager

    /**
     * Returns the existing simulation guide or lazily creates one. Returns null before
     * initialization or without a guidance holder. It also returns null when no guide exists yet
     * and a drive guidance is active, since casting the null guidanceState gives null.
     */
    fun sharedSimulGuidance(): SimulGuide? {
        if (initSt == SdkInitState.KNSDKInitState_Initialized) {
            guidanceManager?.let {
                if (it.guidanceState == null) {
                    // no simulation guidance while a drive guidance is running
                    if (it.primaryModel != null && it.primaryModel!!.guideState != GuideState.KNGuideState_Init) {
                        return it.guidanceState as SimulGuide?
                    }
                    it.guidanceState = SimulGuide(AppContextHolder.appContext)
                }
                return it.guidanceState as SimulGuide
            }
        }
        return null
    }

    /**
     * Runs map matching offline: each GPS sample is fed to the network router and matched against
     * a route built from the JSON. aCompletion gets the list of results on the calling thread
     * while the lock is held, and the caller is blocked until every sample is matched. Without a
     * network router aCompletion gets null.
     */
    fun simulateMapMatchingWithRouteJsonData(
        aRouteJsonData: JSONObject,
        aGpsJsonData: JSONArray,
        aCompletion: ((List<MapMatchingResult2>?) -> Unit)?
    ) {
        Calendar.getInstance(Locale.getDefault())
        if (networkLinkManager == null) {
            aCompletion?.invoke(null)
            return
        }

        synchronized(this) {
            val route = Route(aRouteJsonData)
            val matcher = RouteMapMatcher(route, null)
            // Outdoor links are cleared before and after the run, so matching starts and ends with
            // no leftover links.
            networkLinkManager!!.outdoorRouter?.clearLink()
            val results = ArrayList<MapMatchingResult2>()
            for (index in 0 until aGpsJsonData.length()) {
                // Each array element must be a JSONObject; any other type makes the cast throw
                // ClassCastException.
                val gpsData = fromSimulationJson(aGpsJsonData.get(index) as JSONObject)
                // wait until the links around the position are loaded
                while (!networkLinkManager!!.loader.hasMeshAt(gpsData.intPos)) {
                    // Prefetches the mesh for a zero-size box at the sample's position and polls
                    // every 500 ms; the loop ends only when hasMeshAt reports the mesh present.
                    val area = BoundingBox(gpsData.intPos, gpsData.intPos)
                    networkLinkManager!!.loader.prefetchArea(area)
                    Thread.sleep(500L)
                }
                networkLinkManager?.onGpsData(gpsData)
                // Only the match result is kept; the second part of the pair is discarded.
                val (matchResult, _) = matcher.matchGpsData(gpsData)
                results.add(matchResult)
            }
            networkLinkManager!!.outdoorRouter?.clearLink()

            if (aCompletion != null) {
                aCompletion(results)
            }
        }
    }

    /**
     * Starts tracing after a Trace token authorization. On success the connection switches to
     * Trace with the returned csid and b gets (null, csid) on the main looper; on error b gets
     * (error, null). Without a session or a connection the call returns and b is never called.
     */
    fun startTraceWithCompletion(b: ((ErrorDetails?, String?) -> Unit)?) {
        if (certification == null) return
        if (connection == null) return
        val listener: (ErrorDetails?, String?) -> Unit = { errorDetail: ErrorDetails?, csid: String? ->
            if (errorDetail != null) {
                Handler(Looper.getMainLooper()).post { notifyTraceError(b, errorDetail) }
            } else {
                val connection_ = connection!!
                connection_.startWithConnectionType(ConnectionType.KNConnectionType_Trace, csid, null)
                Handler(Looper.getMainLooper()).post { notifyTraceStarted(b, csid) }
            }
        }
        certification!!.tokenAuth(CertificationStatus.KNCertificationStatus_Trace, listener)
    }

    /**
     * Acts only when the connection is in Trace: it authorizes with status None and switches the
     * connection to None, whatever error tokenAuth reports.
     */
    fun stopTrace() {
        if (certification == null) return
        if (connection == null) return
        if (connection!!.connectionType == ConnectionType.KNConnectionType_Trace) {
            certification!!.tokenAuth(CertificationStatus.KNCertificationStatus_None) { error: ErrorDetails?, csid: String? ->
                val connection_ = connection!!
                connection_.startWithConnectionType(ConnectionType.KNConnectionType_None, csid, null)
            }
        }
    }

    /**
     * aCompletion is registered with the repository's request sender only when a secondary engine
     * exists; otherwise it is never called.
     */
    fun swapMapDb(aCompletion: ((ErrorDetails?) -> Unit)?) {
        mapManager?.let {
            if (it.secondaryEngine != null) {
                MapRepository.instance.requestSender?.run {
                    setListener(aCompletion)
                }
            }
        }
    }

    /**
     * Turns on GPS file simulation with an optional file name; in this class only KNSDKRelease
     * turns it off.
     */
    open fun useGpsFileSimul(fileName: String? = null) {
        gpsFileSimul = true
        gpsSimulFileName = fileName
    }

    /**
     * Turns on location simulation; a null id or date becomes an empty string.
     */
    open fun useLocationSimul(simulTransId: String?, simulDate: String?, simulSpeed: Int = 0, aDataSource: LogSource = LogSource.CONNECTION, aFilter: FilterType = FilterType.VEHICLE) {
        locationSimul = true
        this.simulTransId = simulTransId ?: ""
        this.simulDate = simulDate ?: ""
        val scale = 1000.0
        // The integer speed is divided by ten and truncated to three decimals: 15 gives 1.5, 7
        // gives 0.7, and the default 0 gives 0.0, replacing the 1.0 default.
        this.simulSpeed = floor(simulSpeed * 0.1 * scale) / scale
        this.simDataSource = aDataSource
        this.simFilter = aFilter
    }

    /**
     * Turns on route simulation with the given maximum speed and pace option; in this class only
     * KNSDKRelease resets them.
     */
    open fun useRouteSimulWithMaxSpeed(aSpeed: Int, useSamePace: Boolean = false) {
        routeSimul = true
        routeSimulMaxSpeed = aSpeed
        routeSimulUseSamePace = useSamePace
    }

    fun useSandbox() {
        gwUrl = "https://sandbox-navisdk-api.kakao.com"
    }

    /**
     * Reads unfinished.trip from the root directory. The file holds the route priority int, the
     * avoid-option int, then the serialized trip, which is the layout saveUnfinishedTrip writes.
     * The delegate is told on the main looper when the trip deserializes.
     */
    fun restoreUnfinishedTrip() {
        synchronized(this) {
            val file = File("${KNGetRootDir()}${File.separator}unfinished.trip")
            if (file.exists()) {
                val bs = FileInputStream(file).use { it.readBytes() }
                // With no delegate, or an empty file, the file is left in place for a later call.
                if (bs.isNotEmpty() && delegate != null) {
                    val reader = ByteReader(bs)
                    val routePriority = reader.readInt()
                    // An unknown priority value falls back to KNRoutePriority_Recommand.
                    val priority = RoutePriority.values().find { it.value == routePriority } ?: RoutePriority.KNRoutePriority_Recommand
                    val avoidOption = reader.readInt()
                    val trip = RoutePlanner()
                    if (trip.deSerialize(reader)) {
                        Handler(Looper.getMainLooper()).post {
                            notifyUnfinishedTrip(trip, priority, avoidOption)
                        }
                    }
                    // The file is deleted even when deserialization fails, so a corrupt file is
                    // read at most once.
                    file.delete()
                }
            }
        }
    }



    /**
     * Captures the current default handler before replacing it, so handleUncaughtException can
     * forward to it.
     */
    private fun installUncaughtExceptionHandler() {
        defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            handleUncaughtException(
                thread,
                error
            )
        }
    }

    /**
     * Logs the throwable to file, then lets the previous handler run; with no previous handler
     * only the log is written.
     */
    private fun handleUncaughtException(thread: Thread, error: Throwable) {
        KNLogToFile(error)
        defaultExceptionHandler?.uncaughtException(thread, error)
    }

    /**
     * Writes the trip, with its current route's priority and avoid options, to unfinished.trip.
     * When trip or its current route is null, the file is deleted instead. The route's priority
     * must be non-null, or the !! throws.
     */
    private fun saveUnfinishedTrip(trip: RoutePlanner?) {
        synchronized(this) {
            var isSave = false
            val path = KNGetRootDir() + File.separator + "unfinished.trip"
            val route = trip?.curRoute
            if (trip != null && route != null) {
                isSave = true
                val writer = ByteWriter()
                writer.writeInt(route.priority!!.value)
                writer.writeInt(route.avoidOptions)
                trip.serialize(writer)
                val bs = writer.toByteArray()
                // When toByteArray returns null, nothing is written and any earlier file stays,
                // because isSave is already true.
                if (bs != null) FileOutputStream(File(path)).run { write(bs); close() }
            }
            if (!isSave) { File(path).apply { if (exists()) delete() } }
        }
    }

    private fun notifyUnfinishedTrip(trip: RoutePlanner, priority: RoutePriority, avoidOption: Int) {
        delegate!!.knsdkFoundUnfinishedTrip(trip, priority, avoidOption)
    }

    /**
     * Only fine location is checked; on denial onError receives C302 and the caller stops.
     */
    private fun checkLocationPermission(onError: (ErrorDetails?) -> Unit): Boolean {
        if (application.baseContext.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            onError(ErrorFactory.errorWithCode("C302", "GPS permission not GRANTED"))
            return false
        }
        return true
    }

    /**
     * Uses the stored completion rather than an argument, since it is reached from
     * innerCompletion.
     */
    private fun notifyCertificationFailed() {
        completion?.invoke(ErrorFactory.errorWithCode("C103", "SDK Certification Failed"))
    }

    /**
     * Appends the server message when present: msg "timeout" gives "SDK Certification Failed -
     * timeout", and a null msg gives the bare text.
     */
    private fun notifyCertificationError(aError: ErrorDetails, aCompletion: ((ErrorDetails?) -> Unit)?) {
        val str = "SDK Certification Failed"
        val message = "$str - ${aError.msg}"
        val message2 = if (aError.msg != null) message else str
        aCompletion?.invoke(ErrorFactory.errorWithCode("C103", message2))
    }

    private fun notifyTraceStarted(aCompletion: ((ErrorDetails?, String?) -> Unit)?, csid: String?) {
        aCompletion?.invoke(null, csid)
    }

    private fun notifyTraceError(aCompletion: ((ErrorDetails?, String?) -> Unit)?, aError: ErrorDetails) {
        aCompletion?.invoke(aError, null)
    }

    private fun notifyApiKeyMissing(aCompletion: ((ErrorDetails?) -> Unit)?) {
        aCompletion?.invoke(ErrorFactory.errorWithCode("C101", "API Key Missed"))
    }

    private fun notifySuccess(aCompletion: ((ErrorDetails?) -> Unit)?) {
        aCompletion?.invoke(null)
    }

    /**
     * Adapter that posts a single-error result to the main looper before invoking the wrapped
     * callback; with a null callback the posted task does nothing.
     */
    private class MainThreadResultCallback(
        private val callback: ((ErrorDetails?) -> Unit)?
    ) : (ErrorDetails?) -> Unit {

        override fun invoke(error: ErrorDetails?) {
            postResult(error)
        }

        private fun postResult(error: ErrorDetails?) {
            Handler(Looper.getMainLooper()).post {
                invokeCallback(callback, error)
            }
        }

        companion object {
            private fun invokeCallback(callback: ((ErrorDetails?) -> Unit)?, error: ErrorDetails?) {
                callback?.invoke(error)
            }
        }
    }

    /**
     * Adapter for five-argument results: with postToMain true the call is posted to the main
     * looper, otherwise it runs on the calling thread. A null callback is dropped before anything
     * is posted.
     */
    private class MainThreadFiveArgCallback(
        private val callback: ((ErrorDetails?, String?, String?, String?, String?) -> Unit)?,
        private val postToMain: Boolean
    ) : (ErrorDetails?, String?, String?, String?, String?) -> Unit {

        override fun invoke(
            error: ErrorDetails?,
            value1: String?,
            value2: String?,
            value3: String?,
            value4: String?
        ) {
            postResult(error, value1, value2, value3, value4)
        }

        private fun postResult(
            error: ErrorDetails?,
            value1: String?,
            value2: String?,
            value3: String?,
            value4: String?
        ) {
            val activeCallback = callback ?: return
            if (postToMain) {
                Handler(Looper.getMainLooper()).post {
                    invokeFiveArgCallback(activeCallback, error, value1, value2, value3, value4)
                }
            } else {
                activeCallback.invoke(error, value1, value2, value3, value4)
            }
        }

        companion object {
            private fun invokeFiveArgCallback(
                callback: (ErrorDetails?, String?, String?, String?, String?) -> Unit,
                error: ErrorDetails?,
                value1: String?,
                value2: String?,
                value3: String?,
                value4: String?
            ) {
                callback.invoke(error, value1, value2, value3, value4)
            }
        }
    }

    /**
     * Last stage of the configuration request. On error it clears configuration and reports C104.
     * Otherwise it creates the managers and starts the five tracked setup steps, and each step
     * reports through innerCompletion.
     */
    private class ConfigInitCallback(
        private val navi: NaviSdk,
        private val completion: ((ErrorDetails?) -> Unit)?
    ) : (ErrorDetails?) -> Unit {

        override fun invoke(error: ErrorDetails?) {
            onConfigInitResult(error)
        }

        private fun onConfigInitResult(error: ErrorDetails?) {
            if (error != null) {
                navi.configuration = null
                navi.initSt = SdkInitState.KNSDKInitState_NotInitialized
                Handler(Looper.getMainLooper()).post {
                    notifyConfigFailure(completion)
                }
                return
            }

            // configuration is null here only if it was cleared after the request was sent, for
            // example by KNSDKRelease; then no step starts.
            val config = navi.configuration ?: return
            // The GPS manager is seeded with the last GPS data kept in the configuration; a GPS
            // failure clears it and is reported as C105.
            navi.gpsManager = GpsManager(navi.application, config.lastGpsData)
            navi.gpsManager?.initializeWithCompletion { gpsError ->
                navi.gpsTime = System.currentTimeMillis()
                if (gpsError != null) {
                    navi.gpsManager = null
                    navi.initSt = SdkInitState.KNSDKInitState_NotInitialized
                }
                navi.innerCompletion(
                    gpsError?.let {
                        ErrorFactory.errorWithCode("C105", "SDK GPS initialize Failed")
                    },
                    SdkInitStepState.KNSDKInitStepState_GPSManager.value
                )
            }

            // The map manager gets the map, control-map, POI-icon and parking-lot addresses with
            // their minor versions, the indoor flag, the language and the database type. The type
            // falls back to the default when the configuration has none.
            navi.mapManager = MapEngineHolder(
                config.mapUrl,
                config.mapMinorVersion,
                config.ctlmapUrl,
                config.ctlmapMinorVersion,
                config.poiiconUrl,
                config.poiiconMinorVersion,
                config.parkinglotUrl,
                config.parkinglotMinorVersion,
                config.indoorMapEnabled,
                config.langType,
                (navi.configuration?.dbType ?: ConfigDefaults.getDefaultDbType()).value
            )

            val mapManager = navi.mapManager
            if (mapManager != null) {
                // Map setup runs in a coroutine on the processing pool's lowDispatcher. On success
                // a new style registry replaces the old one, whose control managers are cleared
                // first. A parking-lot requester is created when indoor maps are enabled and the
                // quinary cache exists.
                CoroutineScope(DispatcherPools.ProcessingDispatchers.lowDispatcher).launch {
                        MapInitCoroutine(mapManager, navi.application) { mapError ->
                            navi.mapTime = System.currentTimeMillis()
                            if (mapError != null) {
                                navi.mapManager = null
                                navi.initSt = SdkInitState.KNSDKInitState_NotInitialized
                            } else {
                                navi.knStylePublisher?.let { it.controlManagers.clear() }
                                navi.knStylePublisher = MapControlRegistry(config.langType)
                                val currentConfiguration = navi.configuration
                                if (currentConfiguration?.indoorMapEnabled == true) {
                                    if (LayerCaches.quinaryCache != null) {
                                        navi.parkingLotManager = ParkingLotRequester()
                                    }
                                }
                            }
                            navi.innerCompletion(
                                mapError,
                                SdkInitStepState.KNSDKInitStepState_MapManager.value
                            )
                        }
                    }
            }

            // The network router's loader reports through ResultForwarder, and this step passes
            // null to innerCompletion whatever result arrives, so it cannot abort initialization.
            navi.networkLinkManager = NetworkRouter(
                config.networkUrl,
                config.networkMinorVersion,
                config.indoorUrl,
                config.indoorMinorVersion
            )
            navi.networkLinkManager?.let { manager ->
                manager.loader.open(
                    navi.application,
                    ResultForwarder { _ ->
                        navi.netTime = System.currentTimeMillis()
                        navi.innerCompletion(null, SdkInitStepState.KNSDKInitStepState_NetworkLinkManager.value)
                    }
                )
            }

            // The reverse geocoder loads its data, and a load error is reported as C107.
            navi.reverseGeocoder = ReverseGeocodeClient(config.regeoUrl, config.regeoMinorVersion)
            navi.reverseGeocoder?.let { geocoder ->
                geocoder.source.loadGeocode(
                    navi.application,
                    GeocodeResultCallback { reverseError ->
                        navi.geoTime = System.currentTimeMillis()
                        navi.innerCompletion(
                            reverseError?.let {
                                ErrorFactory.errorWithCode("C107", "SDK Reverse Geocoder initialize Failed")
                            },
                            SdkInitStepState.KNSDKInitStepState_ReverseGeoCode.value
                        )
                    }
                )
            }

            // Route and guidance holders are created synchronously and are not among the tracked
            // steps.
            navi.routeManager = RouteManager()
            navi.guidanceManager = StateHolder()

            // The connection step ignores any tokenAuth error: a ConnectionManager is started with
            // the returned code, and poiApi and the optional client log buffer are created. A
            // saved trip is then offered to the delegate, and after that the step reports success.
            navi.certification?.tokenAuth(CertificationStatus.KNCertificationStatus_None) { _, connectionCode ->
                val connectionManager = ConnectionManager()
                connectionManager.startWithConnectionType(ConnectionType.KNConnectionType_None, connectionCode, null)
                navi.conTime = System.currentTimeMillis()
                navi.connection = connectionManager
                navi.poiApi = PoiApi()
                navi.analytixLogManager = null
                // The log buffer exists only when the server configuration enables client logging;
                // otherwise it stays null.
                if (config.clientLogEnabled) {
                    navi.analytixLogManager = LogBuffer()
                }
                // The trip notice is posted to the main looper before this step reports. When this
                // is the last step, the delegate therefore hears of the trip before completion is
                // called.
                navi.restoreUnfinishedTrip()
                navi.innerCompletion(
                    null,
                    SdkInitStepState.KNSDKInitStepState_ConnectionCode.value
                )
            }
        }

        companion object {
            private fun notifyConfigFailure(completion: ((ErrorDetails?) -> Unit)?) {
                completion?.invoke(
                    ErrorFactory.errorWithCode("C104", "SDK Configuration initialize Failed")
                )
            }
        }
    }

    /**
     * Fetches the file list for a map store and starts downloading the items not yet stored
     * locally, reporting through listener. The work runs in a lazily started async job kept in
     * downloadJob.
     */
    private inner class DownloadAsyncCoroutine(
        private val url: String,
        private val storeId: Int,
        private val dataStore: DataStore,
        private val path: String,
        private val fileName: String,
        private val listener: DownloadStateListener,
        private val extraPath: String
    ) {

        fun invokeSuspend() {
                val scope = CoroutineScope(DispatcherPools.NetworkDispatchers.bufferedDispatcher)
                val networkDispatcher = DispatcherPools.NetworkDispatchers.bufferedDispatcher

                // With LAZY start the body runs only after the start() call below, and the job is
                // assigned to downloadJob before that.
                downloadJob = scope.async(context = networkDispatcher, start = CoroutineStart.LAZY) {
                    val downloadUrlList = ArrayList<MergedCompressData>()
                    val localPathMap = HashMap<String, DownloadInfo>()

                    // Loads the recorded download points for this store into localPathMap, keyed
                    // by local path, then removes the store's entry from dataStore.
                    KNGetDownloadPoint(storeId, localPathMap, false)
                    dataStore.remove(storeId)

                    val firstLocalPath = localPathMap.keys.firstOrNull()
                    if (firstLocalPath != null) {
                        // The first recorded path yields the store id of an earlier download, and
                        // an id lower than the current one has its download point cleared.
                        // configuration must be non-null here, or checkNotNull throws.
                        val redirectId = RedirectUrlParser.parseRedirectIndex(checkNotNull(configuration), firstLocalPath)
                        if (redirectId < storeId) {
                            KNClearDownloadPoint(redirectId)
                        }
                    }

                    val queryEngine = MapRepository.queryEngine
                    // The first fetch, for path, fills downloadUrlList. Only then is the second
                    // list, for fileName, fetched with a DownloadStarter that receives the
                    // collected items and local paths.
                    queryEngine!!.fetchFileList(storeId, url, path) { error, mergedItems ->
                        if (error == null) {
                            if (mergedItems != null) {
                                for (mergedItem in mergedItems) {
                                    // Only the URL path of each item is compared against the keys
                                    // of localPathMap.
                                    val mergedItemPath = URL(mergedItem.name).path
                                    // Skip items already stored locally, unless nothing is stored yet
                                    if (!localPathMap.containsKey(mergedItemPath) || localPathMap.isEmpty()) {
                                        downloadUrlList.add(mergedItem)
                                    }
                                }
                            }
                            val starter = DownloadStarter(
                                storeId,
                                url,
                                extraPath,
                                this@NaviSdk,
                                listener,
                                localPathMap,
                                downloadUrlList,
                                dataStore
                            )
                            queryEngine.fetchFileList(storeId, url, fileName, starter)
                        } else {
                            // On a list error the downloader is stopped and the listener gets the
                            // error, and no second fetch happens.
                            mapManager?.initCallback?.onStop()
                            listener.onError(error)
                        }
                    }
                }
                downloadJob?.start()
            }
    }

    companion object {
        /**
         * Reports an empty reverse-geocode result: a null error and null for all four address
         * parts.
         */
        private fun notifyEmptyReverseGeocode(it: (ErrorDetails?, String?, String?, String?, String?) -> Unit) { it.invoke(null, null, null, null, null) }
    }


}

/**
 * Posts a route-planning result to the main looper and passes it on unchanged to the wrapped
 * completion.
 */
internal class MainThreadCompletionCallback(
    private val completion: (ErrorDetails?, RoutePlanner?) -> Unit
) : (ErrorDetails?, RoutePlanner?) -> Unit {

    override fun invoke(error: ErrorDetails?, routePlanner: RoutePlanner?) {
        postResult(error, routePlanner)
    }

    private fun postResult(error: ErrorDetails?, routePlanner: RoutePlanner?) {
        Handler(Looper.getMainLooper()).post {
            invokeCompletion(completion, error, routePlanner)
        }
    }

    companion object {
        private fun invokeCompletion(
            completion: (ErrorDetails?, RoutePlanner?) -> Unit,
            error: ErrorDetails?,
            routePlanner: RoutePlanner?
        ) {
            completion.invoke(error, routePlanner)
        }
    }
}
