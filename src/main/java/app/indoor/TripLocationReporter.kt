/*
 * Turns LTE scans, paired with recent GPS and fused fixes and the latest GNSS satellite status,
 * into server position requests, and republishes the server's answers as IndoorLocation events.
 * startUpdate activates the LteController and GNSS source and merges the legacy, fused and LTE
 * streams into one subscription. Every merged item first runs the region-request check, and items
 * pass on only after a region response has set hasRegionInfo and the shared isFinRegions flag is
 * true. Location items fill short-lived GPS and fused buffers, and each LTE item becomes a request
 * sent through the AuthSession given to setKMLocationGatewayMgr. finReady keeps at most one
 * position request in flight, and counters on LocationSdk.tripReportRequest track sizes, failures
 * and results.
 */
package app.indoor

import android.annotation.SuppressLint
import android.location.GnssStatus
import android.location.Location
import app.config2.DeviceInfo
import app.config2.FinPositionRequest
import app.config2.FinRegionRequest
import app.config2.GpsData
import app.config2.LteInfo
import app.datasource.FusedLocationDataSource
import app.datasource.GnssStatusDataSource
import app.datasource.LegacyLocationDataSource
import app.datasource.LteDataSource
import app.geo3.FinPatternReporter
import qz.LocationSdk
import qz.Logger2
import app.location.tracking.TripLocationService
import app.positioning.LteController
import api.gateway.AuthSession
import com.google.android.gms.common.api.Status
import com.google.gson.Gson
import dalrator.core.FilterType
import dalrator.core.IndoorLocation
import dalrator.core.ResultCode
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.atomic.AtomicBoolean

class TripLocationReporter : TripLocationService {
    private val statusSource by lazy { LegacyLocationDataSource(this::class.java.name) }
    private val kmSource by lazy { FusedLocationDataSource(this::class.java.name) }
    private val lteSource by lazy { LteDataSource(this::class.java.name)}
    private val gnssSource by lazy { GnssStatusDataSource(this::class.java.name)}
    /**
     * When true, getTimeMs stops reading the wall clock and returns whatever currentTimeMs was
     * last set to.
     */
    var externalSource = false
    /**
     * Pair of timestamp and status written by the subscription in subscribeGnssStatus and read
     * when an LTE item arrives; null until the first status.
     */
    private var gnssStatus: Pair<Long, GnssStatus>? = null
    /**
     * LTE timestamp of the last published response; 0 means none yet, so the first response is
     * never counted as a jump.
     */
    private var lastFinTimestamp = 0L

    /**
     * True while no position request is outstanding; set false before a request is sent and back
     * to true on each completion path.
     */
    private val finReady = AtomicBoolean(true)
    /**
     * A PublishSubject, so a subscriber sees only locations emitted after it subscribes.
     */
    private val locationSubject = PublishSubject.create<IndoorLocation>()
    private val locationObservable = locationSubject.toFlowable(BackpressureStrategy.BUFFER)
        .doOnSubscribe {  }
        .doOnCancel {  }
        .doOnError { error ->
            Logger2.printError(msg = error.message.toString())
            Logger2.stopLogging()
        }

    /**
     * No reference to the subject itself is kept, so only the flowable is shared with the
     * controller and callers.
     */
    private val finStatusObservable = PublishSubject.create<String>().toFlowable(BackpressureStrategy.BUFFER)

    /**
     * Null while not running; startUpdate checks for null so only one merged subscription exists
     * at a time.
     */
    private var locationSubscription: Disposable? = null
    private var gatewayManager : AuthSession? = null
    /**
     * Set true by any HTTP 200 region response and reset by initTrip with an empty route; gates
     * the merged stream.
     */
    private var hasRegionInfo = false
    /**
     * Ids from the last region request sent; a new region request goes out only when the route or
     * trans id differs from these.
     */
    private var lastTransId = ""
    /**
     * Public so an external time source can set it when externalSource is true.
     */
    var currentTimeMs = System.currentTimeMillis()
    private var lastRouteId = ""

    private val finPatternReporter = FinPatternReporter()
    private val tripMonitor: LteController

    /**
     * Order matters: the controller is built from the same three sources this class merges, and
     * receives the status flowable before any update starts.
     */
    init {
        lteSource.isSaveLog(true)
        tripMonitor = LteController(lteSource, statusSource, kmSource)
        tripMonitor.setFinStatusObservable(finStatusObservable)

        subscribeGnssStatus()
    }

    @SuppressLint("CheckResult")
    private fun subscribeGnssStatus() {
        // The returned Disposable is discarded, so stopUpdate stops gnssSource but does not cancel
        // this subscription.
        gnssSource.gnssStatusObservable
            .subscribe {
                gnssStatus = it
            }
    }

    override val algoVersion: String get() {
        TODO("Not yet implemented")
    }

    // Wall-clock time, unless an external source supplies the time
    fun getTimeMs() : Long {
        if (!externalSource) {
            // Refreshing the field is a side effect, so calls whose result is ignored still update
            // currentTimeMs.
            currentTimeMs = System.currentTimeMillis()
        }
        return currentTimeMs
    }
    fun getFinStatusObservable() : Flowable<String> {
        return finStatusObservable
    }

    override val KMStatus: Observable<ResultCode>
        get() {
            TODO("Not yet implemented")
        }

    /**
     * A bound reference to statusSource is created on each read, so external code pushes
     * IndoorLocation fixes straight into the legacy source.
     */
    val legacyExternalDataSource: (IndoorLocation) -> Unit
        get() {
            return statusSource::setExternalKmLocation
        }

    override val location: Observable<IndoorLocation>
        get() {
            return locationObservable.toObservable()
        }

    fun getLocationObservable() : Flowable<IndoorLocation> {
        return locationObservable
    }

    /**
     * Same pattern for LTE data: callers receive a reference that feeds lteSource directly.
     */
    val lteExternalDataSource: (LteInfo) -> Unit
        get() {
            return lteSource::setExternalData
        }

    override val rawLocation: Observable<Location>
        get() {
            TODO("Not yet implemented")
        }

    override val status: Observable<Status>
        get() {
            TODO("Not yet implemented")
        }



    /**
     * The buffers are local to this subscription, so stopping and restarting updates starts them
     * empty.
     */
    private fun startLocationSubscription() {
        val gpsArr = arrayListOf<GpsData>()
        val flpArr = arrayListOf<GpsData>()
        // The fused observable is converted with a buffering strategy so all three sources can be
        // merged as Flowables; items are IndoorLocation or LteInfo.
        locationSubscription = Flowable.merge(statusSource.locationObservable, kmSource.locationObservable.toFlowable(BackpressureStrategy.BUFFER), lteSource.lteObservable)
            .doOnNext {
                // Runs for every item before the filter, which lets the region request that opens
                // the filter be sent.
                requestFinRegion()
            }
            .filter {
                // isFinRegions is a companion flag shared by all instances; both it and
                // hasRegionInfo must be true.
                hasRegionInfo && isFinRegions
            }
            .subscribe {
                when (it) {
                    is IndoorLocation -> {
                        // Kotlin's nullable equals returns false for a null provider, so such
                        // fixes are ignored.
                        if (it.provider.equals("gps")){
                            getTimeMs()
                            gpsArr.add(it.toGpsLocation())
                            // Keeps fixes no more than 2000 ms old; with now at 10000, a fix at
                            // 7500 is dropped (9500 < 10000) and one at 8500 is kept.
                            gpsArr.removeAll { it.timestamp + 2000 < getTimeMs() }
                        }
                        else if(it.provider.equals("fused")){
                            getTimeMs()
                            flpArr.add(it.toGpsLocation())
                            flpArr.removeAll { it.timestamp + 2000 < getTimeMs() }
                        }
                    }
                    is LteInfo -> {
                        // Only fixes newer than 1000 ms are copied into the request; with now at
                        // 10000, a fix at 9200 is sent and one at 8800 is not.
                        val gpsArrTmp = arrayListOf<GpsData>()
                        gpsArr.forEach {
                            if (it.timestamp > getTimeMs() - 1000) {
                                gpsArrTmp.add(it.copy())
                            }
                        }
                        val flpArrTmp = arrayListOf<GpsData>()
                        flpArr.forEach {
                            if (it.timestamp > getTimeMs() - 1000) {
                                flpArrTmp.add(it.copy())
                            }
                        }
                        // Both stay -1 when no GNSS status has arrived yet.
                        var gnssTimestamp : Long = -1
                        var satCount : Int = -1
                        val gnssStatusT = gnssStatus
                        if (gnssStatusT != null){
                            gnssTimestamp = gnssStatusT.first
                            satCount = 0

                            // Counts only GPS-constellation satellites in the status; 10
                            // satellites of which 6 are GPS gives 6.
                            for  (i in 0 until gnssStatusT.second.satelliteCount){
                                if (gnssStatusT.second.getConstellationType(i) ==  GnssStatus.CONSTELLATION_GPS){
                                    satCount++
                                }
                            }
                        }

                        // The LTE list must be non-null and non-empty, and no request may be
                        // pending; otherwise the scan produces no request.
                        if (it.ltes!!.isNotEmpty() && finReady.get()) {
                            finReady.set(false)
                            var req: FinPositionRequest? = null

                            val getFinLocationRequest: FinPositionRequest? =
                                if (gatewayManager?.getDriveId() != "" && gatewayManager?.getTransId() != "" && gatewayManager?.getRouteId() != "") {
                                    val deviceInfo: DeviceInfo = LocationSdk.DEVICE_INFO
                                    // The scan is stamped with the current time; that stamp later
                                    // drives the jump count through lastFinTimestamp.
                                    it.timestamp = this.getTimeMs()
                                    deviceInfo.telecomCode = LocationSdk.DEVICE_INFO.telecomCode
                                    // Car connection is sent as 1 or 0.
                                    val carConnected = if (LocationSdk.isCarConnected) 1 else 0
                                    req = FinPositionRequest(
                                        gatewayManager?.getTransId(),
                                        gatewayManager?.getUserId(),
                                        gatewayManager?.getDriveId(),
                                        gatewayManager?.getRouteId(),
                                        LocationSdk.config.version,
                                        carConnected,
                                        deviceInfo,
                                        it,gpsArrTmp, flpArrTmp, satCount, gnssTimestamp)
                                    Logger2.printInfo("C09", "getFinLocationRequest : $req")
                                    req

                                } else {
                                    req
                                }
                            // A null request means no network call, so finReady is reset in the
                            // else branch.
                            if (getFinLocationRequest != null) {
                                LocationSdk.tripReportRequest?.apply {
                                    // Upload size is estimated from the JSON length of the
                                    // request; finNoResCount rises here and falls only when a 200
                                    // response with a body arrives.
                                    this.tripUploadDataSize += (Gson().toJson(getFinLocationRequest).length)
                                    this.finNoResCount += 1
                                }

                                // If any link in this safe-call chain is null, subscribe never
                                // runs and the elvis at the end resets finReady instead.
                                gatewayManager?.gatewayApiProvider
                                    ?.apiService
                                    ?.getFinLocationV3(getFinLocationRequest)
                                    ?.onBackpressureBuffer()
                                    ?.subscribe({
                                        if (it.code() == 200) {
                                            val getFinLocationResponse = it.body()
                                            Logger2.printInfo("C10", "finResponseCode : ${it.code()}")
                                            if (getFinLocationResponse != null) {
                                                LocationSdk.tripReportRequest?.apply {
                                                    this.tripDownloadDataSize += (Gson().toJson(
                                                        getFinLocationResponse
                                                    ).length)
                                                }
                                                Logger2.printInfo("C10-1", "finResponseBody : ${getFinLocationResponse.toString()}")
                                                // The status string passed to IndoorLocation is
                                                // finOn when the response's lte field is 1,
                                                // otherwise finOff.
                                                val status =
                                                    if (getFinLocationResponse.lte == 1) "finOn" else "finOff"
                                                val indoorLocation = IndoorLocation(status)
                                                indoorLocation.filter = FilterType.VEHICLE
                                                indoorLocation.latitude =
                                                    getFinLocationResponse.latitude
                                                indoorLocation.longitude =
                                                    getFinLocationResponse.longitude
                                                indoorLocation.time =
                                                    getFinLocationResponse.timestamp
                                                // Dividing by 3.6 turns km/h into m/s, so 36 becomes
                                                // 10.
                                                indoorLocation.speed =
                                                    getFinLocationResponse.speed / 3.6f
                                                indoorLocation.bearing =
                                                    getFinLocationResponse.azimuth.toFloat()
                                                indoorLocation.accuracy =
                                                    getFinLocationResponse.accuracy.toFloat()
                                                indoorLocation.altitude =
                                                    getFinLocationResponse.altitude

                                                // Both time fields take the server's timestamp, not
                                                // the local clock.
                                                indoorLocation.measurementUpdateSystemTime =
                                                    getFinLocationResponse.timestamp
                                                LocationSdk.tripReportRequest?.apply {
                                                    this.finNoResCount -= 1
                                                }

                                                // Publishes only when endCode is not F001 and both
                                                // latitude and longitude are nonzero; a rejected
                                                // response with a non-empty endCode is reported as
                                                // pattern (0, 2).
                                                if (getFinLocationResponse.endCode != "F001" && getFinLocationResponse.latitude != 0.0 && getFinLocationResponse.longitude != 0.0) {

                                                    // Counts a jump when accepted scans are more than
                                                    // 2000 ms apart; 10000 then 12500 adds one, 10000
                                                    // then 11500 does not.
                                                    if (getFinLocationRequest.lteInfo.timestamp - lastFinTimestamp > 2000
                                                        && lastFinTimestamp != 0L
                                                    ) {
                                                        LocationSdk.tripReportRequest?.apply {
                                                            this.finJumpCount += 1
                                                        }
                                                    }
                                                    lastFinTimestamp =
                                                        getFinLocationRequest.lteInfo.timestamp

                                                    locationSubject.onNext(indoorLocation)

                                                    LocationSdk.tripReportRequest?.apply {
                                                        this.countFin += 1
                                                    }
                                                } else if (getFinLocationResponse.endCode != "") {
                                                    finPatternReporter.reportFinPattern(0, 2)
                                                }

                                            }
                                        } else {
                                            // A 401 invalidates the session token; any other
                                            // non-200 code marks the trip as having an abnormal
                                            // response.
                                            if (it.code() == 401) {
                                                gatewayManager?.invalidAuthToken()
                                            } else {
                                                LocationSdk.tripReportRequest?.apply {
                                                    this.finAbnormalRes = true
                                                }
                                            }
                                        }
                                        // Reached for every HTTP code, so the next scan can send a
                                        // request.
                                        finReady.set(true)
                                    }, { err ->
                                        err.message?.let {
                                            Logger2.printError(
                                                "C10-F", "getFinLocation Fail : ${it}"
                                            )
                                            finPatternReporter.reportFinPattern(0, 3)
                                        }
                                        LocationSdk.tripReportRequest?.apply {
                                            this.abnoNetworkFailure += 1
                                        }
                                        finReady.set(true)
                                    }) ?: finReady.set(true)
                            } else {
                                finReady.set(true)
                            }
                        }
                        // Only the GPS buffer is cleared after each LTE item, so the next request
                        // sees only GPS fixes that arrive after it; the fused buffer keeps its
                        // 2000 ms window.
                        gpsArr.clear()
                    }
                }
            }
    }

    /**
     * An empty routeId stops the LTE source and closes the gate until a new region response; any
     * other value is stored on finPatternReporter.
     */
    override fun initTrip(routeId: String, startOrStop: Boolean?) {
        if (routeId == "") {
            lteSource.stop()
            hasRegionInfo = false
        } else {
            finPatternReporter.latestPatternId = routeId
            Logger2.printInfo("C11", "set routeId : $routeId")
        }
    }

    @SuppressLint("CheckResult")
    private fun requestFinRegion() {

        // Nothing happens until a gateway session has been set.
        gatewayManager?.let {
            // Requires non-empty ids and a change in route or trans id since the last region
            // request.
            val finRegionMainQualify = it.getDriveId() != ""
                    && it.getRouteId() != ""
                    && it.getTransId() != ""
                    && (it.getRouteId() != lastRouteId || it.getTransId() != lastTransId)

            Logger2.printInfo("C11", "getFinRegionRequest Flag $finRegionMainQualify routeId : ${it.getRouteId()} <=> $lastRouteId")
            if (finRegionMainQualify) {


                val getFinRegionRequest = FinRegionRequest(
                    it.getTransId(),
                    it.getUserId(),
                    it.getDriveId(),
                    it.getRouteId(),
                    LocationSdk.config.version,
                    0,
                    LocationSdk.DEVICE_INFO)
                LocationSdk.tripReportRequest?.apply {
                    this.tripUploadDataSize += (Gson().toJson(getFinRegionRequest).length)
                }
                it.gatewayApiProvider
                    ?.apiService
                    ?.getFinRegion(getFinRegionRequest)
                    ?.onBackpressureBuffer()
                    ?.subscribe(
                        { res ->
                            if (res.code() == 200) {
                                Logger2.printInfo("C12", "getFinRegionResponse ${res.code()} ${res.body()}")
                                val getFinRegionResponse = res.body()
                                getFinRegionResponse?.apply {
                                    // Only the pattern list is counted as download size and passed
                                    // to the controller.
                                    getFinRegionResponse.patternInfoList?.let {
                                        LocationSdk.tripReportRequest?.apply {
                                            this.tripDownloadDataSize += (Gson().toJson(it).length)
                                        }
                                        tripMonitor.updatePatternInfo(it)
                                    }
                                }
                                // Set on any 200, including one whose body is null.
                                hasRegionInfo = true

                            } else {
                                if (res.code() == 401) {
                                    it.invalidAuthToken()
                                }
                            }
                        },
                        { err ->
                            Logger2.printError("C12-F", "getFinRegion Fail : ${err.message}")
                            LocationSdk.tripReportRequest?.apply {
                                this.abnoNetworkFailure += 1
                            }
                        }
                    )

                // Recorded once the request is issued rather than on success, so a failed region
                // request is not repeated for the same ids.
                lastTransId = it.getTransId()
                lastRouteId = it.getRouteId()
            }
        }
    }

    override fun setBackgroundIndoor(isBackgroundFlag: Boolean) {
        TODO("Not yet implemented")
    }

    override fun setBackgroundUpdate(updateFlag: Boolean) {
        if (updateFlag) startUpdate() else stopUpdate()
    }

    override fun setBackgroundUpdateIndoor(updateFlag: Boolean) {
        TODO("Not yet implemented")
    }

    /**
     * Switches the LTE source, the legacy source and this class's clock together.
     */
    fun setExternalDataSource(flag: Boolean) {
        lteSource.externalSource = flag
        statusSource.externalSource = flag
        externalSource = flag
    }


    @SuppressLint("CheckResult")
    override fun setKMLocationGatewayMgr(kmLocationGatewayManager: AuthSession) {
        gatewayManager = kmLocationGatewayManager
        finPatternReporter.bindKMLocationGatewayMgr(kmLocationGatewayManager)
        tripMonitor.setMonitoring(finPatternReporter)
    }

    /**
     * A null manager is ignored and leaves the LTE source's monitoring unchanged.
     */
    override fun setMonitoring(monitoringManager: Any?) {
        monitoringManager?.let {
            lteSource.setMonitoring(monitoringManager)
        }
    }

    /**
     * The controller and GNSS source are activated only when disposedStatus is false; the merged
     * subscription is created only if none exists.
     */
    override fun startUpdate() {
        if (!tripMonitor.disposedStatus) {
            tripMonitor.activate()
            gnssSource.start()
        }

        if (locationSubscription == null) {
            startLocationSubscription()
        }
    }

    /**
     * Deactivation uses the opposite disposedStatus value from startUpdate's check; the merged
     * subscription is disposed and cleared so startUpdate can create a new one.
     */
    override fun stopUpdate() {
        if (tripMonitor.disposedStatus) {
            tripMonitor.deactivate()
            gnssSource.stop()
        }

        locationSubscription?.let {
            it.dispose()
            locationSubscription = null
        }
    }

    override fun updateConfig() {
    }

    override fun checkGPSSettingStatus() {}

    /**
     * Accuracy is truncated to Int (7.9 becomes 7), and provider!! relies on only gps or fused
     * fixes reaching this.
     */
    private fun IndoorLocation.toGpsLocation() : GpsData {
        return GpsData(
            measurementUpdateSystemTime, latitude, longitude, accuracy.toInt(), provider!!,
            speed, altitude, speedAccuracyMetersPerSecond,
            verticalAccuracyMeters, latestMeasuredTime,
            bearing, bearingAccuracyDegrees)
    }

    companion object {
        /**
         * False by default and shared across instances, so no merged item is processed until it is
         * set to true.
         */
        var isFinRegions = false
    }
}
