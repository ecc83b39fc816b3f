/*
 * Screens raw fixes before validation. Fixes from interval skip every check. Any other fix needs a
 * positive time, non-negative accuracy and a KATEC position strictly inside the service bounds,
 * and an indoor fix also needs complete floor and parking-lot details.
 */
package filter

import app.indoor.FusedLocationManager
import app.location3.KatecLocation
import dalrator.core.IndoorLocation

class PreFilter {

    fun preFilter(data: IndoorLocation): Boolean {

        if (data.provider.equals("interval")) {
            return true
        }
        if (data.time <= 0 || data.accuracy < 0) {

            return false
        }

        val katecLocation = KatecLocation(data)
        val x = katecLocation.x
        val y = katecLocation.y

        if (!(FusedLocationManager.SERVICE_KATEC_X_MIN < x && x < FusedLocationManager.SERVICE_KATEC_X_MAX && FusedLocationManager.SERVICE_KATEC_Y_MIN < y && y < FusedLocationManager.SERVICE_KATEC_Y_MAX)) {

            return false
        }
        if (data.provider.equals("indoor")) {
            val info = data.indoorLocInfo
            // An indoor fix with no indoorLocInfo passes, while one with an empty floor name or
            // parkingLotId -1 is rejected.
            if (info != null && (info.floorDisplayName == "" || info.parkingLotId == -1)) {

                return false
            }
        }
        return true
    }
}
