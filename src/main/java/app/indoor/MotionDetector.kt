/*
 * Turns activity-recognition, sensor and location streams into motion-activity and rapid-change
 * events and uploads a report for each one through the gateway session. Activity results are
 * filtered against the last type seen, mapped to MotionActivityType and reported. Sensor and
 * location items are merged and fed to rapidDetector, and feature data is collected and uploaded
 * when the detector allows it. Two timers throttle both paths by setting the volatile motionReady
 * and rapidReady flags, which the emitting steps clear again. The constructor starts the timers
 * and data sources, reports are skipped until setKMLocationGatewayMgr supplies a session, and
 * stopUpdate cancels the timers and stops every source.
 */
package app.indoor

import android.annotation.SuppressLint
import com.google.android.gms.location.DetectedActivity
import com.google.gson.Gson
import com.brisavik.location.library.data.datasource.ActivityTransitionDataSource
import api.gateway.AuthSession
import app.config2.AbnormalDetectReportRequest
import app.config2.Location2 as LocationPoint
import app.config2.MotionActivityReportRequest
import app.config2.RapidChangeReportRequestV3
import app.config2.Feature
import app.geo3.TripMonitor
import app.geo3.TripReporter
import app.location.tracking.LocationTrackingController
import detector.RapidChangeDetector
import io.reactivex.schedulers.Schedulers
import dalrator.core.IndoorLocation
import dalrator.core.MotionActivityType
import dalrator.core.RapidChangeType
import dalrator.core.ResultCode
import io.reactivex.Flowable
import io.reactivex.Observable
import java.io.IOException
import java.util.ArrayList
import java.util.Timer
import kotlin.concurrent.timer
import qz.LocationSdk
import qz.Logger2 as Logger
import app.datasource.LegacyLocationDataSource
import app.datasource.SensorDataSource
import app.indoor.MotionDetector2 as MotionObserver

/**
 * Each constructor flag is combined with the matching config switch in startMotionDetection or
 * startRapidDetection, and both must be true before those sources start.
 */
class MotionDetector(
    private val enableRapid : Boolean,
    private val enableMotion : Boolean
) : LocationTrackingController {

    // DataSource
    private val activitySource : ActivityTransitionDataSource by lazy { ActivityTransitionDataSource(this.javaClass.name) }
    /**
     * Its items feed rapidDetector and also refresh lastLocation through processEvent, so motion
     * reports carry a position only while this source is running.
     */
    private val locationSource : LegacyLocationDataSource by lazy { LegacyLocationDataSource(this.javaClass.name) }
    private val sensorSource : SensorDataSource by lazy { SensorDataSource(this.javaClass.name) }


    /**
     * Because initTimer returns early while timers are running, passing true repeatedly does not
     * add timers, but the start calls on the sources are still repeated.
     */
    override fun setBackgroundUpdate(updateFlag : Boolean) {
        if (updateFlag) {
            initTimer()
            startMotionDetection()
            startRapidDetection()
        }
        else {
            stopUpdate()
        }
    }


    /**
     * Every report method checks this session for null and sends nothing until it has been set.
     */
    override fun setKMLocationGatewayMgr(kmLocationGatewayManager : AuthSession) {
        gatewayManager = kmLocationGatewayManager
    }


    override fun setLocationSDKMonitoringMgr(locationSDKMonitoring : TripReporter) {
        // monitoring is not used by this controller
    }


    /**
     * The running flag is reset so that a later initTimer creates new timers. Sources and
     * motionObserver are stopped whether or not timers were running.
     */
    override fun stopUpdate() {
        if (timersRunning) {
            motionTimer?.cancel()
            rapidTimer?.cancel()
            motionTimer = null
            rapidTimer = null
            timersRunning = false
        }
        this.activitySource.stop()
        this.locationSource.stop()
        this.sensorSource.stop()
        this.motionObserver.stop()
    }


    /**
     * Stopping first clears timersRunning, which lets initTimer read the current sendPeriod values
     * instead of returning early.
     */
    override fun updateConfig() {
        stopUpdate()
        initTimer()
        startMotionDetection()
        startRapidDetection()

        // The existing detector gets the current thresholds in place rather than being rebuilt.
        rapidDetector.setThreshold(LocationSdk.config.eventConfig.rapidChangeConfig.th1,
                                   LocationSdk.config.eventConfig.rapidChangeConfig.th4,
                                   LocationSdk.config.eventConfig.rapidChangeConfig.th5,
                                   LocationSdk.config.eventConfig.rapidChangeConfig.th8)
    }


    /**
     * Starts the location and sensor sources only when both the constructor flag and the config
     * switch allow it.
     */
    fun startRapidDetection() {
        if (this.enableRapid && LocationSdk.config.functionEnable.rapidChangedDetection)
        {
            this.locationSource.start()
            this.sensorSource.start()
        }
    }


    fun enableSaveLog(){
        this.sensorSource.isSaveLog(true)
    }


    /**
     * Sends a KM_STOP abnormal-detect report. It is called when motionObserver emits true. A null
     * trans, user or drive id makes the !! calls throw.
     */
    fun reportKmStop(): Unit {
        this.gatewayManager?.let { gatewayManager ->
            gatewayManager.gatewayApiProvider?.let {
                val gatewayApiProvider = it
                val request =  AbnormalDetectReportRequest(
                    gatewayManager.getTransId()!!,
                    gatewayManager.getUserId()!!,
                    gatewayManager.getDriveId()!!,
                    TripMonitor.KM_STOP,
                    System.currentTimeMillis(),
                    LocationSdk.config.version,
                    LocationSdk.DEVICE_INFO
                )

                // The request runs on the io scheduler and the result is handled on computation. A
                // 200 is logged and a 401 invalidates the auth token. Other codes and errors are
                // dropped here without touching the failure counter.
                gatewayApiProvider.apiService?.reportAbnormalDetect(request)?.subscribeOn(Schedulers.io())?.observeOn(Schedulers.computation())
                    ?.subscribe({ // called on Schedulers.computation()
                            response ->
                        if (response.code() == 200) {
                            Logger.printInfo("C06", "reportResponse, KM_STOP")
                        }
                        else if (response.code() == 401) {
                            gatewayManager.invalidAuthToken()
                        }
                    },
                    { // called on Schedulers.computation()
                            throwable ->
                    })
            }
        }
    }


    /**
     * Each read of this property builds a new chain. activityConfidence is local to that chain and
     * carries the value from map to doOnNext.
     */
    override val motionActivity : Observable<MotionActivityType>
    get() {
        var activityConfidence = 0

        // The first filter drops repeats of the last type, except WALKING. The second passes only
        // when the motion timer has set motionReady, or the item is WALKING. For example, STILL
        // then STILL drops the second, while WALKING always passes.
        return this.activitySource.activityObservable
            .filter { result ->
                this.lastActivityType != result.getMostProbableActivity().getType()
                        || result.getMostProbableActivity().getType() == DetectedActivity.WALKING
            }.filter { result ->
                this.motionReady || result.getMostProbableActivity().getType() == DetectedActivity.WALKING
            }.map { result ->
                this.lastActivityType = result.getMostProbableActivity().getType()
                // lastActivityType is set only after both filters, so a change held back by
                // motionReady is not recorded and passes the first filter again later.
                val activityType = result.getMostProbableActivity().getType()
                activityConfidence = result.getMostProbableActivity().getConfidence()

                var motionActivityType : MotionActivityType
                // ON_FOOT and WALKING both map to WALKING, and every type not listed maps to
                // UNKNOWN.
                when (activityType) {
                    DetectedActivity.IN_VEHICLE ->
                        motionActivityType = MotionActivityType.VEHICLE
                    DetectedActivity.ON_BICYCLE ->
                        motionActivityType = MotionActivityType.BICYCLE
                    DetectedActivity.ON_FOOT, DetectedActivity.WALKING ->
                        motionActivityType = MotionActivityType.WALKING
                    DetectedActivity.RUNNING ->
                        motionActivityType = MotionActivityType.RUNNING
                    DetectedActivity.STILL ->
                        motionActivityType = MotionActivityType.STOPPED
                    else ->
                        motionActivityType = MotionActivityType.UNKNOWN
                }
                motionActivityType
            }
            .doOnNext { activityType ->
                reportMotionActivity(activityType, activityConfidence)
                // Clearing the flag after reporting means the next non-walking change waits for
                // the motion timer to fire again.
                this.motionReady = false
            }.toObservable()
    }


    /**
     * The filter order matters. processEvent runs on every item, so the detector sees all data and
     * lastLocation stays current. The later filters gate emission, and collectFeatureData reports
     * as a side effect. Every emitted value is UNKNOWN.
     */
    override val rapidChange : Observable<RapidChangeType>
    get() {
        return  Flowable.merge(this.sensorSource.sensorDataObservable,
                           this.locationSource.locationObservable)
                .observeOn(Schedulers.computation())
                .filter { o -> processEvent(o) }
                .filter { hasFeatureData(it) }
                .filter { isRapidReady(it) }
                .filter { collectFeatureData(it) }
                .map { mapToUnknownEvent(it) }.toObservable()
    }


    /**
     * Merges the status streams of all three sources into one.
     */
    override val status : Observable<ResultCode>
    get() {
        return  Flowable.merge(this.activitySource.activityStatusObservable,
                           this.sensorSource.sensorStatusObservable,
                           this.locationSource.locationStatusObservable).toObservable()
    }


    /**
     * Starts the activity source and motionObserver only when both the constructor flag and the
     * config switch are true.
     */
    fun startMotionDetection() {
        if (this.enableMotion && LocationSdk.config.functionEnable.motionActivityDetection) {
            this.activitySource.start()
            this.motionObserver.start()
        }
    }


    /**
     * Whatever rapidDetector.process returns decides whether the item goes on down the rapidChange
     * chain.
     */
    private fun processEvent(data : Any) : Boolean {
        if (data is IndoorLocation) {
            this.lastLocation = data
        }
        return rapidDetector.process(data)
    }


    /**
     * The argument is ignored, and the answer comes from the detector's state alone.
     */
    private fun hasFeatureData(location : Any) : Boolean {
        return rapidDetector.checkFeatureData()
    }


    /**
     * Passes items only after the rapid timer has set the flag since the last report.
     */
    private fun isRapidReady(location : Any) : Boolean {
        return rapidReady
    }


    /**
     * Reports synchronously on the computation thread and then clears rapidReady, so at most one
     * rapid report goes out per rapid timer period. It always returns true, so the item is always
     * emitted.
     */
    private fun collectFeatureData(data : Any) : Boolean {
        val featureData : Pair<ArrayList<Feature>, ArrayList<IndoorLocation>> = rapidDetector.getFeatureData()
        reportRapidChange(featureData.first, featureData.second)
        rapidReady = false
        return true
    }


    /**
     * Returns UNKNOWN whatever the input is.
     */
    private fun mapToUnknownEvent(location : Any) : RapidChangeType {
        return RapidChangeType.UNKNOWN
    }


    /**
     * The guard keeps repeated calls from stacking extra timers on the same flags.
     */
    fun initTimer()
    {
        if (this.timersRunning) {
            return
        }

        // The motion period is sendPeriod seconds with a floor of 5. For example, sendPeriod 3
        // gives a 5000 ms period.
        var sendTime = LocationSdk.config.eventConfig.motionActivityConfig.sendPeriod
        if (sendTime < 5) {
            sendTime = 5
        }
        // kotlin.concurrent.timer has no initial delay by default, so the flag is set at once and
        // then once every period.
        this.motionTimer = timer(period = (sendTime * 1000.toLong())) { // called on a Timer thread
            this@MotionDetector.motionReady = true
        }

        // The rapid period is sendPeriod / 30 seconds with a floor of 5. For example, 300 gives 10
        // s, while 120 gives 4, which is raised to 5 s.
        sendTime = LocationSdk.config.eventConfig.rapidChangeConfig.sendPeriod / 30
        if (sendTime < 5) {
            sendTime = 5
        }
        this.rapidTimer = timer(period = (sendTime * 1000.toLong())) { // called on a Timer thread
            this@MotionDetector.rapidReady = true
        }

        // Lets stopUpdate know the timers exist, and makes further initTimer calls return early.
        this.timersRunning = true
    }


    /**
     * Does nothing without a session, or when lastLocation has a zero latitude or longitude, or
     * still has the "latest" provider set by the placeholder in init.
     */
    @SuppressLint("CheckResult")
    fun reportMotionActivity(activityType : MotionActivityType, activityConfidence : Int) {
        this.gatewayManager?.let { gatewayManager ->
            if (this@MotionDetector.lastLocation.getLatitude() == 0.0 || this@MotionDetector.lastLocation.getLongitude() == 0.0 ||
                    this@MotionDetector.lastLocation.getProvider() == "latest") {
                return
            }

            // Accuracy is truncated to Int, and speed is multiplied by 3.6 and truncated, so 10.0
            // becomes 36.
            val location = LocationPoint(
                this@MotionDetector.lastLocation.getTime(),
                this@MotionDetector.lastLocation.getLatitude(),
                this@MotionDetector.lastLocation.getLongitude(),
                this@MotionDetector.lastLocation.getAccuracy().toInt(),
                (this@MotionDetector.lastLocation.getSpeed() * 3.6).toInt()
            )

            val request = MotionActivityReportRequest(gatewayManager.getTransId()!!,
                                                      gatewayManager.getUserId()!!,
                                                      gatewayManager.getDriveId()!!,
                                                      activityType.value,
                                                      activityConfidence,
                                                      System.currentTimeMillis(),
                                                      LocationSdk.config.version,
                                                      LocationSdk.DEVICE_INFO,
                                                      location)

            Logger.printInfo("C05", "report, api:reportMotionActivity")
            // The serialized JSON length of the request is added to the upload size, but only when
            // that counter is non-null.
            val uploadData : Int? = LocationSdk.tripReportRequest?.tripUploadDataSize
            if (uploadData != null) {
                LocationSdk.tripReportRequest?.tripUploadDataSize = uploadData + Gson().toJson(request).length
            }

            gatewayManager.gatewayApiProvider?.let {
                val gatewayApiProvider = it
                // A 200 is logged and a 401 invalidates the token. Any other code or an error adds
                // one to abnoNetworkFailure when that counter is non-null.
                gatewayApiProvider.apiService?.reportMotionActivity(request)?.subscribeOn(Schedulers.io())?.
                                    observeOn(Schedulers.computation())?.
                                    subscribe(
                                        { // called on Schedulers.computation()
                                            response ->
                                            if (response.code() == 200) {
                                                Logger.printInfo("C06", "reportResponse, report:MotionActivity")
                                            }
                                            else if (response.code() == 401) {
                                                gatewayManager.invalidAuthToken()
                                            }
                                            else {
                                                LocationSdk.tripReportRequest?.abnoNetworkFailure?.let { LocationSdk.tripReportRequest?.abnoNetworkFailure = it + 1}
                                            }
                                        },
                                        { // called on Schedulers.computation()
                                            throwable ->
                                            throwable.message?.let {
                                                Logger.printError("C06", "reportMotionActivity Fail : " + it)
                                            }
                                            LocationSdk.tripReportRequest?.abnoNetworkFailure?.let { LocationSdk.tripReportRequest?.abnoNetworkFailure = it + 1}
                                        }
                                    )
            }

        }
    }


    /**
     * Returns without reporting when there is no session or the drive id is empty. Only
     * IOException is caught, so other exceptions propagate to the rapidChange chain.
     */
    @SuppressLint("CheckResult")
    fun reportRapidChange(sensors : ArrayList<Feature>, locations : ArrayList<IndoorLocation>) {
        try {
            this.gatewayManager?.let { gatewayManager ->
                if (gatewayManager.getDriveId() == "") {
                    return
                }

                val request : RapidChangeReportRequestV3 = buildRapidChangeRequest(gatewayManager.getTransId()!!,
                                                                                   gatewayManager.getDriveId()!!,
                                                                                   LocationSdk.config.version, sensors, locations)
                Logger.printInfo("C05", "report, api:reportRapidChange")
                // The serialized request length is added to the trip upload size when a trip
                // report request exists.
                LocationSdk.tripReportRequest?.let {
                    it.tripUploadDataSize +=  Gson().toJson(request).length
                }

                // Handles responses the same way reportMotionActivity does: 200 logs, 401
                // invalidates the token, and everything else increments abnoNetworkFailure.
                gatewayManager.gatewayApiProvider?.let {
                    val gatewayApiProvider = it
                    gatewayApiProvider.apiService?.reportRapidChangeV3(request)?.subscribeOn(Schedulers.io())?.
                        observeOn(Schedulers.computation())?.
                        subscribe(
                            { // called on Schedulers.computation()
                                    response ->
                                if (response.code() == 200) {
                                    Logger.printInfo("C06", "reportResponse, report:RapidChange")
                                }
                                else if (response.code() == 401) {
                                    gatewayManager.invalidAuthToken()
                                }
                                else {
                                    LocationSdk.tripReportRequest?.abnoNetworkFailure?.let { LocationSdk.tripReportRequest?.abnoNetworkFailure = it + 1}
                                }
                            },
                            { // called on Schedulers.computation()
                                    throwable ->
                                throwable.message?.let {
                                    Logger.printError("C06", "reportRapidChange Fail : " + it)
                                }
                                LocationSdk.tripReportRequest?.abnoNetworkFailure?.let { LocationSdk.tripReportRequest?.abnoNetworkFailure = it + 1}
                            }
                        )
                }

            }
        } catch (e : IOException) {
            e.printStackTrace()
        }
    }


    /**
     * Features are attached as they are given. Locations are converted and capped at sensorLength
     * entries, so 50 locations with a cap of 30 keep the first 30.
     */
    private fun buildRapidChangeRequest(transId : String, driveId : String, version : Long, sensors : ArrayList<Feature>, locations : ArrayList<IndoorLocation>) : RapidChangeReportRequestV3 {
        val request = RapidChangeReportRequestV3(transId,
            driveId,
            0,
            configVersion = version,
            deviceInfo = LocationSdk.DEVICE_INFO)
        request.features = sensors

        var tempLocations : ArrayList<LocationPoint> = java.util.ArrayList<LocationPoint>()
        for (location : IndoorLocation in locations) {
            // Speed is multiplied by 3.6 and truncated, the same as in reportMotionActivity.
            var tempLocation = LocationPoint(location.getTime(),
                location.getLatitude(),
                location.getLongitude(),
                location.getAccuracy().toInt(),
                (location.getSpeed() * 3.6).toInt())
            // The loop still visits every location, but once the cap is reached the rest are
            // simply not added.
            if (tempLocations.size < LocationSdk.config.eventConfig.rapidChangeConfig.sensorLength) {
                tempLocations.add(tempLocation)
            }
        }

        request.locations = tempLocations
        return request
    }


    /**
     * Stays null until setKMLocationGatewayMgr is called.
     */
    private var gatewayManager : AuthSession? = null
    private val motionObserver : MotionObserver
    private var lastLocation : IndoorLocation
    private var lastActivityType : Int

    /**
     * Both flags are written on Timer threads and read on Rx threads. They start true, so the
     * first events can pass before any timer has run.
     */
    @Volatile private var motionReady = true
    @Volatile private var rapidReady = true

    private var motionTimer : Timer? = null
    private var rapidTimer : Timer? = null
    /**
     * Guards initTimer and stopUpdate so the timers are created and cancelled as one pair.
     */
    private var timersRunning = false

    /**
     * Built once from the config at construction. updateConfig later changes only its thresholds.
     */
    private val rapidDetector : RapidChangeDetector =
        RapidChangeDetector(LocationSdk.config.eventConfig.rapidChangeConfig.th1,
                            LocationSdk.config.eventConfig.rapidChangeConfig.th4,
                            LocationSdk.config.eventConfig.rapidChangeConfig.th5,
                            LocationSdk.config.eventConfig.rapidChangeConfig.th8)

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so these fields are
     * set before the next block uses motionObserver and lastLocation.
     */
    init {
        this.motionObserver = MotionObserver()
        // The "latest" provider marks this as the placeholder that reportMotionActivity skips.
        // MAX_VALUE makes the first activity pass the repeat filter.
        this.lastLocation = IndoorLocation("latest")
        this.lastActivityType = Integer.MAX_VALUE
    }


    /**
     * Construction itself starts the timers and sources and turns on log saving. The Disposable
     * from this subscription is not kept, so stopUpdate stops motionObserver but does not dispose
     * it.
     */
    init {
        initTimer()
        startMotionDetection()
        startRapidDetection()
        enableSaveLog()

        // Only true emissions trigger reportKmStop, and errors are ignored.
        this.motionObserver.kmMotionObservable
            .subscribe ({ force ->
                if (force) {
                    reportKmStop()
                }
            }, { throwable ->
                // ignore
            })
    }

}
