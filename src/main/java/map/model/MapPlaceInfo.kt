/*
 * A place with a name, integer KATEC x/y and optional address, phone and id fields, exposing KATEC
 * and converted WGS84 points and building marker ids.
 */
package map.model

import app.config.server.GeoPoint
import app.config.server.KatecPoint
import app.util2.CoordinateConverter

data class MapPlaceInfo(
    val name: String,
    val x: Int,
    val y: Int,
    val addr: String? = null,
    val road_addr: String? = null,
    val tel: String? = null,
    val poiId: String? = null,
    val rpFlag: String? = null,
) {
    val katec: KatecPoint get() {
        return KatecPoint(x, y)
    }

    /**
     * Converts again on every access; nothing is cached.
     */
    val wgs84: GeoPoint get() {
        return CoordinateConverter.toWgs84(katec)
    }

    /**
     * Joins with no separators, e.g. layer "L", name "A", x 1, y 23 gives "LA123".
     */
    fun getMarkerId(layerId: String): String {
        return "$layerId$name$x$y"
    }
}
