/*
 * Converts a station's wgs84 position with CoordinateConverter.toKatec and pairs the result's x
 * and y with its name.
 */
package mapplace

import app.electro.model.Station
import app.util2.CoordinateConverter
import map.model.MapPlaceInfo

fun Station.toMapPlaceInfo(): MapPlaceInfo {
    val katechLocation = CoordinateConverter.toKatec(wgs84)
    return MapPlaceInfo(
        name,
        katechLocation.x,
        katechLocation.y
    )
}
