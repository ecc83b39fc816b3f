/*
 * Maps indoor location event codes to reason strings and then hands them to the base monitoring
 * request. DATA_INVALID_10SEC also increments a trip counter. DELT_OVER_1SEC is forwarded only
 * while its counter is still zero and is counted on every call.
 */
package app.geo3

import app.indoor.IndoorLocationManager
import dalrator.core.IndoorLocation
import qz.LocationSdk

internal class MonitoringReporter : TripMonitor() {

    override fun requestMonitoring(eventType: Int?, loc: IndoorLocation?, reason: String?) {
        val notifyReason = when (eventType) {
            IndoorLocationManager.START_SERVICE_NOK -> {
                "START_SERVICE_NOK"
            }
            IndoorLocationManager.DELT_OVER_1SEC -> {
                "DELT_OVER_1SEC"
            }
            IndoorLocationManager.DATA_INVALID_10SEC -> {
                LocationSdk.tripReportRequest?.apply {
                    indoDataInvalid10Sec += 1
                }
                "DATA_INVALID"
            }
            // Both codes report the same reason string.
            IndoorLocationManager.SELDENIA_ABNORMAL, IndoorLocationManager.SELDENIA_BT_NOK -> {
                "SELDENIA_ABNORMAL"
            }
            else -> {
                // Any other code, including a null eventType, keeps the caller's reason unchanged.
                reason
            }
        }

        if (eventType != IndoorLocationManager.DELT_OVER_1SEC) {
            super.requestMonitoring(eventType, loc, notifyReason)
            return
        } else {
            LocationSdk.tripReportRequest?.apply {
                // For example, the first event sees 0, is forwarded and sets the counter to 1, and
                // later events only increment it. With no tripReportRequest the event is neither
                // forwarded nor counted.
                if (indoDeltOver1Sec == 0) {
                    super.requestMonitoring(eventType, loc, "DELT_OVER_1SEC")
                }
                indoDeltOver1Sec += 1
            }
        }
    }
}
