/*
 * Logs a failed region request and, when a trip report exists, increments its network failure
 * count.
 */
package app.indoor

import qz.LocationSdk
import qz.Logger2 as Logger

object RegionFailureHandler : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        Logger.printError("C08-F", "getIndoorRegion Fail ${t.message}")
        val reportRequest = LocationSdk.tripReportRequest
        if (reportRequest != null) {
            reportRequest.abnoNetworkFailure++
        }
    }
}
