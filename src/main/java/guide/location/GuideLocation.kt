/*
 * Holds one guidance position sample: the raw and map-matched GPS fixes, plus optional locations
 * for the primary, secondary and indoor routes. isSimulationJump is its only mutable field.
 * toString prints every field under a fixed label.
 */
package guide.location

import app.gps.GpsData
import app.location4.Location2

data class GuideLocation(
    val gpsOrigin: GpsData,
    val gpsMatched: GpsData,

    val location: Location2?,
    val locationForPrimaryRoute: Location2?,
    val locationForSecondaryRoute: Location2?,

    val locationForIndoorRoute: Location2?,

    var isSimulationJump: Boolean = false
) {
    override fun toString(): String {
        return "KNGuide_Location(gpsOrigin=$gpsOrigin, gpsMatched=$gpsMatched, location=$location, locationForPrimaryRoute=$locationForPrimaryRoute, locationForSecondaryRoute=$locationForSecondaryRoute, locationForIndoorRoute=$locationForIndoorRoute, isSimulationJump=$isSimulationJump)"
    }
}
