/*
 * Singleton location manager that builds one location source chosen by the filter type plus a
 * motion detector, subscribes to their Rx streams, and forwards locations, statuses, motion and
 * rapid-change events to a main listener and to sub-listeners while counting trip statistics on
 * the shared trip report. Callers set the listener and config first. Then startLocationManager
 * creates the sources and, when a config is set, polls for a drive id followed by the server
 * config. stopLocationManager disposes every subscription and drops both sources. Background and
 * foreground callbacks toggle background updates on the sources and add the time spent in
 * background to the trip report.
 */
package app.simulation

import android.annotation.SuppressLint
import android.location.Location
import android.os.Bundle
import app.config2.ConfigGetRequest
import app.config2.DriveIdGenerateRequest
import app.geo3.TripMonitor
import app.indoor.FilteredLocationSource
import app.indoor.FusedLocationManager
import app.indoor.FusedLocationSource
import app.indoor.LegacyLocationManager
import app.indoor.MotionDetector
import app.indoor.TripLocationReporter
import app.location.tracking.LocationTrackingController
import app.location.tracking.TripLocationService
import com.google.android.gms.common.api.Status
import dalrator.core.BaseLocationSdk
import dalrator.core.ResultCode as ENUMStatusCode
import dalrator.core.FilterType
import dalrator.core.IndoorLocation
import dalrator.core.LocationEventListener
import dalrator.core.MotionActivityType
import dalrator.core.RapidChangeType
import dalrator.core.SdkConfig
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.exceptions.MissingBackpressureException
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import qz.LocationSdk
import qz.Logger2

@SuppressLint("CheckResult")
class KMLocationManager private constructor() : BaseLocationSdk() {

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so concurrent first calls to getInstance still
         * create a single instance, and the private constructor leaves this as the only way to get
         * one.
         */
        private val instanceHolder = lazy { KMLocationManager() }

        internal fun getInstance(): KMLocationManager {
            return instanceHolder.value
        }
    }

    /**
     * Built by initFilterUpdater on start and set back to null on stop, so every use goes through
     * a null-safe call.
     */
    internal var filterUpdater: TripLocationService? = null
    /**
     * Built by startContextObservers with the same lifecycle as filterUpdater.
     */
    private var contextRepository: LocationTrackingController? = null
    /**
     * Time of the last backgrounding. Zero means no background period is pending;
     * onAppForegrounded adds the elapsed time to the trip report and resets it to zero.
     */
    private var backgroundTime: Long = 0L
    /**
     * Set on start and again on every delivered location, so onGetLocationSuccess measures the gap
     * between consecutive locations.
     */
    private var startTime: Long = 0L
    internal var kmLocationListener: LocationEventListener? = null
    /**
     * Read by requestConfig to report a config that arrived ten seconds or more after the last
     * sub-listener was added.
     */
    private var lastListenerAddTime = 0L
    private var configReceived = false
    private var driveIdGenerated = false
    /**
     * Duplicates are allowed. Every entry receives each location before the main listener does.
     */
    internal val subListenerList = ArrayList<LocationEventListener>()
    /**
     * Holds every stream subscription, so a single clear in stopLocationManager ends them all.
     */
    private val disposables = CompositeDisposable()

    fun addSubListener(kmLocationListener: LocationEventListener) {
        subListenerList.add(kmLocationListener)
        this.lastListenerAddTime = System.currentTimeMillis()
    }

    fun removeListener(kmLocationListener: LocationEventListener) {
        // Matching uses identity hash codes rather than equals. removeCount ends up with the last
        // matching index, so a listener added twice loses only its later entry per call.
        val KMListenerHash = System.identityHashCode(kmLocationListener)
        var removeCount: Int? = null
        subListenerList.forEachIndexed { index, subListener ->
            val subKMListHash = System.identityHashCode(subListener)
            if (KMListenerHash == subKMListHash) {
                removeCount = index
            }
        }

        // When nothing matches, the list is left unchanged.
        removeCount?.let {
            subListenerList.removeAt(it)
        }
    }

    /**
     * Stores the listener and config, then applies each config section through the base setters
     * before binding the gateway. useSandBox runs before setKMAuth, and useSandBox already
     * re-applies any auth stored earlier.
     */
    internal fun setListenerAndConfig(kmLocationListener: LocationEventListener, kmConfig: SdkConfig) {
        this.kmLocationListener = kmLocationListener
        this.callback = kmConfig
        if (kmConfig != null) {
            useMotionActivity(kmConfig.feature.useMotionActivity)
            useRapidChangedEvent(kmConfig.feature.useRapidChangedEvent)
            useIndoorLocation(kmConfig.feature.useIndoorLocation)
            useSandBox(kmConfig.dev.useSandbox)
            setIntervalTime(kmConfig.algorithm.updateInterval)
            setFilterType(kmConfig.algorithm.filter)
            setConsoleLog(kmConfig.dev.consolePrint)
            kmConfig.feature.setListener(IndoorFeatureListener(kmConfig, this))
            kmConfig.auth.setListener(AuthChangeListener(kmConfig, this))
            if (kmConfig.dev.demoUrl != "") {
                kmLocationGatewayManager.setDemoUrl(kmConfig.dev.demoUrl)
            }
            // The gateway receives auth only when token, app id and service id are all non-null;
            // see setKMAuth.
            setKMAuth(kmConfig.auth.authToken, kmConfig.auth.appId, kmConfig.auth.serviceId)
            setKMUserId(kmConfig.auth.userId)
        }
        bindingGatewayManager()
    }


    /**
     * Resets the source with an empty route id and the start flag before the trans id reaches the
     * gateway, then starts the base trip and trip monitoring.
     */
    override fun startTrip(transId: String) {
        filterUpdater?.initTrip(routeId = "", startOrStop = true)
        kmLocationGatewayManager.setTransId(transId)
        super.startTrip(transId)
        locationSDKMonitoring.startTripMonitoring()
    }

    /**
     * Ends the source's trip before the base stop and sends the monitoring report last.
     */
    override fun stopTrip() {
        filterUpdater?.initTrip(routeId = "", startOrStop = false)
        super.stopTrip()
        locationSDKMonitoring.reportTripMonitoring()
    }


    /**
     * The sources' background updates are switched off only when locationUpdateEnabled is false
     * after the base call. Background indoor updates are always switched on here, and the
     * timestamp is kept for onAppForegrounded.
     */
    override fun onAppBackgrounded(needLocationUpdate: Boolean) {
        super.onAppBackgrounded(needLocationUpdate)
        LocationSdk.isBackground = true
        locationSDKMonitoring.requestMonitoring(TripMonitor.ON_APP_BACKGROUNDED, reason = "needLocationUpdate:$needLocationUpdate")
        if (!locationUpdateEnabled) {
            filterUpdater?.setBackgroundUpdate(locationUpdateEnabled)
            contextRepository?.setBackgroundUpdate(locationUpdateEnabled)
        }
        val needBackgroundIndoorUpdate = true
        LocationSdk.isBackground = needBackgroundIndoorUpdate
        filterUpdater?.setBackgroundIndoor(needBackgroundIndoorUpdate)
        Logger2.printInfo(
            "A10",
            "onAppBackgrounded:$locationUpdateEnabled"
        )
        backgroundTime = System.currentTimeMillis()
    }

    /**
     * Turns background updates back on if they were off, then adds the time spent in background to
     * the trip report. Example: backgrounded at 1,000,000 ms, foregrounded at 1,030,000 ms, with
     * 5,000 already stored, gives 35,000.
     */
    override fun onAppForegrounded() {
        super.onAppForegrounded()
        LocationSdk.isBackground = false
        locationSDKMonitoring.requestMonitoring(TripMonitor.ON_APP_FOREGROUNDED, reason = "foreground")
        if (!locationUpdateEnabled) {
            locationUpdateEnabled = true
            filterUpdater?.setBackgroundUpdate(locationUpdateEnabled)
            contextRepository?.setBackgroundUpdate(locationUpdateEnabled)
        }
        val needBackgroundIndoorUpdate = false
        LocationSdk.isBackground = needBackgroundIndoorUpdate
        filterUpdater?.setBackgroundIndoor(needBackgroundIndoorUpdate)
        Logger2.printInfo("A11", "onAppForegrounded")
        if (backgroundTime != 0L) {
            LocationSdk.tripReportRequest?.let {
                it.tripBackgroundTime =
                    it.tripBackgroundTime + (System.currentTimeMillis() - backgroundTime)
                // A negative total, for example after the device clock moves backwards, is stored
                // as -1.
                if (it.tripBackgroundTime < 0) {
                    it.tripBackgroundTime = -1
                }
            }
            backgroundTime = 0L
        }
    }

    /**
     * Calling stopLocationManager first tears down a running session. isRunning is false
     * afterwards, so the block below runs on every call and rebuilds the sources and subscriptions
     * from scratch.
     */
    override fun startLocationManager() {
        stopLocationManager()
        if (!isRunning) {
            Logger2.printInfo("A03", "startLocationManager, intervalTime:$intervalTime")
            // Replaces the process-wide RxJava error handler. Undeliverable and backpressure
            // errors are only logged; any other error goes to the current thread's
            // uncaught-exception handler.
            RxJavaPlugins.setErrorHandler { throwable ->
                when (throwable) {
                    is UndeliverableException -> {
                        Logger2.printInfo("E11", "UndeliverableException, ${throwable.message}")
                    }
                    is MissingBackpressureException -> {
                        Logger2.printInfo("E11", "MissingBackpressureException, ${throwable.message}")
                    }
                    else -> {
                        Thread.currentThread().uncaughtExceptionHandler?.uncaughtException(Thread.currentThread(), throwable)
                    }
                }
            }
            initFilterUpdater()
            startContextObservers()

            // callback holds the config passed to setListenerAndConfig, so without one no drive id
            // or config is requested.
            if (callback != null) {

                // Polls up to three times, 10 seconds apart, until a drive id and the config are received
                val requestDriveIdAndConfigSubject = Flowable.interval(0L, 10L * 1000L, TimeUnit.MILLISECONDS).onBackpressureDrop().take(3)

                // With an initial delay of zero, the ticks fire at 0, 10 and 20 seconds. Responses
                // arrive asynchronously, so a tick can request again while an earlier request is
                // still in flight. The error consumer ignores errors.
                disposables.add(
                    requestDriveIdAndConfigSubject.subscribe(
                        {

                            if (!driveIdGenerated) {
                                requestDriveId()
                            }
                            // A successful drive id response requests the config itself, so this
                            // branch only retries a config that failed on an earlier tick.
                            if (driveIdGenerated && !configReceived) {
                                requestConfig()
                            }

                        },
                        {
                        }
                    )
                )
            }

            // Listeners get SUCCESS before isRunning is set. startTime starts the gap measurement
            // used for locations.
            val bundle = Bundle()
            bundle.putString("kmstatus_msg", "success")
            kmLocationListener?.onStatusChanged(ENUMStatusCode.SUCCESS.value, bundle)
            isRunning = true
            startTime = System.currentTimeMillis()
        }
    }

    /**
     * clear, unlike dispose, leaves the CompositeDisposable usable for the next start. Setting the
     * sources to null makes the next start build fresh ones.
     */
    override fun stopLocationManager() {
        if (isRunning) {
            filterUpdater?.setBackgroundUpdate(false)
            filterUpdater?.stopUpdate()
            contextRepository?.stopUpdate()
            disposables.clear()

            filterUpdater = null
            contextRepository = null

            isRunning = false
        }
    }

    /**
     * The new type only takes effect on the next startLocationManager, because initFilterUpdater
     * reads filterType there.
     */
    override fun setFilterType(KMFilter: FilterType) {
        super.setFilterType(KMFilter)
        Logger2.printInfo("A06", "setFilterType:${filterType.name}")
    }

    override fun checkGPSSettingStatus() {
        filterUpdater?.checkGPSSettingStatus()
    }

    override fun sendExternalIndoorLog(code: Int, logMsg: String) {
        locationSDKMonitoring.requestMonitoring(eventType = code, reason = logMsg)
    }

    internal fun reportDoubleCall() {
        locationSDKMonitoring.requestMonitoring(99999999)
    }

    /**
     * Each call counts as one route change on the trip report. When
     * TripLocationReporter.isFinRegions is set, it also counts one out-of-service event.
     */
    override fun setRouteId(routeId: String) {
        filterUpdater?.initTrip(routeId)
        kmLocationGatewayManager.setRouteId(routeId)
        LocationSdk.tripReportRequest?.let { it.finRouteChange = it.finRouteChange + 1 }
        if  (TripLocationReporter.isFinRegions) {
            LocationSdk.tripReportRequest?.let { it.finOutOfService = it.finOutOfService + 1 }
        }
    }

    /**
     * A filter type with no branch leaves filterUpdater null. In that case no location, raw or
     * status streams are subscribed, and later calls on the source are skipped.
     */
    private fun initFilterUpdater() {
        when (filterType) {
            FilterType.VEHICLE -> filterUpdater =  FusedLocationManager()
            FilterType.GPS -> filterUpdater =  FusedLocationSource()
            FilterType.GPS_LEGACY -> filterUpdater =  LegacyLocationManager()
            FilterType.GPS_KF -> filterUpdater =  FilteredLocationSource()
            else -> {
            }
        }

        filterUpdater?.apply {
            setKMLocationGatewayMgr(kmLocationGatewayManager)
            setMonitoring(locationSDKMonitoring)
            disposables.add(
                KMStatus.subscribe(this@KMLocationManager::onGetKMStatus)
            )
            disposables.add(
                status.subscribe(this@KMLocationManager::onGetStatus)
            )
            disposables.add(
                location.subscribe(this@KMLocationManager::onGetLocationSuccess)
            )
            disposables.add(
                rawLocation.subscribe(this@KMLocationManager::onGetRawLocationSuccess)
            )
        }
    }

    private fun startContextObservers() {
        // The rapid-change and motion-activity flags are read only here, so changing them takes
        // effect on the next start.
        contextRepository = MotionDetector(rapidChangeEnabled, motionActivityEnabled)
        contextRepository?.apply {
            setKMLocationGatewayMgr(kmLocationGatewayManager)
            disposables.add(
                status.subscribe(this@KMLocationManager::onGetKMStatus)
            )
            disposables.add(
                motionActivity.subscribe(this@KMLocationManager::onGetMotionActivityDetected)
            )
            disposables.add(
                rapidChange.subscribe(this@KMLocationManager::onGetRapidSensorChanged)
            )
        }
    }

    /**
     * Returns a fixed version string for the requested filter type, whichever source is running.
     */
    override fun getAlgoVersion(kmFilter: FilterType): String {
        return when (kmFilter) {
            FilterType.VEHICLE -> "1.2.0"
            FilterType.GPS -> "1.0"
            FilterType.GPS_LEGACY -> "1.0"
            FilterType.GPS_KF -> "1.0"
            else -> {
                "unknown"
            }
        }
    }

    /**
     * Requests are sent on the IO scheduler and results are handled on the computation scheduler.
     * If the gateway has no API provider or service, nothing is sent. A non-200 response is only
     * logged and leaves driveIdGenerated false, so a remaining poll tick retries.
     */
    private fun requestDriveId() {
        Logger2.printInfo("C01", "generateDriveId(transId:${kmLocationGatewayManager.getTransId()},userId:${kmLocationGatewayManager.getUserId()})")
        val request = DriveIdGenerateRequest(
            transId = kmLocationGatewayManager.getTransId(),
            userId = kmLocationGatewayManager.getUserId(),
            deviceInfo = LocationSdk.DEVICE_INFO
        )
        kmLocationGatewayManager.gatewayApiProvider?.apiService?.generateDriveId(request)
            ?.onBackpressureBuffer()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(Schedulers.computation())
            ?.subscribe(
                { response ->
                    if (response.code() == 200) {
                        val driveId = response.body()!!.driveId
                        kmLocationGatewayManager.setDriveId(driveId)
                        Logger2.printInfo("C02", "driveIdGenerateResponse, responce code:200,driveId:$driveId")
                        requestConfig()
                        // The flag is set after requestConfig returns, and since requestConfig
                        // only subscribes, the config response arrives later.
                        driveIdGenerated = true
                    } else {
                        Logger2.printInfo(
                            "C02",
                            "driveIdGenerateResponse, response code:${response.code()}"
                        )
                    }
                },
                { throwable ->
                    throwable.message?.let {
                        val bundle = Bundle()
                        bundle.putString("kmstatus_msg", it)
                        kmLocationListener?.onStatusChanged(ENUMStatusCode.ERROR.value, bundle)
                        Logger2.printError("C02-F", "generateDriveId Fail : $it")
                    }
                    LocationSdk.tripReportRequest?.let { it.abnoNetworkFailure = it.abnoNetworkFailure + 1 }
                }
            )
    }

    /**
     * Sends the trans id, user id and drive id currently stored in the gateway. On success the new
     * config goes into LocationSdk.config before the sources' updateConfig calls, so they can read
     * the new values.
     */
    private fun requestConfig() {
        Logger2.printInfo("C03", "getConfig")
        val request = ConfigGetRequest(
            transId = kmLocationGatewayManager.getTransId(),
            userId = kmLocationGatewayManager.getUserId(),
            driveId = kmLocationGatewayManager.getDriveId(),
            deviceInfo = LocationSdk.DEVICE_INFO
        )
        kmLocationGatewayManager.gatewayApiProvider?.apiService?.config(request)
            ?.onBackpressureBuffer()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(Schedulers.computation())
            ?.subscribe(
                { response ->
                    if (response.code() == 200) {
                        // Set before the body is read, so later poll ticks stop requesting config
                        // even if reading the body throws.
                        configReceived = true
                        Logger2.printInfo("C04", "configGetResponse, config:${response.body()?.config}")
                        LocationSdk.config = response.body()!!.config
                        featureAvailabilityCallback()
                        Logger2.printInfo("C04-1", "configGetResponse, updateConfig")
                        filterUpdater?.updateConfig()
                        Logger2.printInfo("C04-2", "configGetResponse, locationRepositoryUpdate")
                        contextRepository?.updateConfig()
                        Logger2.printInfo("C04-3", "configGetResponse, contextRepositoryUpdate")

                        val bundle = Bundle()
                        bundle.putString("kmstatus_msg", "Config is received successfully")
                        kmLocationListener?.onStatusChanged(ENUMStatusCode.CONFIG_SUCCESS.value, bundle)

                        // Example: a sub-listener added at 100,000 ms and a config arriving at
                        // 112,000 ms give 12,000, which is at least 10,000, so NO_CONFIG_10SEC is
                        // reported. A zero lastListenerAddTime means no sub-listener was ever
                        // added, and nothing is reported.
                        val now = System.currentTimeMillis()
                        val sessionDuration = now - lastListenerAddTime
                        val sessionEndInterval = 10L * 1000L
                        if (sessionDuration >= sessionEndInterval && lastListenerAddTime != 0L) {
                            locationSDKMonitoring.requestMonitoring(TripMonitor.NO_CONFIG_10SEC, reason = "no config for 10 sec")
                        }
                    } else {
                        // configReceived stays false, so a remaining poll tick can request again.
                        val bundle = Bundle()
                        bundle.putString("kmstatus_msg", "Receiving Config Fail(" + response.code() + ")")
                        kmLocationListener?.onStatusChanged(ENUMStatusCode.CONFIG_FAIL.value, bundle)
                    }
                },
                { throwable ->
                    throwable.message?.let {
                        val bundle = Bundle()
                        bundle.putString("kmstatus_msg", it)
                        kmLocationListener?.onStatusChanged(ENUMStatusCode.ERROR.value, bundle)
                        Logger2.printError("C04-F", "getConfig Fail : $it")
                    }

                    LocationSdk.tripReportRequest?.let { it.abnoNetworkFailure = it.abnoNetworkFailure + 1 }
                }
            )
    }


    /**
     * Indoor value 1 sends INDOOR_AVAILABLE, and 2 or 3 send INDOOR_UNAVAILABLE. Any other value
     * sends nothing.
     */
    private fun featureAvailabilityCallback() {
        if (LocationSdk.config.functionEnable.indoor == 1) {
            val bundle = Bundle()
            bundle.putString("kmstatus_msg", "Indoor is available")
            kmLocationListener?.onStatusChanged(
                ENUMStatusCode.INDOOR_AVAILABLE.value,
                bundle
            )
        } else if (LocationSdk.config.functionEnable.indoor == 2 || LocationSdk.config.functionEnable.indoor == 3) {
            val bundle = Bundle()
            bundle.putString("kmstatus_msg", "Indoor is unavailable")
            kmLocationListener?.onStatusChanged(
                ENUMStatusCode.INDOOR_UNAVAILABLE.value,
                bundle
            )
        }
    }

    /**
     * The Play services Status is passed to the main listener unchanged, then logged.
     */
    private fun onGetStatus(status: Status) {
        kmLocationListener?.onStatusChanged(status)
        Logger2.printDebug.onNext(
            Pair(
                "B02", "onStatusChanged, name=" + status.statusCode +
                    ", msg=" + status.statusMessage
            )
        )
    }

    /**
     * Converts the enum into its code plus a bundle holding its message. SENSOR_INVALID is also
     * sent to monitoring.
     */
    private fun onGetKMStatus(r: ENUMStatusCode) {
        val bundle = Bundle()
        bundle.putString("kmstatus_msg", r.msg)
        kmLocationListener?.onStatusChanged(r.value, bundle)
        Logger2.printDebug.onNext(Pair("B02", "onStatusChanged, name=" + r.name + ", msg=" + r.msg))
        if (r == ENUMStatusCode.SENSOR_INVALID) {
            locationSDKMonitoring.requestMonitoring(TripMonitor.INVALID_SENSOR_VALUE, reason = r.msg)
        }
    }

    /**
     * The countGpsBeforeConfig counter goes up once per location, on the first sub-listener only,
     * while no config is set. With no sub-listeners it is never counted. The statistics below are
     * kept only when a main listener is set.
     */
    private fun onGetLocationSuccess(location: IndoorLocation) {
        subListenerList.forEachIndexed { index, subListener ->
            if (index == 0 && callback == null) {
                LocationSdk.tripReportRequest?.let { it.countGpsBeforeConfig = it.countGpsBeforeConfig + 1 }
            }
            subListener.onLocationChanged(location)
        }
        kmLocationListener?.let {
            it.onLocationChanged(location)
            if (location.isValid) {
                LocationSdk.tripReportRequest?.let { reportRequest ->
                    reportRequest.countLocValid = reportRequest.countLocValid + 1
                }
            } else {
                LocationSdk.tripReportRequest?.let { reportRequest ->
                    reportRequest.countLocInvalid = reportRequest.countLocInvalid + 1
                }
            }
            if (location.estimatedTimeLag > 500) {
                LocationSdk.tripReportRequest?.let { reportRequest ->
                    reportRequest.countOverEstimatedTime = reportRequest.countOverEstimatedTime + 1
                }
            }

            // Example: with startTime at 0, a location at 75,000 ms is at least 60,000 ms later,
            // so abnoForegroundUpdate is set. startTime then moves to the current time.
            if (System.currentTimeMillis() - startTime >= 1000L * 60) {
                LocationSdk.tripReportRequest?.let { reportRequest ->
                    reportRequest.abnoForegroundUpdate = true
                }
            }
            startTime = System.currentTimeMillis()
            locationSDKMonitoring.reportLoc(location)
            Logger2.saveKMLoc.onNext(Pair(location, Logger2.POSITION_FILE_TAG))

            var logMsg =
                "onLocationChanged, time=" + location.time + ", provider=" + location.provider +
                    ", valid=" + location.isValid + ", lat=" + location.latitude +
                    ", lon=" + location.longitude + ", speed=" + location.speed +
                    ", bearing=" + location.bearing + ", acc=" + location.accuracy

            location.indoorLocInfo?.let { indoorInfo ->
                logMsg += ", indoorInfo=" + indoorInfo.mode + "/" + indoorInfo.floorDisplayName +
                    "/" + indoorInfo.parkingLotId + "/" + indoorInfo.parkingZone + "/" + indoorInfo.inOutStatus
            }
            Logger2.printDebug.onNext(Pair("B01", logMsg))
        }
    }

    /**
     * Raw locations go only to the main listener, never to sub-listeners.
     */
    private fun onGetRawLocationSuccess(location: Location) {
        kmLocationListener?.onRawDataChanged(location)
    }

    private fun onGetMotionActivityDetected(motionActivity: MotionActivityType) {
        kmLocationListener?.onMotionActivityDetected(motionActivity)
        Logger2.printDebug.onNext(Pair("B03", "onMotionActivityDetected, name=" + motionActivity.name))
    }

    private fun onGetRapidSensorChanged(rapidChange: RapidChangeType) {
        kmLocationListener?.onRapidSensorChanged(rapidChange)
        Logger2.printDebug.onNext(Pair("B04", "onRapidSensorChanged, name=" + rapidChange.name))
    }

    /**
     * The base class stores the id as given. The gateway gets it with every "user_" occurrence
     * removed, so "user_42" becomes "42", while the log shows the argument unchanged.
     */
    override fun setKMUserId(userId: String?) {
        super.setKMUserId(userId)
        if (super.userId != null) {
            kmLocationGatewayManager.setUserId(super.userId!!.replace("user_", ""))
        }
        Logger2.printInfo("A01", "setUserId:${userId}")
    }

    /**
     * Re-applies the stored auth so the gateway receives the new sandbox flag. This only happens
     * once token, app id and service id are all set.
     */
    override fun useSandBox(sandBoxFlag: Boolean) {
        super.useSandBox(sandBoxFlag)
        setKMAuth(super.authToken, super.appId, super.serviceId)
    }

    /**
     * The gateway is updated only when all three values are non-null, and the log masks the token.
     */
    override fun setKMAuth(authToken: String?, appId: String?, serviceId: String?) {
        super.setKMAuth(authToken, appId, serviceId)
        if (authToken != null && appId != null && serviceId != null) {
            kmLocationGatewayManager.setAuth(authToken, appId, serviceId, BaseLocationSdk.useSandBox)
            Logger2.printInfo("A02", "authToken:****, appId:$appId, serviceId:$serviceId")
        }
    }
}
