/*
 * A mutable point record; every field has a default, so NppPoi can build an empty one.
 */
package app.route2

import app.geo.NPCoordKatec
import app.navigation6.NPLocation

data class NppPoiLocation(
    var poiId: String? = null,
    var beehiveId: String? = null,
    var pos: NPCoordKatec = NPCoordKatec(), var name:
    String = "",
    var rpFlag: String = "*",
    var location: NPLocation? = null
) {

}
