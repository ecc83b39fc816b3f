/*
 * Exposes an indoor data source as a TripLocationService and keeps trip counters in the shared
 * trip report. startUpdate builds an IndoorSourceController over the lazily created indoor, fused,
 * legacy and background sources. It then starts a one-second polling timer that asks the gateway
 * for indoor regions, subscribes to the indoor streams and activates the controller. stopUpdate
 * disposes the timer and subscriptions and drops the controller, and initFlag keeps the two from
 * repeating. setKMLocationGatewayMgr has to come before startUpdate, because startTimer reads the
 * drive id through the gateway manager.
 */
package app.indoor

import android.annotation.SuppressLint
import android.location.Location
import app.config2.IndoorRegionRequest
import app.config2.IndoorRegionResponseV3
import app.datasource.BackgroundService
import app.datasource.FusedLocationDataSource
import app.datasource.IndoorDataSource
import app.datasource.LegacyLocationDataSource
import app.geo3.MonitoringReporter
import app.location.tracking.TripLocationService
import app.location.tracking.IndoorRegionListener
import app.positioning.IndoorSourceController
import api.gateway.AuthSession
import com.google.android.gms.common.api.Status
import com.google.gson.Gson
import dalrator.core.IndoorLocation as KMLocation
import dalrator.core.IndoorLocation.InOutStatus
import dalrator.core.ResultCode
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import qz.LocationSdk
import qz.Logger2 as Logger
import retrofit2.Response
import io.reactivex.schedulers.Schedulers

@SuppressLint("CheckResult")
class IndoorLocationManager : TripLocationService {

    /**
     * Created in startUpdate and cleared in stopUpdate; while it is null, every ?. call on it
     * elsewhere does nothing.
     */
    private var indoorEngine: IndoorSourceController? = null
    private var gatewayManager: AuthSession? = null
    private var sharedRepository: IndoorRegionListener? = null
    /**
     * Number of INDOOR/OUTDOOR changes since the last trip start; for example INDOOR, OUTDOOR,
     * INDOOR gives 2.
     */
    private var indoorInoutTransitionCount: Int = 0
    /**
     * One-second region polling subscription from startTimer, disposed in stopUpdate.
     */
    var disposable: Disposable? = null
    /**
     * Location and monitoring subscriptions; stopUpdate clears rather than disposes it, so the
     * next startUpdate can add to it again.
     */
    private val observeDisposables = CompositeDisposable()
    /**
     * Set at the end of startUpdate and reset in stopUpdate, so repeated calls never build a
     * second controller or timer.
     */
    var initFlag = false
    private val monitoringSource: FusedLocationDataSource by lazy { FusedLocationDataSource(this.javaClass.name) }
    private val legacyLocationSource: LegacyLocationDataSource by lazy { LegacyLocationDataSource(this.javaClass.name) }
    private val indoorLocationSource: IndoorDataSource by lazy { IndoorDataSource(this.javaClass.name) }
    private val backgroundService: BackgroundService by lazy { BackgroundService(this.javaClass.name) }
    private val kmLocationGateway: MonitoringReporter = MonitoringReporter()
    /**
     * Latest location seen, sent along with every monitoring status and replaced on each location
     * emission.
     */
    private var lastLocation: KMLocation = KMLocation("")
    /**
     * Stays UNKNOWN until the first known state, so entering that first state is not counted as a
     * transition.
     */
    private var lastInOutStatus: InOutStatus = InOutStatus.UNKNOWN

    override fun checkGPSSettingStatus() {}

    override val algoVersion: String get() {
        TODO("Not yet implemented")
    }

    override val KMStatus: Observable<ResultCode> get() {
        return getIndoorSource().locationStatusObservable.toObservable()
    }

    override val location: Observable<KMLocation> get() {
        return getIndoorSource().locationObservable.toObservable()
    }

    override val rawLocation: Observable<Location> get() {
        TODO("Not yet implemented")
    }

    override val status: Observable<Status> get() {
        TODO("Not yet implemented")
    }

    /**
     * The count is written to the report before any reset, so a stop/start pair reports the
     * finished trip; only true resets it, while false or null keep counting.
     */
    override fun initTrip(routeId: String, startOrStop: Boolean?) {
        LocationSdk.tripReportRequest?.indoInoutTransitionCount = indoorInoutTransitionCount
        if (startOrStop == true) {
            indoorInoutTransitionCount = 0
        }
    }

    override fun setBackgroundIndoor(isBackgroundFlag: Boolean) {
        this.getIndoorSource().setBackgroundFlag(isBackgroundFlag)
        if (isBackgroundFlag) {
            this.backgroundService.stop()
        } else {
            this.backgroundService.start()
        }
    }

    override fun setBackgroundUpdate(updateFlag: Boolean) {

    }

    /**
     * Acts only between startUpdate and stopUpdate, while the controller exists.
     */
    override fun setBackgroundUpdateIndoor(updateFlag: Boolean) {
        if (updateFlag) {
            indoorEngine?.activate()
        } else {
            indoorEngine?.deactivate()
        }
    }

    override fun setKMLocationGatewayMgr(kmLocationGatewayManager: AuthSession) {
        gatewayManager = kmLocationGatewayManager
        kmLocationGateway.bindKMLocationGatewayMgr(kmLocationGatewayManager)
    }

    /**
     * A null manager is ignored and leaves the source as it was.
     */
    override fun setMonitoring(monitoringManager: Any?) {
        if (monitoringManager != null) {
            monitoringSource.setMonitoring(monitoringManager)
        }
    }

    fun setOutLoc(loc: KMLocation) {
        indoorEngine?.setOutLoc(loc)
    }

    fun setSharedRepositoryListener(sharedRepositoryData: IndoorRegionListener) {
        sharedRepository = sharedRepositoryData
    }

    /**
     * The controller is built first because startTimer and activate reach it through ?. and would
     * otherwise do nothing.
     */
    override fun startUpdate() {
        if (!initFlag) {
            this.getIndoorSource().isSaveLog(true)
            this.indoorEngine = IndoorSourceController(this.getIndoorSource(), monitoringSource, legacyLocationSource, backgroundService)
            this.startTimer()
            this.observeLocations()
            this.indoorEngine?.activate()
            initFlag = true
        }
    }

    /**
     * Tears down in the reverse of startUpdate's order and resets initFlag so startUpdate can run
     * again.
     */
    override fun stopUpdate() {
        if (initFlag) {
            disposable?.dispose()
            observeDisposables.clear()
            if (this.indoorEngine != null) {
                this@IndoorLocationManager.indoorEngine!!.deactivate()
                this@IndoorLocationManager.indoorEngine = null
            }
            initFlag = false
        }
    }

    override fun updateConfig() {}

    private fun observeLocations() {
        // Each monitoring status is reported together with the last stored location.
        observeDisposables.add(this.getIndoorSource().indoorMonitoringObservable.subscribe { monitoringStatus ->
            this@IndoorLocationManager.kmLocationGateway.requestMonitoring(monitoringStatus, lastLocation)
        })

        observeDisposables.add(this.getIndoorSource().locationObservable.subscribe { location ->
            val indoorLocInfo = location.indoorLocInfo
            if (indoorLocInfo != null) {
                // Counting needs indoor info on both the previous and the current location, and a
                // current status of INDOOR or OUTDOOR.
                if (lastLocation.indoorLocInfo != null &&
                        (indoorLocInfo.inOutStatus == InOutStatus.INDOOR ||
                                indoorLocInfo.inOutStatus == InOutStatus.OUTDOOR)) {
                    // Count only changes between two known states
                    if (lastInOutStatus != InOutStatus.UNKNOWN && indoorLocInfo.inOutStatus != lastInOutStatus) {
                        // Example: previous INDOOR and new OUTDOOR adds 1; a following OUTDOOR
                        // adds nothing.
                        indoorInoutTransitionCount += 1
                    }
                    lastInOutStatus = indoorLocInfo.inOutStatus
                }
            }
            // Stored after the check, so the comparison above always sees the previous location.
            this.lastLocation = KMLocation(location)
            // Counts every indoor location, including those without indoor info.
            LocationSdk.tripReportRequest?.let { it.countIndoor = it.countIndoor + 1 }
        })
    }

    private fun getIndoorSource(): IndoorDataSource {
        return indoorLocationSource
    }

    private fun startTimer() {
        // The !! throws if no gateway manager was set or it returns no drive id.
        indoorEngine?.generateIndoorId(gatewayManager?.getDriveId()!!)

        var keepRunning = true // Flag to control running of rx elapsed events
        // Ticks right away and then every 1000 ms; ticks that arrive while the subscriber is busy
        // are dropped.
        disposable = Flowable.interval(0, 1_000, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .takeWhile { keepRunning }
                .subscribe({
                    if (gatewayManager != null) {
                        val indoorRegionRequest = IndoorRegionRequest(
                                transId = gatewayManager!!.getTransId(),
                                userId = gatewayManager!!.getUserId(),
                                driveId = gatewayManager!!.getDriveId(),
                                configVersion = LocationSdk.config.version,
                                carConnected = 0,
                                deviceInfo = LocationSdk.DEVICE_INFO)

                        Logger.printInfo("C07", "indoor regions request ${indoorEngine?.indoorRegions?.size}, ${gatewayManager!!.getDriveId()} ${LocationSdk.config.functionEnable.indoor}")
                        // A request goes out only while the controller's regions are null, the
                        // drive id is non-empty and the indoor flag is 1, so a request repeats
                        // every second until regions appear.
                        if (indoorEngine?.indoorRegions == null && gatewayManager!!.getDriveId() != "" &&
                                LocationSdk.config.functionEnable.indoor == 1) {
                            // Adds the JSON length of each sent request to the trip's upload size.
                            LocationSdk.tripReportRequest?.tripUploadDataSize =
                                    LocationSdk.tripReportRequest!!.tripUploadDataSize + Gson().toJson(indoorRegionRequest).length

                            // The empty error handler swallows request failures, and the next tick
                            // retries.
                            gatewayManager?.gatewayApiProvider?.apiService?.getIndoorRegionV3(indoorRegionRequest)
                                    ?.onBackpressureBuffer()
                                    ?.subscribeOn(Schedulers.io())
                                    ?.observeOn(Schedulers.io())
                                    ?.subscribe({ this@IndoorLocationManager.handleResponse(it) }, { })
                        }
                    }
                }, {})
    }

    /**
     * Regions go to the registered listener, not to the controller; with no listener, or on a
     * non-successful response, nothing happens.
     */
    private fun handleResponse(response: Response<IndoorRegionResponseV3>) {
        // Only successful responses are forwarded.
        if (response.isSuccessful) {
            sharedRepository?.setIndoorRegions(response.body()!!.regions, null)
        }
    }

    companion object {
        /**
         * Companion fields are shared by every instance of the manager.
         */
        var currentStatus = KMLocation.InOutStatus.UNKNOWN
        var isIndoorRegions = false

        var indoTimeToFirstCallback: Long = 0
        var dataInvalidTimer: Long = 0

        // Error Code
        val START_SERVICE_NOK = 21001001

        val DELT_OVER_1SEC = 21001020
        val DATA_INVALID_10SEC = 21001030

        val SELDENIA_ABNORMAL = 21001040
        val SELDENIA_BT_NOK = 21001041
    }
}
