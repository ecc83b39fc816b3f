package app.route2

import app.geo.NPCoordKatec

/**
 * poiId may be null; rpFlag defaults to "*", as in NppPoiLocation.
 */
data class Poi(val poiId: String? = null,
               val name: String,
               val pos: NPCoordKatec,
               val address: String,
               val rpFlag: String = "*") {

}
