/*
 * Orders layer places by their straight-line distance from a fixed point, with the closest first.
 */
package app.map.place

import app.config.server.GeoPoint
import app.map.layer.LayerPlace

class DistanceComparator(private val point: GeoPoint) : Comparator<LayerPlace> {
    override fun compare(a: LayerPlace, b: LayerPlace): Int {
        // The distance is a flat hypot of the latitude and longitude differences in degrees, not a
        // distance over the globe.
        val distA = Math.hypot(
            point.latitude - a.mapPlaceInfo.wgs84.latitude,
            point.longitude - a.mapPlaceInfo.wgs84.longitude
        )
        val distB = Math.hypot(
            point.latitude - b.mapPlaceInfo.wgs84.latitude,
            point.longitude - b.mapPlaceInfo.wgs84.longitude
        )
        return distA compareTo distB
    }
}
