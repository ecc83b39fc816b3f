/*
 * Pairs a map-matched fix with the raw fix and up to two locations; isFin uses only the matched
 * fix and the primary location.
 */
package app.navigation6

import app.guide.model.FacilityType

data class NPGuideLocation(
        val gpsMatched: NPGpsData,
        val gpsOrigin: NPGpsData,
        val location: NPLocation?,
        val locationSecondary: NPLocation?
) {
    val isFin: Boolean  //location이 있으면 Tunnel, UnderPath일 때만

    get() {
        // For example, gpsFin true with a Tunnel location gives true, with any other facility it
        // gives false, and with no location it gives gpsFin unchanged.
        return if (location != null) {
            gpsMatched.gpsFin
                    && (location.facilityType === FacilityType.Tunnel || location.facilityType === FacilityType.UnderPath)
        } else {
            gpsMatched.gpsFin
        }
    }
}
