/*
 * Turns fine-location tracking output from JupiterService into IndoorLocation values and status
 * codes, published on three buffered Rx streams. start checks the Bluetooth scan permission,
 * starts the service and registers fltCallBack and indoorStatusCallback. stop shuts the service
 * down and clears the callback timing state. Each tracking result is validated, converted from the
 * service's x/y frame through KATEC and Bessel to WGS84 degrees, and emitted only when valid.
 * indoorState, written by the state listener, decides whether callback gaps and long runs of
 * invalid data raise monitoring codes, and disposedStatus gates start, stop and background mode.
 */
package app.datasource

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import app.geo3.CoordinateConverter
import app.indoor.IndoorLocationManager
import app.location6.PointD
import io.reactivex.subjects.PublishSubject
import io.reactivex.BackpressureStrategy
import java.io.IOException
import java.util.Timer
import java.util.concurrent.atomic.AtomicBoolean
import qz.Logger2
import qz.LocationSdk
import dalrator.core.BaseLocationSdk
import dalrator.core.IndoorLocation
import dalrator.core.ResultCode
import org.json.JSONException
import seldenia.android.jupiter_android_v2.IndoorStateChangeListener
import seldenia.android.jupiter_android_v2.JupiterCallBackManager
import seldenia.android.jupiter_android_v2.JupiterService
import seldenia.android.jupiter_android_v2.data.FineLocationTrackingOutput
import app.source.DataSource

class IndoorDataSource : DataSource {
    /**
     * Copied into every emitted location as indoorLocInfo.parkingLotId, so set it before start for
     * results to carry the right id.
     */
    private var regionId: Int = 0
    private var timer: Timer? = null
    /**
     * Time of the previous tracking callback, or 0 after stop; 0 means no callback gap has been
     * measured yet.
     */
    private var lastCallbackTime: Long = 0
    /**
     * Set when the service reports a successful start; the first callback measures its delay from
     * here.
     */
    var firstCallbackTime: Long = 0
    /**
     * 0 until the first callback after a start has recorded indoTimeToFirstCallback, then 1; stop
     * resets it to 0.
     */
    private var firstCallbackFlag = 0

    /**
     * Set when the state listener reports 3 and cleared by the next 4, so one 3-then-4 sequence
     * counts as one mode change.
     */
    private var abnormalModeFlag = false
    /**
     * Time of the last start that passed the throttle; further start calls within minIntervalMs
     * are ignored.
     */
    var indoorStartTimeChecker: Long = 0
    var indoorStopTimeChecker: Long = 0
    constructor(calledFrom: String): super(calledFrom)
    constructor(): super()

    /**
     * Resolved once on first access from LocationSdk.applicationContext and cached for this
     * instance.
     */
    private val contextLazy by lazy(ContextSupplier)
    private var userId: String = ""
    /**
     * Latest code from indoorStatusCallback, -2 until the first report; 1 enables the gap and
     * invalid-data checks in fltCallBack.
     */
    private var indoorState = -2
    /**
     * Minimum spacing of accepted start and stop calls: a start at t=0 and another at t=600 ms
     * runs only once.
     */
    private val minIntervalMs = 1000

    /**
     * True only between a successful start result and a successful stop result; start needs it
     * false, stop and setBackgroundFlag need it true.
     */
    val disposedStatus: AtomicBoolean = AtomicBoolean(false)

    /**
     * A PublishSubject delivers only items emitted after subscription, and the BUFFER strategy
     * queues items for slow consumers without a bound.
     */
    private val locationSubject = PublishSubject.create<IndoorLocation>()
    val locationObservable =
        locationSubject.toFlowable(BackpressureStrategy.BUFFER).doOnError(LocationErrorHandler)

    private val locationStatusSubject = PublishSubject.create<ResultCode>()
    val locationStatusObservable =
        locationStatusSubject.toFlowable(BackpressureStrategy.BUFFER).doOnError(StatusErrorHandler)

    private val indoorMonitoringSubject = PublishSubject.create<Int>()
    val indoorMonitoringObservable =
        indoorMonitoringSubject.toFlowable(BackpressureStrategy.BUFFER).doOnError(IndoorErrorHandler)

    val jupiterService = JupiterService()

    /**
     * Runs for each tracking result; the monitoring checks read indoorState, so their outcome
     * depends on the latest state report.
     */
    val fltCallBack: JupiterCallBackManager.FineLocationTrackingCallBack =
        object : JupiterCallBackManager.FineLocationTrackingCallBack {
            @Throws(IOException::class, JSONException::class)
            override fun onResponse(output: FineLocationTrackingOutput) {
                // Flags a gap of more than one second between callbacks while indoorState is 1;
                // lastCallbackTime of 0 skips the first callback after a start.
                if ((System.currentTimeMillis() - lastCallbackTime) > 1000 && indoorState == 1 && lastCallbackTime != 0L) {
                    indoorMonitoringSubject.onNext(IndoorLocationManager.DELT_OVER_1SEC)
                }
                // Only the first callback after a start records the delay; later ones see the flag
                // at 1.
                if (firstCallbackFlag == 0) {
                    IndoorLocationManager.indoTimeToFirstCallback = System.currentTimeMillis() - firstCallbackTime
                    firstCallbackFlag = 1
                }

                val validation = checkDataValidation(output)
                // Conversion runs even for invalid output, because the location's timestamp and
                // the raw log below use it.
                val kmLocation = convertKIST2KMLocation(output, validation)
                Logger2.printDebug.onNext(
                    Pair(
                        "D14",
                        "$validation => mobile_time : ${output.mobile_time}, building_name : ${output.building_name}, level_name : ${output.level_name}, " +
                                "scc : ${output.scc}, scr : ${output.scr}, x : ${output.x}, y : ${output.y}, absolute_heading : ${output.absolute_heading}, " +
                                "velocity : ${output.velocity}, phase : ${output.phase}, calculated_time : ${output.calculated_time}, mode: ${output.mode}, " +
                                "ble_only_position: ${output.ble_only_position}, isIndoor: ${output.isIndoor}"
                    )
                )

                if (validation) {
                    locationSubject.onNext(kmLocation)
                    // Each valid result restarts the invalid-data window.
                    IndoorLocationManager.dataInvalidTimer = System.currentTimeMillis()
                } else if (indoorState == 1) {
                    val curTime = System.currentTimeMillis()
                    // Fires on every invalid callback once more than 10000 ms have passed since
                    // the last valid one; a timer of 0 means no valid result yet.
                    if ((curTime - IndoorLocationManager.dataInvalidTimer) > 10000 && IndoorLocationManager.dataInvalidTimer != 0L) {
                        indoorMonitoringSubject.onNext(IndoorLocationManager.DATA_INVALID_10SEC)
                    }
                }

                if (saveLog) {
                    Logger2.saveLogIndoorRaw(output, kmLocation.measurementUpdateSystemTime, validation, indoorState)
                }
                // Written last, so the next callback's gap check measures the full time between
                // the two callbacks.
                lastCallbackTime = System.currentTimeMillis()
            }
        }

    val indoorStatusCallback: IndoorStateChangeListener =
        object : IndoorStateChangeListener {
            // Stores the code first, so fltCallBack sees it at once; codes other than 2 to 6 are
            // only stored and logged.
            override fun report(isIndoor: Int) {
                indoorState = isIndoor
                Logger2.printInfo("T103", "report result : $isIndoor")

                when (isIndoor) {
                    2 -> {
                        indoorMonitoringSubject.onNext(IndoorLocationManager.SELDENIA_BT_NOK)
                    }
                    // Codes 3, 5 and 6 all emit SELDENIA_ABNORMAL, but only 3 arms the mode-change
                    // counter.
                    3, 5, 6 -> {
                        indoorMonitoringSubject.onNext(IndoorLocationManager.SELDENIA_ABNORMAL)
                        if(isIndoor == 3) abnormalModeFlag = true
                    }
                    // A 4 counts a mode change only after a 3; repeated 4s add nothing more.
                    4 -> {
                        if (abnormalModeFlag) {
                            LocationSdk.tripReportRequest?.let {
                                it.indoPosModeChangeCount += 1
                            }
                            abnormalModeFlag = false
                        }
                    }
                }
            }
        }

    /**
     * Rejects output unless the building name is "COEX", scc lies in 0 to 1, scr is not negative,
     * heading lies in 0 to 360, velocity in 0 to 18, phase in 1 to 4, calculated_time is not
     * negative and level_name is one of B0 to B4.
     */
    private fun checkDataValidation(output: FineLocationTrackingOutput): Boolean {
        if (output.building_name != "COEX") return false
        if (output.scc < 0 || output.scc > 1 || output.scr < 0 || output.absolute_heading < 0 || output.absolute_heading > 360) return false
        if (output.velocity < 0 || output.velocity > 18.0) return false
        if (output.phase < 1 || output.phase > 4) return false
        if (output.calculated_time < 0) return false
        return mutableSetOf("B0", "B1", "B2", "B3", "B4").contains(output.level_name)
    }


    private fun convertKIST2KMLocation(output: FineLocationTrackingOutput, valid: Boolean): IndoorLocation {
        // Scale the tracking coordinates around the reference point and rotate them into KATEC
        val katecReference = arrayOf(317028.9, 546038.7)
        // Tracking point (182.0, 361.4) gives a zero offset, so it maps exactly onto the KATEC
        // reference point.
        val fltReference = arrayOf(182.0, 361.4)
        // Each axis has its own scale before the 25.54 degree rotation.
        val scale = arrayOf(0.93, 0.985)
        val scaled = arrayOf(
            scale[0] * (output.x - fltReference[0]),
            scale[1] * (output.y - fltReference[1])
        )
        // Standard counterclockwise rotation of the scaled offset, then translation to the KATEC
        // reference.
        val rotated = arrayOf(
            katecReference[0] + (scaled[0] * Math.cos(Math.toRadians(25.54)) - scaled[1] * Math.sin(Math.toRadians(25.54))),
            katecReference[1] + (scaled[1] * Math.cos(Math.toRadians(25.54)) + scaled[0] * Math.sin(Math.toRadians(25.54)))
        )

        val location = IndoorLocation("indoor")
        val katecPosition = rotated.toDoubleArray()
        val besselPoint = PointD()
        val wgsPoint = PointD()
        CoordinateConverter.KATECToBessel(katecPosition[0], katecPosition[1], besselPoint)
        CoordinateConverter.BeseelToWGS84(besselPoint.x, besselPoint.y, wgsPoint)
        // The converter's output is multiplied by 180/π to turn it into degrees before it is used
        // as latitude and longitude.
        wgsPoint.x *= (180 / Math.PI)
        wgsPoint.y *= (180 / Math.PI)
        location.latitude = wgsPoint.y
        location.longitude = wgsPoint.x
        // The time is the moment of conversion, not the service's mobile_time or calculated_time.
        location.time = System.currentTimeMillis()
        location.latestMeasuredTime = location.time
        location.accuracy = 10.0f
        location.bearing = tj2katec_heading(output.absolute_heading)
        // Divides by 3.6, so a velocity of 18 becomes a speed of 5.
        location.speed = output.velocity.toFloat() / 3.6f
        // A fresh info object is created first, so the non-null assertions below cannot fail.
        location.indoorLocInfo = IndoorLocation.IndoorLocInfo()
        location.indoorLocInfo!!.floorDisplayName = output.level_name
        location.indoorLocInfo!!.parkingLotId = regionId
        location.indoorLocInfo!!.scc = output.scc.toDouble()
        location.indoorLocInfo!!.scr = output.scr.toDouble()
        location.indoorLocInfo!!.x = output.x.toDouble()
        location.indoorLocInfo!!.y = output.y.toDouble()
        location.indoorLocInfo!!.absoluteHeading = output.absolute_heading.toDouble()
        location.indoorLocInfo!!.velocity = output.velocity.toDouble()
        location.indoorLocInfo!!.phase = output.phase
        location.indoorLocInfo!!.calculatedTime = output.calculated_time.toDouble()
        location.indoorLocInfo!!.mode = output.mode
        location.indoorLocInfo!!.indoor = output.isIndoor
        location.indoorLocInfo!!.indoorValidity = output.isValid
        location.indoorLocInfo!!.indoorValidityFlag = output.validFlag

        if (saveLog) {
            Logger2.saveKMLoc(location, Logger2.INDOOR_LOC_FILE_TAG, valid)
        }

        return location
    }

    /**
     * Forwards background mode only while the service is marked as started; otherwise the call
     * does nothing.
     */
    fun setBackgroundFlag(isBackgroundFlag: Boolean) {
        if(disposedStatus.get()) jupiterService.setBackgroundMode(isBackgroundFlag) }

    fun setRegionId(regionId: Int) {
        this.regionId = regionId
    }

    fun setUserId(userId: String) {
        this.userId = userId
    }

    override fun start() {
        // Runs only when not started and at least minIntervalMs after the last accepted start.
        if (!disposedStatus.get() && System.currentTimeMillis() - indoorStartTimeChecker >= minIntervalMs) {
            indoorStartTimeChecker = System.currentTimeMillis()
            try {
                // The runtime BLUETOOTH_SCAN check applies from Android 12 (API 31); older
                // versions go straight to starting the service.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(
                        contextLazy as Context,
                        Manifest.permission.BLUETOOTH_SCAN
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    val status = ResultCode.NO_PERMISSION
                    status.msg = "Bluetooth Scan Permission is not granted"
                    locationStatusSubject.onNext(status)
                    LocationSdk.tripReportRequest?.let {
                        // authBtStatus: 2 for missing permission, 0 before the start attempt, 1
                        // when the service reports a failed start.
                        it.authBtStatus = 2
                    }
                } else {
                    LocationSdk.tripReportRequest?.let {
                        it.authBtStatus = 0
                    }
                    jupiterService.saveData(BaseLocationSdk.useSandBox)
                    jupiterService.startJupiterService(
                        LocationSdk.application, userId, 6, "FLT", 2
                    ) { result ->
                        disposedStatus.set(result.first)
                        if (!result.first) {
                            indoorMonitoringSubject.onNext(IndoorLocationManager.START_SERVICE_NOK)
                            val status = ResultCode.ERROR
                            status.msg = result.second
                            locationStatusSubject.onNext(status)
                            LocationSdk.tripReportRequest?.let {
                                it.authBtStatus = 1
                            }
                        } else {
                            firstCallbackTime = System.currentTimeMillis()
                            Logger2.printInfo(
                                "A12",
                                "$calledFrom(${System.identityHashCode(this)}) IndoorDataSource Start (userId : $userId)"
                            )
                        }
                        Logger2.printInfo("A12", "IndoorDataSource Msg: " + result.first + " " + result.second)
                    }

                    // Both listeners are registered right after the start request, without waiting
                    // for its result.
                    jupiterService.requestFineLocationTrackingUpdate(fltCallBack)
                    jupiterService.indoorStateChangeListener(indoorStatusCallback)
                }

            } catch (e: Exception) {
                // Any exception during start is logged only when it carries a message; nothing is
                // emitted on the status stream.
                e.message?.let {
                    Logger2.printError(
                        "A12-F",
                        "$calledFrom(${System.identityHashCode(this)}) IndoorDataSource Something Wrong:$it"
                    )
                }
            }
        }
    }

    override fun stop() {
        if (disposedStatus.get() && System.currentTimeMillis() - indoorStopTimeChecker >= minIntervalMs) {
            indoorStopTimeChecker = System.currentTimeMillis()
            // State is reset only when the service confirms the stop; a failed stop leaves
            // disposedStatus true so stop can be retried.
            jupiterService.stopJupiterService { result ->
                if (result.first) {
                    disposedStatus.set(false)
                    timer?.cancel()
                    timer = null
                    lastCallbackTime = 0
                    firstCallbackTime = 0
                    firstCallbackFlag = 0
                    LocationSdk.tripReportRequest?.let {
                        it.indoTimeToFirstCallback = 0
                    }
                    Logger2.printInfo(
                        "A13",
                        "$calledFrom(${System.identityHashCode(this)}) IndoorDataSource Stop"
                    )
                }
            }
        }
    }


    fun tj2katec_heading(heading: Float): Float {
        // HEADING CONVERSION: TJ LABS -> KATEC
        // input heading (deg)
        var tj_heading = -1373.3342f
        // Kotlin's % keeps the sign of the dividend, so the first % gives a value in (-360, 360)
        // and adding 360 moves it into (0, 720).
        var katec_heading = (tj_heading - heading) % 360.0f + 360.0f
        // The second % brings the result into [0, 360).
        return katec_heading % 360.0f
    }
    /**
     * Attached with doOnError, so it logs the error and stops logging before the error reaches the
     * monitoring subscribers.
     */
    private object IndoorErrorHandler : (Throwable)->Unit {
        override fun invoke(e: Throwable) {
            Logger2.printError(msg = e.message.toString())
            Logger2.stopLogging()
        }
    }
    /**
     * Same handling as IndoorErrorHandler, applied to the location stream.
     */
    private object LocationErrorHandler : (Throwable)->Unit {
        override fun invoke(e: Throwable) {
            Logger2.printError(msg = e.message.toString())
            Logger2.stopLogging()
        }
    }
    /**
     * Same handling as IndoorErrorHandler, applied to the status stream.
     */
    private object StatusErrorHandler : (Throwable)->Unit {
        override fun invoke(e: Throwable) {
            Logger2.printError(msg = e.message.toString())
            Logger2.stopLogging()
        }
    }

    /**
     * Returns Any?, so start casts the lazy value to Context before checking the permission.
     */
    private object ContextSupplier : ()-> Any? {
        override fun invoke(): Any? = LocationSdk.applicationContext
    }
}
