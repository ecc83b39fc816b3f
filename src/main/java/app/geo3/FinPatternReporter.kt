/*
 * Sends one report about entry or exit for the current trip, but only when the feature flag is on
 * and a gateway session exists. The request combines the session's trip, drive and user IDs, SDK
 * and device details, the stored pattern ID and the caller's in/out flag and reason. Its JSON size
 * is added to the trip report statistics before the request runs on the IO scheduler. A 401 reply
 * invalidates the session's auth token, and a failed call increments the network failure counter.
 */
package app.geo3

import app.config2.FinPatternRequest
import com.google.gson.Gson
import io.reactivex.schedulers.Schedulers
import qz.LocationSdk

internal class FinPatternReporter : TripMonitor() {
    /**
     * Sent as patternId in every request; this class only reads it.
     */
    var latestPatternId: String = ""

    fun reportFinPattern(inOut: Int, reason: Int = 0) {
        // These vals are assigned inside also, whose exactly-once contract lets the compiler
        // accept the assignment, and the ?: return exits before any use if there is no session.
        val tripId: String
        val driveId: String
        val userId: String
        val configVersion: Long
        val deviceModel: String
        val appId: String
        val telecomCode: Int

        if (LocationSdk.config.functionEnable.finEventPattern.not()) return
        val session = kmLocationGatewayManager?.also {
            tripId = it.getTransId()
            driveId = it.getDriveId()
            userId = it.getUserId()
            configVersion = LocationSdk.config.version
            deviceModel = LocationSdk.model
            appId = LocationSdk.DEVICE_INFO.appId
            telecomCode = LocationSdk.DEVICE_INFO.telecomCode
        } ?: return
        val body = FinPatternRequest(
            transId = tripId,
            driveId = driveId,
            userId = userId,
            configVersion = configVersion,
            sdkVersion = LocationSdk.sdkVersion,
            osType = LocationSdk.osType,
            osVersion = LocationSdk.osVersion,
            deviceModel = deviceModel,
            appId = appId,
            telecomCode = telecomCode,
            patternId = latestPatternId,
            inOutFlag = inOut,
            inOutReason = reason
        )
        LocationSdk.tripReportRequest?.apply {
            // The size comes from a separate Gson serialization and is counted before sending, so
            // it is added even if the call fails or no apiService exists.
            tripUploadDataSize += Gson().toJson(body).length
        }

        // With no provider or service the report is dropped silently, and the returned
        // subscription is not kept.
        session.gatewayApiProvider?.apiService?.reportFinPattern(body)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(Schedulers.io())?.subscribe(
                { response ->
                    if (response.code() == 401) {
                        // Only 401 acts on the response, and every other status code is ignored.
                        session.invalidAuthToken()
                    }
                },
                {
                    LocationSdk.tripReportRequest?.apply {
                        abnoNetworkFailure += 1
                    }
                }
            )
    }
}
