package app.geo3

import app.config2.FinPatternRequest
import com.google.gson.Gson
import io.reactivex.schedulers.Schedulers as RxSchedulers
import qz.LocationSdk

internal class FinPatternReporter : TripMonitor() {
    var latestPatternId: String = ""

    fun reportFinPattern(inOut: Int, reason: Int = 0) {
        val tripId: String
        val driveId: String
        val userId: String
        val configVersion: Long
        val deviceModel: String
        val appId: String?
        val telecomCode: Int

        // With the feature flag off, nothing is sent or counted.
        if (LocationSdk.config.functionEnable.finEventPattern.not()) return
        // Without an auth session nothing is reported. The also block runs exactly once, which
        // lets the vals above be assigned inside it.
        val session = authSession?.also {
            tripId = it.transId
            driveId = it.driveId
            userId = it.userId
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
            sdkVersion = LocationSdk.getSdkVersion(),
            osType = LocationSdk.osType,
            osVersion = LocationSdk.osVersion,
            model = deviceModel,
            appId = appId,
            telecomCode = telecomCode,
            patternId = latestPatternId,
            inOut = inOut,
            reason = reason
        )
        LocationSdk.tripReportRequest?.apply {
            // Size is taken from the JSON length before sending, so failed requests still count.
            tripUploadDataSize += Gson().toJson(body).length
        }

        session.gatewayApiProvider?.apiService?.reportFinPattern(body)
            ?.subscribeOn(RxSchedulers.io())
            ?.observeOn(RxSchedulers.io())?.subscribe(
                { response ->
                    if (response.code() == 401) {
                        // Only 401 invalidates the token; other responses are ignored.
                        session.invalidAuthToken()
                    }
                },
                {
                    // A transport error only increments the counter, with no retry.
                    LocationSdk.tripReportRequest?.apply {
                        abnoNetworkFailure += 1
                    }
                }
            )
    }
}
