/*
 * Collects location fixes from one of several sources and turns them into GpsData for registered
 * listeners. The sources are platform GNSS plus the fused provider, the MotionLocation/LocationSdk
 * wrapper, replay of a binary log file, or route simulation. initializeWithCompletion picks the
 * source from SimulNavigator flags, and useKMSDK records which path is active. Fixes are staged in
 * simulatedGps, and a repeating 100 ms timer task runs update(), which passes them to
 * handleGpsData or, after about a second with nothing staged, synthesizes a dead-reckoning fix.
 * Listener lists are read and changed through actor commands on a single-thread IO dispatcher, and
 * listener callbacks are posted to the main looper.
 */
package app.gps

import android.app.Application
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.car3.KNGetRootDir
import app.car3.KNLog
import app.car3.KNMakeDirIfNotExist
import app.car3.RouteAvoidOption
import app.car3.RoutePriority
import app.car3.SimulNavigator
import app.util.BoolConverter
import app.dispatch.DispatcherPools
import app.download2.GeometryUtils
import app.error2.ErrorDetails
import app.error2.ErrorFactory
import app.error2.Poi
import app.geom.DoublePoint
import app.json.diffMillis
import app.json.diffSeconds
import app.location.FusedLocation
import app.location.GnssLocation
import app.location.MotionLocation
import app.location.PlatformLocation
import qz.LocationSdk
import app.mapmatch.RouteGuide
import app.mapmatch.RouteMapMatcher
import app.navi.guidance.GuidanceVolumeTask
import app.navi.guidance.buildLogFileName
import app.vehicle2.CarOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.Status
import com.brisavik.knsdk.common.gps.createDefaultGpsData
import guidance.GuideState
import dalrator.core.AlgorithmConfig
import dalrator.core.AuthConfig
import dalrator.core.DevConfig
import dalrator.core.FeatureConfig
import dalrator.core.FeatureType
import dalrator.core.FilterType
import dalrator.core.MotionActivityType
import dalrator.core.RapidChangeType
import dalrator.core.SdkConfig
import java.io.File
import java.io.FileNotFoundException
import java.io.RandomAccessFile
import java.util.Timer
import java.util.TimerTask
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import sensor.callbacks.GnssStateListener
import sensor.callbacks.LocationListener2
import sensor.callbacks.MotionListener
import app.download2.WorkPoolItem
import app.download2.arrayListActor
import app.route8.RoutePlanner
import kotlinx.coroutines.CompletableDeferred

/**
 * GPS 위치 관리자
 */
class GpsManager(
    private val application: Application,
    aLastSaveGpsData: GpsData
) : LocationListener2, GnssStateListener, MotionListener {

    // region 필드들
    private var gpsProvider: PlatformLocation? = null
    /**
     * Fused provider, created only when Google Play services report SUCCESS; with positioningOpt 1
     * it is stopped once a GNSS_PROVIDER fix arrives.
     */
    private var fusedProvider: FusedLocation? = null
    /**
     * Wrapper for the motion-sensor SDK path. It holds either a live locationSensorController or a
     * simulationPlayer, depending on how startKmLocation built it.
     */
    private var kmLocationMgr: MotionLocation? = null

    /**
     * These lists are read and changed through the dispatcher and actor helpers launched on the
     * single-thread IO dispatcher rather than directly in this class; dealloc clears all of them.
     */
    internal val gpsSettingDelegates = ArrayList<GpsSettingListener>()
    internal var recentGpsLogs = ArrayList<GpsData>()
    internal val updateDelegates = ArrayList<GpsDataListener>()
    internal val locationDelegates = ArrayList<LocationDataListener>()

    /** 가장 최근 GPS 데이터 */
    var recentGpsData: GpsData

    /** 마지막 유효한 GPS 데이터 */
    var lastValidGpsData: GpsData
        private set
    /**
     * Toggled only by setGpsLogging; logging() writes a record only while this is true and
     * gpsLogFile was opened.
     */
    private var gpsLogging = false
    private var gpsLogFile: RandomAccessFile? = null
    /**
     * Binary GPS log being replayed, read sequentially in 44-byte records from the position left
     * by the previous read.
     */
    private var simulFile: RandomAccessFile? = null
    /**
     * Record read ahead from simulFile; it is staged the next time playNextSimulLog runs.
     */
    private var simulGpsData: GpsData? = null

    // 타이머들
    private val timer = Timer()
    /**
     * Counts 100 ms ticks since the last delivered fix; when it reaches 10, update() produces a
     * dead-reckoning fix.
     */
    private var simulTick = 0
    /**
     * Fix staged for the next update() tick. processGpsData and the timer tasks write it, and
     * update() consumes and clears it.
     */
    private var simulatedGps: GpsData? = null
    /**
     * Handle to the repeating update task; null means no task is scheduled, which is what the
     * start paths check before scheduling another.
     */
    private var simulUpdateTimer: TimerTask? = null

    //지도매칭
    internal var mapMatching: RouteMapMatcher? = null
    /**
     * Holds either the file-replay task or the GuidanceVolumeTask; while non-null,
     * doRouteSimulWithMaxSpeed schedules nothing new.
     */
    private var simulTask: TimerTask? = null
    /**
     * Most recent one-shot prediction or route-match task scheduled by processGpsData.
     */
    private var routeTask: TimerTask? = null


    /** 시뮬레이션 파일에서 재생한 레코드 수 */
    private var simulCount = 0

    /**
     * Set by update() on the first valid staged fix and never reset in this class.
     */
    internal var validGpsReceived = false
    var motionReceiver: MotionEventListener? = null
    /**
     * True when fixes come from MotionLocation or the replay file. It decides whether
     * onLocationChanged calls handleGpsData directly or goes through processGpsData, and which
     * settings check is used.
     */
    internal var useKMSDK = false

    /**
     * Policy applied by inBackground when the app moves to the background.
     */
    var backgroundUpdateType = BackgroundUpdateType.KNGPSBackgroundUpdateType_WhenOnGuide





    /**
     * The saved fix is marked invalid before it becomes both the recent and the last valid fix, so
     * it can serve as a starting position without being reported as a fresh valid fix. This
     * changes the caller's object.
     */
    init {
        aLastSaveGpsData.valid = false
        recentGpsData = aLastSaveGpsData
        lastValidGpsData = aLastSaveGpsData
    }

    /**
     * Runs every 100 ms on the timer thread, holding the same lock as onLocationChanged and the
     * prediction task. A staged fix is delivered and the counter restarts. For example, after a
     * delivery simulTick ends at 1; nine further empty ticks raise it to 10, and the next call
     * synthesizes a fix, about one second after the last one.
     */
    @Synchronized
    private fun update() {
        var updateGps = simulatedGps
        if (updateGps != null || simulTick == 10) {    // 1초간 GPS가 없으면 데드레코닝 실행
            if (updateGps != null) {
                if (!validGpsReceived) {
                    if (updateGps.valid) {
                        validGpsReceived = true
                    }
                }
            } else if (simulTick == 10) {
                // The shared spare counter is decremented only while positive, so it never goes
                // below zero.
                if (GpsData.spareCount > 0) {
                    GpsData.spareCount--
                }

                // The dead-reckoning fix copies the latest fix and is marked invalid, so
                // handleGpsData never replaces lastValidGpsData with it.
                updateGps = GpsData(recentGpsData)
                updateGps.valid = false

                val ts = updateGps.timestamp
                // A synthesized fix is stamped one second after the fix it copies. For example,
                // 10:00:05.000 becomes 10:00:06.000.
                ts.timeInMillis += 1000 // 데드레코닝 - 타임스탬프를 +1초 증가 시킨다
            } else {
                updateGps = null
            }

            updateGps?.let { handleGpsData(it) }
            // Both the counter and the staged fix are cleared after any delivery, so a fix is
            // never delivered twice.
            simulTick = 0
            simulatedGps = null
        }
        simulTick++
    }

    /**
     * Builds a MotionLocation that reports back to this manager as both listeners. Certificate
     * fields missing from SimulNavigator.certification become empty strings, and the DevConfig
     * flag is true only when the gateway URL equals the fixed sandbox address. Simulation mode
     * creates a simulation player using SimulNavigator's date, transaction id, speed, points and
     * filter; live mode creates a started controller with the VEHICLE filter and a 500 ms setting.
     */
    private fun startKmLocation(simul: Boolean, aCompletion: ((ErrorDetails?) -> Unit)?) {
        val sensor = MotionLocation(application, this, this)

        if (simul) {
            val simDate = SimulNavigator.simulDate
            val simTransId = SimulNavigator.simulTransId
            val simSpeed = SimulNavigator.simulSpeed
            val simRoutePoints = SimulNavigator.simDataSource
            val filter = SimulNavigator.simFilter
            // 기존 리스너 해제
            sensor.stop()

            val cert = SimulNavigator.certification
            val auth = AuthConfig(cert?.appKey ?: "", "KNSDK")
            auth.userId = cert?.csId ?: ""
            auth.authToken = cert?.authToken ?: ""
            val config = SdkConfig(
                auth,
                DevConfig(SimulNavigator.gwUrl == "https://sandbox-gateway.example"),
                AlgorithmConfig(filter, 500L),
                FeatureConfig(true, true, true)
            )
            sensor.motionSensor = config


            // getSimManagerInstance may return null; the safe calls then skip setup,
            // simulationPlayer stays null and isFeatureAvailable reports false.
            sensor.simulationPlayer = LocationSdk.getSimManagerInstance(sensor.application, sensor.simulationEventAdapter, config).apply {
                // Slashes are stripped from the simulation date string before it is passed to the
                // player.
                this?.setSimulation(simDate.replace("/", ""), simTransId, simRoutePoints, filter)
                this?.setPlaySpeed(simSpeed)
            }
        } else {
            val cert = SimulNavigator.certification
            val auth = AuthConfig(cert?.appKey ?: "", "KNSDK")
            auth.userId = cert?.csId ?: ""
            auth.authToken = cert?.authToken ?: ""
            val config = SdkConfig(
                auth,
                DevConfig(SimulNavigator.gwUrl == "https://sandbox-gateway.example"),
                AlgorithmConfig(FilterType.VEHICLE, 500L),
                FeatureConfig(true, true, true)
            )
            sensor.motionSensor = config

            // In live mode the controller is started at once and told whether a car interface is
            // connected.
            sensor.locationSensorController = LocationSdk.getManagerInstance(sensor.application, sensor.motionLocationListener, config).apply {
                this?.startLocationManager()
                this?.setCarConnected(SimulNavigator.carInterface)
            }
        }

        // The completion runs synchronously with null, even when the SDK returned no controller or
        // player.
        kmLocationMgr = sensor
        aCompletion?.invoke(null)
    }

    /**
     * Sources are checked in a fixed order: file simulation, location simulation, then positioning
     * mode 0 or 3 for the live SDK; anything else uses platform providers. If the simulation file
     * is missing, it falls back to platform providers with useKMSDK false. configuration!! throws
     * when SimulNavigator has no configuration.
     */
    internal fun initializeWithCompletion(aCompletion: ((ErrorDetails?) -> Unit)?) {
        if (SimulNavigator.gpsFileSimul) {
            useKMSDK = true
            val fileName = "${KNGetRootDir()}${File.separator}gpsSimulData.log"
            val f = File(fileName)
            if (f.exists()) {
                // Calling startSimulFile(false) first stops the live providers and closes any
                // earlier replay file and task before the new file is opened.
                startSimulFile(false)
                val rw = RandomAccessFile(f, "rw")
                // Replay starts from the first record of the file.
                rw.seek(0)
                simulFile = rw
                // Starting replay reads the first record and schedules the rest, so simulFile must
                // be assigned before this call.
                startSimulFile(true)
                aCompletion?.invoke(null)
            } else {
                useKMSDK = false
                startLocationWithCallback(aCompletion)
            }
        } else if (SimulNavigator.locationSimul) {
            useKMSDK = true
            startKmLocation(true, aCompletion)
        } else if (SimulNavigator.configuration!!.positioningMode() == 0 ||
            SimulNavigator.configuration!!.positioningMode() == 3) {
            useKMSDK = true
            startKmLocation(false, aCompletion)
        } else {
            useKMSDK = false
            startLocationWithCallback(aCompletion)
        }
    }

    fun checkGPSSettingStatus() {
        // On the SDK path the check goes to the controller; otherwise the fused provider checks
        // settings. If the matching object is null, nothing happens.
        if (useKMSDK) {
            kmLocationMgr?.let {
                it.locationSensorController?.checkGPSSettingStatus()
            }
        } else {
            fusedProvider?.checkSettings()
        }
    }

    /**
     * A live controller answers directly. With no controller but a simulation player, every
     * feature is reported available; with neither, or with no kmLocationMgr, the result is false.
     */
    fun isFeatureAvailable(kmFeatureAvailability: FeatureType): Boolean {
        kmLocationMgr?.let {
            it.locationSensorController?.let { controller ->
                return controller.isFeatureAvailable(kmFeatureAvailability)
            } ?: run {
                it.simulationPlayer?.let {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Each record is 1 byte for valid, eight 4-byte ints, an 8-byte timestamp and 3 trust bytes,
     * 44 bytes in all, matching the block size read during replay. The position is truncated to
     * ints; for example, x 127.9 is stored as 127.
     */
    fun logging(aGpsData: GpsData) {
        // gps 로그 남기기.
        if (gpsLogging && gpsLogFile != null) {
            gpsLogFile?.apply {
                writeByte(BoolConverter.toInt(aGpsData.valid))
                writeInt(aGpsData.pos.x.toInt())
                writeInt(aGpsData.pos.y.toInt())
                writeInt(aGpsData.speed)
                writeInt(aGpsData.angle)
                writeInt(aGpsData.altitude)
                writeInt(aGpsData.hdop)
                writeInt(aGpsData.vdop)
                writeInt(aGpsData.openSkyAccuracy)
                writeLong(aGpsData.timestamp.timeInMillis)
                writeByte(BoolConverter.toInt(aGpsData.posTrust))
                writeByte(BoolConverter.toInt(aGpsData.speedTrust))
                writeByte(BoolConverter.toInt(aGpsData.angleTrust))
                KNLog("==> 로깅중")
            }
        }
    }

    override fun onFirstFix(ttffMillis: Int) {
        KNLog("onFirstFix")
    }

    /**
     * The status is handed to GpsSettingStatusDispatcher on the single-thread IO dispatcher, so
     * this callback returns at once.
     */
    override fun onGPSSettingStatus(status: Status) {
        CoroutineScope(DispatcherPools.IoDispatchers.singleThreadDispatcher).launch {
            withContext(DispatcherPools.IoDispatchers.singleThreadDispatcher) {
                with(app.gps.GpsSettingStatusDispatcher(this@GpsManager, status)) { dispatch() }
            }
        }
    }

    @Synchronized
    override fun onLocationChanged(location: Location) {
      // Mock detection uses isMock on API 31 and later and isFromMockProvider on earlier versions.
      val isMock = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            location.isMock
        } else {
            @Suppress("DEPRECATION")
            location.isFromMockProvider
        }

        // Mock fixes are rejected unless the gateway URL equals the fixed sandbox address.
        val blockMockLocation = SimulNavigator.gwUrl != "https://sandbox-gateway.example"
        if (blockMockLocation && isMock) {
            // A rejected mock fix is reported only on the platform path; on the SDK path it is
            // dropped without notice.
            if (!useKMSDK) {
                CoroutineScope(DispatcherPools.IoDispatchers.singleThreadDispatcher).launch {
                    withContext(DispatcherPools.IoDispatchers.singleThreadDispatcher) {
                        with(app.gps.MockLocationDispatcher(this@GpsManager, location)) { dispatch() }
                    }
                }
            }
        } else {
            val gpsData = GpsData(location)
            if (useKMSDK) {
                // On the SDK path the fix goes straight to handleGpsData, skipping staging,
                // prediction and the location-listener broadcast.
                handleGpsData(gpsData)
            } else /* use google geolocation api */ {
                when (location.provider) {
                    LocationManager.GPS_PROVIDER -> {
                        // positioningOpt 1: the first GNSS fix stops fused updates. The field
                        // keeps its reference, so later stop calls reach the same instance.
                        if (SimulNavigator.configuration!!.positioningOpt == 1) {
                            // no more fusing!!
                            fusedProvider?.stop()
                        }
                    }
                    else -> {
                        // positioningOpt 2: any fix from a non-GNSS provider stops the GNSS
                        // provider and releases it.
                        if (SimulNavigator.configuration!!.positioningOpt == 2) {
                            gpsProvider?.apply {
                                stop()
                            }
                            gpsProvider = null
                        }
                    }
                }
                // The fix is staged for the next 100 ms tick rather than delivered at once, and
                // the raw fix and Location are broadcast to location listeners separately.
                processGpsData(gpsData)
                CoroutineScope(DispatcherPools.IoDispatchers.singleThreadDispatcher).launch {
                    withContext(DispatcherPools.IoDispatchers.singleThreadDispatcher) {
                        with(app.gps.LocationDispatcher(this@GpsManager, gpsData, location)) { dispatch() }
                    }
                }
            }

            // GPS로그를 남긴다.
            logging(gpsData)
        }
    }

    override fun onMotionActivityDetected(motionActivity: MotionActivityType) {
        // A when expression over the enum must be exhaustive, so a new MotionActivityType constant
        // will not compile until it gets a label here.
        val motionString = when (motionActivity) {
            MotionActivityType.WALKING -> {
                "Motion : WALKING"
            }
            MotionActivityType.RUNNING -> {
                "Motion : RUNNING"
            }
            MotionActivityType.VEHICLE -> {
                "Motion : VEHICLE"
            }
            MotionActivityType.BICYCLE -> {
                "Motion : BICYCLE"
            }
            MotionActivityType.STOPPED -> {
                "Motion : STOPPED"
            }
            MotionActivityType.UNKNOWN -> {
                "Motion : UNKNOWN"
            }
        }
        motionReceiver?.didReceiveMotionActivity(motionString)
    }

    override fun onRapidSensorChanged(rapidChangedEvent: RapidChangeType) {
        // Same mapping pattern as the motion labels; the labels are forwarded to motionReceiver as
        // plain strings.
        val rapidMsg = when (rapidChangedEvent) {
            RapidChangeType.UNKNOWN -> {
                "RapidChange : Unknown"
            }
            RapidChangeType.RAPID_ACCEL -> {
                "RapidChange : 급가속"
            }
            RapidChangeType.RAPID_DECEL -> {
                "RapidChange : 급감속"
            }
            RapidChangeType.RAPID_LANE_CHAGNE -> {
                "RapidChange : 급차선변경"
            }
            RapidChangeType.RAPID_OVERTAKING -> {
                "RapidChange : 급앞지르기"
            }
            RapidChangeType.RAPID_TURN -> {
                "RapidChange : 급회전"
            }
        }
        motionReceiver?.didReceiveRapidSensor(rapidMsg)
    }

    /**
     * Raw fixes skip handleGpsData, staging and file logging and go only to location listeners on
     * the main looper. Mock fixes are rejected by the same sandbox rule regardless of useKMSDK and
     * are reported through didReceiveLocationDataFromMock.
     */
    override fun onRawDataChanged(location: Location) {
        val isMock = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            location.isMock
        } else {
            @Suppress("DEPRECATION")
            location.isFromMockProvider
        }

        val blockMockLocation = SimulNavigator.gwUrl != "https://sandbox-gateway.example"

        if (blockMockLocation && isMock) {
            CoroutineScope(DispatcherPools.IoDispatchers.singleThreadDispatcher).launch {
                withContext(DispatcherPools.IoDispatchers.singleThreadDispatcher) {
                    MockLocationBroadcastCoroutine(this@GpsManager, location).execute(this)
                }
            }
        } else {
            // This GpsData is built with false as its second argument, unlike the fixes in
            // onLocationChanged.
            val gpsData = GpsData(location, false)
            CoroutineScope(DispatcherPools.IoDispatchers.singleThreadDispatcher).launch {
                withContext(DispatcherPools.IoDispatchers.singleThreadDispatcher) {
                    LocationBroadcastCoroutine(this@GpsManager, gpsData, location).execute(this)
                }
            }
        }
    }

    override fun onStarted() {
        KNLog("onStarted")
    }

    /**
     * The GPS-setting listeners are fetched through the actor, then called on the main looper with
     * the status and extras.
     */
    override fun onStatusChanged(status: Int, extras: Bundle) {
        CoroutineScope(DispatcherPools.IoDispatchers.singleThreadDispatcher).launch {
            withContext(DispatcherPools.IoDispatchers.singleThreadDispatcher) {
                StatusBroadcastCoroutine(this@GpsManager, status, extras).execute(this)
            }
        }
    }

    override fun onStopped() {
        KNLog("onStopped")
    }

    /**
     * Registration runs through GpsSettingRequester on the IO dispatcher, so the delegate may not
     * yet be in the list when this returns.
     */
    fun addGPSSettingsReceiver(delegate: GpsSettingListener) {
        CoroutineScope(DispatcherPools.IoDispatchers.singleThreadDispatcher).launch {
            withContext(DispatcherPools.IoDispatchers.singleThreadDispatcher) {
                with(app.gps.GpsSettingRequester(this@GpsManager, delegate)) { request() }
            }
        }
    }

    /**
     * Every provider is stopped before the source is chosen again. The completion is wrapped so
     * that it always runs on the main looper, even on paths that complete synchronously.
     */
    fun reinitialize(aCompletion: ((ErrorDetails?) -> Unit)?) {
        // 모든 리스너 제거
        stopLocationManager()
        initializeWithCompletion(MainThreadCallback(aCompletion))
    }

    /**
     * Sends a SEND_UPDATE command for the delegate against gpsSettingDelegates and waits on the IO
     * dispatcher until the actor answers.
     */
    fun removeGPSSettingsReceiver(delegate: GpsSettingListener) {
        CoroutineScope(DispatcherPools.IoDispatchers.singleThreadDispatcher).launch {
            withContext(DispatcherPools.IoDispatchers.singleThreadDispatcher) {
                ObserverSendCoroutine(this@GpsManager, delegate).execute(this)
            }
        }
    }

    /**
     * Sends a SEND_NOTIFY command for the delegate against locationDelegates through the actor.
     */
    fun requestLocationUpdate(delegate: LocationDataListener) {
        CoroutineScope(DispatcherPools.IoDispatchers.singleThreadDispatcher).launch {
            withContext(DispatcherPools.IoDispatchers.singleThreadDispatcher) {
                ListenerNotifyCoroutine(this@GpsManager, delegate).execute(this)
            }
        }
    }

    /**
     * Sends a SEND_NOTIFY command for the delegate against updateDelegates through the actor.
     */
    fun requestUpdate(delegate: GpsDataListener) {
        CoroutineScope(DispatcherPools.IoDispatchers.singleThreadDispatcher).launch {
            withContext(DispatcherPools.IoDispatchers.singleThreadDispatcher) {
                ResultNotifyCoroutine(this@GpsManager, delegate).execute(this)
            }
        }
    }

    /**
     * Hands the delegate and this manager to requestLocation on the IO dispatcher; the caller does
     * not wait.
     */
    fun stopLocationUpdate(delegate: LocationDataListener) {
        CoroutineScope(DispatcherPools.IoDispatchers.singleThreadDispatcher).launch {
            withContext(DispatcherPools.IoDispatchers.singleThreadDispatcher) {
                requestLocation(this@GpsManager, delegate)
            }
        }
    }

    /**
     * Hands the delegate and this manager to requestGpsData on the IO dispatcher; the caller does
     * not wait.
     */
    fun stopUpdate(delegate: GpsDataListener) {
        CoroutineScope(DispatcherPools.IoDispatchers.singleThreadDispatcher).launch {
            withContext(DispatcherPools.IoDispatchers.singleThreadDispatcher) {
                requestGpsData(this@GpsManager, delegate)
            }
        }
    }

    // Internal methods
    internal fun dealloc() {
        // The GNSS provider is released by removing its listener from the LocationManager
        // directly, while the fused and motion providers use stop().
        gpsProvider?.let { locMgr ->
            locMgr.locationManager.removeUpdates(locMgr.locationListener)
        }
        gpsProvider = null

        fusedProvider?.let {
            it.stop()
        }
        fusedProvider = null

        kmLocationMgr?.let {
            it.stop()
        }
        kmLocationMgr = null

        // 자료구조초기화
        gpsSettingDelegates.clear()
        recentGpsLogs.clear()
        updateDelegates.clear()
        locationDelegates.clear()

        gpsLogFile?.close()
        gpsLogFile = null
        simulFile?.close()
        simulFile = null
        simulGpsData = null

        // Cancelling the shared Timer also cancels every task scheduled on it; java.util.Timer
        // throws IllegalStateException on any later schedule call on this instance.
        timer.cancel()
        timer.purge()

        simulatedGps = null
        // The task references are only dropped here; their tasks were already cancelled with the
        // Timer.
        simulUpdateTimer = null

        mapMatching = null
        simulTask = null
        routeTask = null

        motionReceiver = null
        useKMSDK = false
    }

    /**
     * This affects only the motion SDK path. Always keeps updates in the background. WhenOnGuide
     * keeps them only while the primary guidance model is past its Init state, and makes no call
     * when there is no guidance manager. Any other type turns background updates off.
     */
    internal fun inBackground(aInBackground: Boolean) {
        if (aInBackground) {
            when (backgroundUpdateType) {
                BackgroundUpdateType.KNGPSBackgroundUpdateType_Always -> {
                    kmLocationMgr?.let {
                        it.locationSensorController?.onAppBackgrounded(true)
                    }
                }
                BackgroundUpdateType.KNGPSBackgroundUpdateType_WhenOnGuide -> {
                    SimulNavigator.guidanceManager?.let { guidanceManager ->
                        var enableGps = false
                        guidanceManager.primaryModel?.let { model ->
                            enableGps = (model.guideState != GuideState.KNGuideState_Init)
                        }
                        kmLocationMgr?.let {
                            it.locationSensorController?.onAppBackgrounded(enableGps)
                        }
                    }
                }
                else -> {
                    kmLocationMgr?.let {
                        it.locationSensorController?.onAppBackgrounded(false)
                    }
                }
            }
        } else {
            kmLocationMgr?.let {
                it.locationSensorController?.onAppForegrounded()
            }
        }
    }

    /**
     * The token is written into the SDK config's auth object; null becomes an empty string, and
     * nothing happens without a motion manager.
     */
    internal fun setAuthToken(aAuthToken: String?) {
        kmLocationMgr?.let { it.motionSensor?.auth?.authToken = aAuthToken ?: ""  }
    }

    /**
     * Forwarded to the live controller only; simulation has no controller, so the call does
     * nothing there.
     */
    internal fun setCarConnected(connected: Boolean) {
        kmLocationMgr?.let { it.locationSensorController?.setCarConnected(connected) }
    }

    /**
     * Null becomes an empty string, stored as the auth user id.
     */
    internal fun setCsId(aCsId: String?) {
        kmLocationMgr?.let { it.motionSensor?.auth?.userId = aCsId ?: "" }
    }

    /**
     * Acts only when the flag changes. Enabling closes any open log, makes sure the GPSLog
     * directory exists and creates the first file name that does not exist yet. If opening fails,
     * gpsLogFile stays null and logging() writes nothing while gpsLogging stays true.
     */
    internal fun setGpsLogging(yesOrNo: Boolean, destName: String?) {
        if (gpsLogging != yesOrNo) {
            gpsLogging = yesOrNo

            if (yesOrNo) {
                gpsLogFile?.close()

                val logDir = "${KNGetRootDir()}${File.separator}GPSLog"
                KNMakeDirIfNotExist(logDir)

                // 아직 없는 파일 이름이 나올 때까지 번호를 올린다
                var idx = 0
                // Indices are probed from 0 upward; for example, if the names for 0 and 1 exist,
                // the file for index 2 is created.
                while (true) {
                    val logFileName = buildLogFileName(idx, destName ?: "목적지")
                    val raw = "$logDir${File.separator}$logFileName"
                    val f = File(raw)
                    if (!f.exists()) {
                        gpsLogFile = try {
                            RandomAccessFile(f, "rw")
                        } catch (e: FileNotFoundException) {
                            null
                        }
                        break
                    }
                    idx++
                }
            } else {
                gpsLogFile?.close()
                gpsLogFile = null
            }
        }
    }

    internal fun setRouteId(aRouteId: String?) {
        kmLocationMgr?.let { it.locationSensorController?.setRouteId(aRouteId ?: "") }
    }

    fun simulationFromStart(aStart: Poi, aGoal: Poi, aVias: List<Poi>?, aMaxSpd: Int, aUseSamePace: Boolean = false) {
        // Defaults to recommended priority, no avoid options and no car options.
        simulationFromStart(
            aStart = aStart,
            aGoal = aGoal,
            aVias = aVias,
            aPriority = RoutePriority.KNRoutePriority_Recommand,
            aAvoidOptions = RouteAvoidOption.KNRouteAvoidOption_None.value,

            aRouteConfig = null,
            aMaxSpd = aMaxSpd,
            aUseSamePace = aUseSamePace
        )
    }


    /**
     * Stops the live sources, or only closes the replay file when one is open, and makes sure the
     * 100 ms update task runs. Both recent and last valid fix are seeded at the start position.
     * The trip request then runs RouteConfigCallback, which applies car options and requests a
     * route whose result goes to RouteSimulationCallback.
     */
    fun simulationFromStart(
        aStart: Poi,
        aGoal: Poi,
        aVias: List<Poi>?,
        aPriority: RoutePriority,
        aAvoidOptions: Int,
        aRouteConfig: CarOptions?,
        aMaxSpd: Int,
        aUseSamePace: Boolean
    ) {
        // gps file simulate
        if (SimulNavigator.gpsFileSimul) {
            if (simulFile != null) {
                startSimulFile(false)
            } else {
                stopLocationManager()
            }
        } else {
            stopLocationManager()
        }

        // 100ms마다 GPS 업데이트
        if (simulUpdateTimer == null) {
            // The update task is created only if none exists, so repeated calls do not stack 100
            // ms tasks.
            simulTick = 0
            simulUpdateTimer = object : TimerTask() {
                override fun run() {
                    update()
                }
            }
            simulUpdateTimer?.let { timer.schedule(it, 0, 100) }
        }

        // A default GpsData carries only the start position; recentGpsData and lastValidGpsData
        // share this one object.
        val startGpsData = GpsData()
        startGpsData.pos = DoublePoint(aStart.pos.x.toDouble(),aStart.pos.y.toDouble())
        recentGpsData = startGpsData
        lastValidGpsData = recentGpsData

        // aMaxSpd and aUseSamePace travel through the callback as simulationType and
        // simulationFlag.
        SimulNavigator.makeTripWithStart(
            aStart, aGoal, aVias,
            aCompletion = RouteConfigCallback(
                carOptions = aRouteConfig,
                routePriority = aPriority,
                routeMode = aAvoidOptions,
                gpsManager = this@GpsManager,
                simulationType = aMaxSpd,
                simulationFlag = aUseSamePace
            )
        )
    }

    fun startLocationWithCallback(function: ((ErrorDetails?) -> Unit)?) {
        // The providers are created on the main looper, and the completion is called from there.
        // The update task below is replaced at once on the calling thread.
        Handler(Looper.getMainLooper()).post {
            initGoogleLocation(this, function)
        }

        // The earlier task is cancelled before a new one is scheduled, so only one 100 ms update
        // task runs.
        simulUpdateTimer?.cancel()

        // 100ms마다 GPS 업데이트
        simulTick = 0
        simulUpdateTimer = object : TimerTask() {
            override fun run() {
                update()
            }
        }
        simulUpdateTimer?.let { timer.schedule(it, 0, 100) }
    }

    companion object {
        /**
         * GNSS 위치를 시작하고, Google Play 서비스가 있으면 Fused 위치도 시작한다.
         */
        private fun initGoogleLocation(
            manager: GpsManager,
            function: ((ErrorDetails?) -> Unit)?
        ) {
            // GNSS is always started. The fused provider starts only when Play services report
            // SUCCESS; without it, positioningOpt 2 reports error C105, and any other option
            // completes with null.
            val gnssLocationMgr = GnssLocation(manager.application, manager, manager)
            gnssLocationMgr.start()
            manager.gpsProvider = gnssLocationMgr

            if (GoogleApiAvailability.getInstance()
                    .isGooglePlayServicesAvailable(manager.application.applicationContext) == ConnectionResult.SUCCESS
            ) {
                val fusedLocationMgr = FusedLocation(manager.application, manager)
                fusedLocationMgr.startLocationClient()
                manager.fusedProvider = fusedLocationMgr
                function?.invoke(null)
            } else {
                if (SimulNavigator.configuration!!.positioningOpt == 2) {
                    val details = ErrorFactory.errorWithCode("C105", "SDK GPS initialize Failed")
                    function?.invoke(details)
                } else {
                    function?.invoke(null)
                }
            }
        }
    }

    internal fun startLoggingWithTransId(aTransId: String?) {
        // A non-null transaction id starts an SDK trip and null stops it; without a live
        // controller nothing happens.
        kmLocationMgr?.let {
            if (aTransId != null) {
                it.locationSensorController?.startTrip(aTransId)
            } else {
                it.locationSensorController?.stopTrip()
            }
        }
    }

    internal fun stopLocationManager() {
        // The field is cleared before stop(), so a callback arriving during stop sees no provider.
        // Null providers are skipped, so repeated calls do nothing more.
        fusedProvider?.apply {
            fusedProvider = null
            stop()
        }

        gpsProvider?.apply {
            gpsProvider = null
            stop()
        }

        kmLocationMgr?.apply {
            stop()
            kmLocationMgr = null
        }
    }

    /**
     * Only origin fixes update recentGpsData, lastValidGpsData (when valid) and the
     * configuration's last fix. Predicted and route-matched copies have isOrigin false and only
     * reach listeners. Valid, position-trusted origin fixes also start GpsLogRequester, and every
     * fix goes to GpsDataDispatcher.
     */
    fun handleGpsData(gpsData: GpsData) {
        if (gpsData.isOrigin) {
            recentGpsData = gpsData
            SimulNavigator.configuration?.lastGpsData = gpsData
            if (recentGpsData.valid) {
                lastValidGpsData = recentGpsData
            }
            if (recentGpsData.valid && recentGpsData.posTrust) {
                CoroutineScope(DispatcherPools.IoDispatchers.singleThreadDispatcher).launch {
                    withContext(DispatcherPools.IoDispatchers.singleThreadDispatcher) {
                        with(app.gps.GpsLogRequester(this@GpsManager)) { request() }
                    }
                }
            }
        }
        CoroutineScope(DispatcherPools.IoDispatchers.singleThreadDispatcher).launch {
            withContext(DispatcherPools.IoDispatchers.singleThreadDispatcher) {
                with(app.gps.GpsDataDispatcher(this@GpsManager, gpsData)) { dispatch() }
            }
        }
    }

    fun processGpsData(gpsData: GpsData) {
        // 경로 시뮬레이션 중이면 마지막 구간의 속도로 다음 위치를 만든다
        if (SimulNavigator.routeSimul) {
            // With a last segment, a task starting 500 ms later replaces the staged fix with the
            // match nearest that segment's origin speed, then cancels itself, so it runs once.
            val lastSegment = mapMatching?.segments?.lastOrNull()
            if (lastSegment != null) {
                val task = object : TimerTask() {
                    override fun run() {
                        if (mapMatching != null) {
                            val matched = mapMatching!!.nearestSegment(lastSegment.gpsOrigin.speed)
                            val simulated = GpsData(matched.gpsMatched)
                            simulated.isOrigin = false
                            simulatedGps = simulated
                            cancel()
                            routeTask = null
                        }
                    }
                }
                routeTask = task
                timer.schedule(task, 500L, 500L)
            }
        }

        // 직전 위치와 비교해 0.5초 뒤의 위치를 추정해 둔다
        if (gpsData.valid && gpsData.posTrust && recentGpsData.valid &&
            (gpsData.pos.x != recentGpsData.pos.x || gpsData.pos.y != recentGpsData.pos.y)
        ) {
            // Prediction requires 0 < elapsed < 2 seconds; equal timestamps, out-of-order fixes
            // and gaps of two seconds or more are skipped.
            val elapsed = gpsData.timestamp.diffSeconds(recentGpsData.timestamp)
            if (elapsed > 0.0f && elapsed < 2.0f) {
                val predicted = GpsData(gpsData)
                predicted.isOrigin = false
                val predictedPos = DoublePoint(0.0, 0.0)
                val x = gpsData.pos.x
                // ratio scales the last movement to half a second. For example, from (100,200) to
                // (110,200) over 1.0 s gives ratio 0.5 and a predicted x of 110 + 10×0.5 = 115.
                val ratio = (0.5f / elapsed).toDouble()
                predictedPos.x = (gpsData.pos.x - recentGpsData.pos.x) * ratio + x
                val y = gpsData.pos.y
                predictedPos.y = (gpsData.pos.y - recentGpsData.pos.y) * ratio + y
                predicted.pos = DoublePoint(predictedPos.x, predictedPos.y)
                // The copy starts with the new speed, so the difference is new minus previous. For
                // example, previous 40 and new 50 give 50 + 10×0.5 = 55, never below 0.
                if (predicted.speed != recentGpsData.speed && predicted.speed > 0 && recentGpsData.speed > 0) {
                    predicted.speed = Math.max(0,
                        gpsData.speed + ((predicted.speed - recentGpsData.speed) * ratio).toInt())
                }
                // Negative angles mean no heading is available and are left unchanged; otherwise
                // ratio times the angle change is added using GeometryUtils.
                if (predicted.angle != recentGpsData.angle && predicted.angle >= 0 && recentGpsData.angle >= 0) {
                    predicted.angle = GeometryUtils.addAngles(predicted.angle,
                        (ratio * GeometryUtils.angleDelta(recentGpsData.angle, predicted.angle)).toInt())
                }
                predicted.pos = predictedPos
                val ts = predicted.timestamp
                ts.timeInMillis += 500
                val task = object : TimerTask() {
                    override fun run() {
                        synchronized(this@GpsManager) {
                            // The prediction is staged only if, 500 ms later, recentGpsData is
                            // still this very fix and nothing else is staged. Any newer origin fix
                            // or staged fix wins.
                            if (recentGpsData === gpsData && simulatedGps == null) {
                                simulatedGps = predicted
                            }
                        }
                        cancel()
                        if (routeTask === this) routeTask = null
                    }
                }
                routeTask = task
                timer.schedule(task, 500L, 500L)
            }
        }
        // The raw fix is staged last, so the next tick delivers it; the prediction or route match
        // can replace it only after 500 ms.
        simulatedGps = gpsData
    }

    // gps simul

    /**
     * GPS 시뮬레이션 파일 입출력 시작/종료
     */
    fun startSimulFile(start: Boolean) {
        // Live providers are always stopped first. With start true, the update task is ensured,
        // the count reset and the first 44-byte record read before playNextSimulLog takes over;
        // simulFile!! throws if no file is open. With start false, the replay task is cancelled
        // and the file closed.
        stopLocationManager()

        if (start) {
            if (simulUpdateTimer == null) {
                simulTick = 0
                simulUpdateTimer = object : TimerTask() {
                    override fun run() {
                        update()
                    }
                }
                simulUpdateTimer?.let { timer.schedule(it, 0, 100) }
            }

            // 수행 시작
            val logSize = 44
            // Records are fixed 44-byte blocks, as written by logging(), parsed by GpsData(buffer).
            val buffer = ByteArray(logSize)
            simulCount = 0

            // A read returning fewer than 44 bytes but not -1 is still parsed as a record.
            if (simulFile!!.read(buffer) != -1) {
                // 첫번째 주행 레코드 읽음
                simulGpsData = GpsData(buffer)
                playNextSimulLog()
            } else {
                KNLog("===> 시뮬데이터 없음")
            }
        } else {
            // 타이머 취소
            simulTask?.cancel()
            simulTask = null

            // 파일 종료
            simulFile?.close()
            simulFile = null
        }
    }

    /**
     * Stages the record read ahead, then looks for the next record with a later timestamp and
     * schedules itself after exactly that gap. For example, a current record at 1000 ms followed
     * by records at 1000 and 1200 skips the first and runs again after 200 ms. Replay stops and
     * the file closes when no later record remains.
     */
    fun playNextSimulLog() {
        simulGpsData?.let { simulGpsData ->
            processGpsData(simulGpsData)
            simulCount++

            // 다음거 읽기
            val logSize = 44
            val buffer = ByteArray(logSize)
            if (simulFile!!.read(buffer) != -1) {
                var gpsData = GpsData(buffer)

                var diff = gpsData.timestamp.diffMillis(this@GpsManager.simulGpsData!!.timestamp)
                // Records whose timestamps are not after the current one are skipped until a later
                // record or end of file is found.
                while (diff <= 0 && simulFile!!.read(buffer) != -1) {
                    gpsData = GpsData(buffer)
                    diff = gpsData.timestamp.diffMillis(this@GpsManager.simulGpsData!!.timestamp)
                }
                if (diff <= 0) {
                    startSimulFile(false)
                } else {
                    KNLog("simulCnt : ${simulCount}, valid : ${this@GpsManager.simulGpsData!!.valid} (${this@GpsManager.simulGpsData!!.pos.x}, ${this@GpsManager.simulGpsData!!.pos.y})")
                    // The later record becomes the read-ahead record for the next scheduled call.
                    this@GpsManager.simulGpsData = gpsData
                    val simulTask = object : TimerTask() {
                        override fun run() {
                            playNextSimulLog()
                            this.cancel()
                            this@GpsManager.simulTask = null
                        }
                    }
                    this@GpsManager.simulTask = simulTask
                    // Scheduled with the gap as its period, but the task cancels itself after one
                    // run, so each record is played once.
                    timer.schedule(simulTask, diff, diff)
                }
            } else {
                startSimulFile(false)
            }
        } ?: run {
            startSimulFile(false)
        }
    }
    fun sendExternalIndoorLog(code: Int, logMsg: String) { }
    /**
     * Stops the live sources, or closes an open replay file, and makes sure the update task runs.
     * With a route, a new matcher reuses the previous matcher's segments and route simulation
     * starts. Without one, replay and route tasks are cancelled, the staged fix is cleared and
     * recentGpsData is reset to a default fix marked valid.
     */
    internal fun simulationWithMapMatching(aMapMatching: RouteGuide?) {
        if (SimulNavigator.gpsFileSimul) {
            if (simulFile != null) {
                startSimulFile(false)
            } else {
                stopLocationManager()
            }
        } else {
            stopLocationManager()
        }

        if (simulUpdateTimer == null) {
            simulTick = 0
            simulUpdateTimer = object : TimerTask() {
                override fun run() {
                    update()
                }
            }
            simulUpdateTimer?.let { timer.schedule(it, 0, 100) }
        }

        // 지도매칭
        if (aMapMatching != null) {
            val prevMapMatching = mapMatching
            mapMatching = RouteMapMatcher(aMapMatching.route, prevMapMatching?.segments)

            doRouteSimulWithMaxSpeed(SimulNavigator.routeSimulMaxSpeed, SimulNavigator.routeSimulUseSamePace)
        } else {
            mapMatching = null
            simulTask?.let { it.cancel() }
            simulTask = null
            routeTask?.cancel()
            routeTask = null
            simulatedGps = null

            recentGpsData = createDefaultGpsData()
            recentGpsData.valid = true

        }
    }

    /**
     * Under the manager's lock, a GuidanceVolumeTask is started once per second only when no
     * simulTask exists. Its tick counter starts at 10 and is shared with the task through an
     * IntRef.
     */
    internal fun doRouteSimulWithMaxSpeed(maxTestSpeed: Int, usePaceFlag: Boolean) {
            synchronized(this) {
                if (simulTask == null) {
                    val tick = Ref.IntRef()
                    tick.element = 10
                    simulatedGps = null

                    val task = GuidanceVolumeTask(this,tick,maxTestSpeed,usePaceFlag)
                    simulTask = task
                    timer.schedule(task, 0, 1000)
                }
            }
    }


    // #region Internal Callback Types

    /**
     * Callback for route planner setup (request error check).
     * Call back route planner and simulation.
     */
    private class RouteConfigCallback(

        val carOptions: CarOptions?,
        val routePriority: RoutePriority,
        val routeMode: Int,
        val gpsManager: GpsManager,
        val simulationType: Int,
        val simulationFlag: Boolean

    ) : (ErrorDetails?, RoutePlanner?) -> Unit {

        /**
         * Configures and starts routing only when no error arrived; a null planner means neither
         * call happens.
         */
        override fun invoke(error: ErrorDetails?, planner: RoutePlanner?) = error.let {

            if (it == null) {

                planner?.setRouteConfig(

                    carOptions

                )

                planner?.routeWithPriority(

                    routePriority,

                    routeMode,

                    RouteSimulationCallback(gpsManager, simulationType, simulationFlag)

                )

            }

        }

    }

    /**
     * Sends a notify command for the given listener to the update delegates and waits until it is handled.
     */
    private class ResultNotifyCoroutine(

        val manager: GpsManager,
        val listener: GpsDataListener

    ) {

        /**
         * Creates an actor in the given scope, sends one command carrying a CompletableDeferred,
         * suspends until the actor completes it, then closes the channel so the actor ends.
         */
        suspend fun execute(

            bridge: CoroutineScope

        ) {

            // A new actor is created for every request, so requests from different calls each run
            // against their own channel.
            val channel = bridge.arrayListActor<GpsDataListener, Any?>()

            val deferred = CompletableDeferred<Any?>()

            channel.send(

                WorkPoolItem(

                    workType = ListenerCommand.SEND_NOTIFY,

                    bodyObj = manager.updateDelegates,

                    obj = listener,

                    response = deferred

                )
            )

            // Waits until the actor has handled the command before the channel is closed.
            deferred.await()

            channel.close()

        }

    }

    /**
     * Sends a notify command for the given listener to the location delegates and waits until it is handled.
     */
    private class ListenerNotifyCoroutine(

        val manager: GpsManager,
        val listener: LocationDataListener

    ) {

        /**
         * Same request-and-wait sequence as ResultNotifyCoroutine, but aimed at locationDelegates.
         */
        suspend fun execute(

            bridge: CoroutineScope

        ) {

            val channel = bridge.arrayListActor<LocationDataListener, Any?>()

            val deferred = CompletableDeferred<Any?>()

            channel.send(

                WorkPoolItem(

                    workType = ListenerCommand.SEND_NOTIFY,

                    bodyObj = manager.locationDelegates,

                    obj = listener,

                    response = deferred

                )
            )

            deferred.await()

            channel.close()

        }

    }

    /**
     * Sends a SEND_UPDATE command for a GPS-setting listener against gpsSettingDelegates and waits
     * until the actor completes the deferred.
     */
    private class ObserverSendCoroutine(

        val manager: GpsManager,
        val listener: GpsSettingListener

    ) {

        suspend fun execute(

            bridge: CoroutineScope

        ) {

            val channel = bridge.arrayListActor<GpsSettingListener, Any?>()

            val deferred = CompletableDeferred<Any?>()

            channel.send(

                WorkPoolItem(

                    workType = ListenerCommand.SEND_UPDATE,

                    bodyObj = manager.gpsSettingDelegates,

                    obj = listener,

                    response = deferred

                )
            )

            deferred.await()

            channel.close()

        }

    }

    private class StatusBroadcastCoroutine(

        val manager: GpsManager,
        val status: Int,
        val extras: Bundle

    ) {

        suspend fun execute(

            bridge: CoroutineScope

        ) {

            // A SEND_FETCH command with a null listener has the actor complete the deferred with a
            // list of GPS-setting listeners.
            val channel = bridge.arrayListActor<GpsSettingListener, ArrayList<GpsSettingListener>>()

            val deferred = CompletableDeferred<ArrayList<GpsSettingListener>>()

            channel.send(

                WorkPoolItem(

                    workType = ListenerCommand.SEND_FETCH,

                    bodyObj = manager.gpsSettingDelegates,

                    obj = null,

                    response = deferred

                )
            )

            val output = deferred.await()

            channel.close()

            // Listeners are called on the main looper after the channel is closed, so their
            // callbacks run on the UI thread.
            Handler (Looper.getMainLooper()) .post {

                output.forEach {

                    it.onStatusChanged(
                        status = status,
                        extras = extras
                    )

                }

            }

        }

    }

    /**
     * Wraps a completion so that it runs on the main looper whatever thread reports the result.
     */
    private class MainThreadCallback(

        val callback: ((ErrorDetails?) -> Unit)?

    ) : (ErrorDetails?) -> Unit {

        /**
         * post returns a Boolean, and the trailing let discards it so that invoke returns Unit as
         * the function type requires.
         */
        override fun invoke(error: ErrorDetails?) = Handler (

            Looper.getMainLooper()

        ) .post {

            callback?.invoke(error)

        }.let { }

    }

    /**
     * Fetches the location listeners through the actor, then calls didReceiveLocationData on the
     * main looper with both the converted fix and the original Location.
     */
    private class LocationBroadcastCoroutine(

        val manager: GpsManager,
        val data: GpsData,
        val location : Location

    ) {

        suspend fun execute(

            bridge: CoroutineScope

        ) {

            val channel = bridge.arrayListActor<LocationDataListener, ArrayList<LocationDataListener>>()

            val deferred = CompletableDeferred<ArrayList<LocationDataListener>>()

            channel.send(

                WorkPoolItem(

                    workType = ListenerCommand.SEND_FETCH,

                    bodyObj = manager.locationDelegates,

                    obj = null,

                    response = deferred

                )
            )

            // The fetched list is iterated on the main thread after the channel is closed.
            val output = deferred.await()

            channel.close()

            Handler (Looper.getMainLooper()) .post {

                output.forEach {

                    it.didReceiveLocationData(
                        aGpsData = data,
                        aLocation = location
                    )

                }

            }

        }

    }

    /**
     * Same fetch-then-post sequence, but the location listeners receive only the original mock
     * Location through didReceiveLocationDataFromMock.
     */
    private class MockLocationBroadcastCoroutine(

        val manager: GpsManager,
        val location : Location

    ) {

        suspend fun execute(

            bridge: CoroutineScope

        ) {

            val channel = bridge.arrayListActor<LocationDataListener, ArrayList<LocationDataListener>>()

            val deferred = CompletableDeferred<ArrayList<LocationDataListener>>()

            channel.send(

                WorkPoolItem(

                    workType = ListenerCommand.SEND_FETCH,

                    bodyObj = manager.locationDelegates,

                    obj = null,

                    response = deferred

                )
            )

            val output = deferred.await()

            channel.close()

            Handler (Looper.getMainLooper()) .post {

                output.forEach {

                    it.didReceiveLocationDataFromMock(
                        aLocation = location
                    )

                }

            }

        }

    }

    // #endregion
}
