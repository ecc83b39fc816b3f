/*
 * TripMonitor sends abnormal-event reports to a gateway and retries uploads that fail.
 * requestMonitoring builds an AbnormalDetectReportRequest from the bound session's ids, the SDK
 * config and an optional location. It adds the request's JSON length to the running trip upload
 * size and posts it on the io scheduler. A transport error counts a network failure and hands the
 * request to scheduleReport, which makes up to three attempts and records success in
 * processedItems. bindKMLocationGatewayMgr must be called first; until then requestMonitoring
 * returns without sending.
 */
package app.geo3

import android.annotation.SuppressLint
import api.gateway.AuthSession
import app.config2.AbnormalDetectReportRequest
import app.config2.Location2
import app.config2.LocationRequest2
import app.config2.TripReportRequest
import com.google.gson.Gson
import io.reactivex.schedulers.Schedulers
import dalrator.core.IndoorLocation
import io.reactivex.Flowable
import qz.LocationSdk
import qz.Logger2
import java.util.HashMap
import java.util.concurrent.TimeUnit

abstract class TripMonitor {

    /**
     * Set only through bindKMLocationGatewayMgr; while null, each retry tick skips its call.
     */
    protected var kmLocationGatewayManager:AuthSession? = null

    /**
     * Maps the System.identityHashCode of a pending item to whether it has been delivered. Every
     * read and write locks the map itself, since timer ticks and responses run on different RxJava
     * threads.
     */
    val processedItems: HashMap<Int, Boolean> = hashMapOf()

    companion object {

        // Codes that callers pass as eventType; they travel unchanged in the report.
        val FLOWABLE_INTERVAL_ERROR = 22001001
        val INVALID_SENSOR_VALUE = 22001002
        val LOG_UPLOAD_ERROR = 22001003
        val IS_CAR_CONNECTED = 22001004
        val NO_CONFIG_10SEC = 22001005
        val ON_APP_BACKGROUNDED = 22001006
        val KM_STOP = 22001007
        val ON_APP_FOREGROUNDED = 22001008

        val FLOWABLE_INTERVAL_ERROR_MSG = "Flowable Interval Error:"
    }

    fun bindKMLocationGatewayMgr(kmLocationGatewayManager: AuthSession) {
        this.kmLocationGatewayManager = kmLocationGatewayManager
    }


    open fun requestMonitoring(eventType: Int?, loc: IndoorLocation? = null, reason:String? = null) {
        // The feature flag is checked first, so a disabled abnormalDetect drops the call even with
        // a valid event and session.
        if (!LocationSdk.config.functionEnable.abnormalDetect) return
        eventType?.let {

            kmLocationGatewayManager?.let { gatewayMgr ->
                val tenantId = gatewayMgr.getTransId()
                val driveId = gatewayMgr.getDriveId()
                val userId = gatewayMgr.getUserId()

                val version = LocationSdk.config.version
                val time = System.currentTimeMillis()
                val deviceInfo = LocationSdk.DEVICE_INFO

                // time is when the report is built, separate from the location's own fix time set
                // below.
                val reportRequest = AbnormalDetectReportRequest(tenantId, userId, driveId, eventType, time, version, deviceInfo)
                loc?.let {
                    // Accuracy and speed are truncated toward zero, so 4.9 becomes 4. Speed goes
                    // from m/s to km/h first, as in the motion and rapid-change reports.
                    reportRequest.location = Location2(it.time, it.latitude, it.longitude, it.accuracy.toInt(), (it.speed * 3.6).toInt())
                }
                reason?.let { x ->
                    reportRequest.reason = x
                }
                Logger2.printInfo("R01", reportRequest.toString())

                // The size is counted once, before sending, so a failed attempt is still included
                // and retries are not added again. When no trip report is active, nothing is
                // counted.
                LocationSdk.tripReportRequest?.let {
                    it.tripUploadDataSize += Gson().toJson(reportRequest).length
                }

                gatewayMgr.gatewayApiProvider?.apiService?.reportAbnormalDetect(reportRequest)
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(Schedulers.io())
                    ?.subscribe({
                        // The response arrives here for any HTTP status, so a 401 only invalidates
                        // the token and is not retried.
                        if (it.code() == 401) {
                            gatewayMgr.invalidAuthToken()
                        }
                    }, {
                        // Only errors that produce no response land here. The same request object
                        // goes to scheduleReport, which keys it by identity.
                        LocationSdk.tripReportRequest?.let {
                            it.abnoNetworkFailure++
                        }
                        scheduleReport(reportRequest)

                    })
            }
        }
    }

    // Re-sends the report up to three times, ten seconds apart; responses after a success are filtered out.
    @SuppressLint("CheckResult")
    fun scheduleReport(item: Any) {
        val key = System.identityHashCode(item)
        // Writing false here means a second call with the same object restarts its attempts, even
        // after an earlier success.
        synchronized(processedItems) { processedItems[key] = false }

        // Items of any other type get only the false entry and no attempts.
        when(item) {

            is AbnormalDetectReportRequest -> {
                // A zero initial delay makes the first attempt immediate, then at 10 s and 20 s.
                // takeWhile ends the timer at the first tick after a success, and its !! finds the
                // entry written above.
                Flowable.interval(0, 10000, TimeUnit.MILLISECONDS)
                    .onBackpressureDrop()
                    .take(3)
                    .takeWhile { !synchronized(processedItems) { processedItems[key]!! } }
                    .subscribe {
                        // Each tick starts an independent request, so an earlier one may still be
                        // in flight. Whichever succeeds first sets the flag that the filter and
                        // takeWhile read.
                        kmLocationGatewayManager?.gatewayApiProvider
                            ?.apiService?.reportAbnormalDetect(item)
                            ?.subscribeOn(Schedulers.io())
                            ?.observeOn(Schedulers.io())
                            ?.filter { it?.let{ !synchronized(processedItems) { processedItems[key]!! } } != false }
                            ?.subscribe({
                                // Any response that passes the filter counts as delivered,
                                // whatever its status code.
                                synchronized(processedItems) { processedItems[key] = true }
                                Logger2.printInfo("Retry Report Abnormal Report","Success")
                            }, {
                                // Errors are only logged; a remaining tick, if any, tries again.
                                Logger2.printInfo("Retry Report Abnormal Report", "Error")
                            })
                    }
            }

            is LocationRequest2 -> {
                // Indoor location reports use the same three-attempt schedule.
                Flowable.interval(0, 10000, TimeUnit.MILLISECONDS)
                    .onBackpressureDrop()
                    .take(3)
                    .takeWhile { !synchronized(processedItems) { processedItems[key]!! } }
                    .subscribe {
                        kmLocationGatewayManager?.gatewayApiProvider
                            ?.apiService?.reportIndoorLocation(item)
                            ?.subscribeOn(Schedulers.io())
                            ?.observeOn(Schedulers.io())
                            ?.filter { it?.let{ !synchronized(processedItems) { processedItems[key]!! } } != false }
                            ?.subscribe({
                                synchronized(processedItems) { processedItems[key] = true }
                                Logger2.printInfo("Success","Indoor report.")
                            }, {
                                Logger2.printDebug("Failed","Indoor report.")
                            })
                    }
            }

            is TripReportRequest -> {
                // Trip reports use the same schedule, but their errors are ignored without
                // logging.
                Flowable.interval(0, 10000, TimeUnit.MILLISECONDS)
                    .onBackpressureDrop()
                    .take(3)
                    .takeWhile { !synchronized(processedItems) { processedItems[key]!! } }
                    .subscribe {
                        kmLocationGatewayManager?.gatewayApiProvider
                            ?.apiService?.reportTrans(item)
                            ?.subscribeOn(Schedulers.io())
                            ?.observeOn(Schedulers.io())
                            ?.filter { it?.let{ !synchronized(processedItems) { processedItems[key]!! } } != false }
                            ?.subscribe({
                                synchronized(processedItems) { processedItems[key] = true }
                                Logger2.printInfo("Trip Report Successfully Uploaded","")
                            },{})
                    }
            }
        }

    }

}
