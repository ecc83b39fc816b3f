/*
 * Converts a GeoPoint to the Kakao vector map LatLng, passing latitude first.
 */
package map.geo

import app.config.server.GeoPoint
import com.kakao.vectormap.LatLng

fun GeoPoint.toLatLng(): LatLng {
    return LatLng.from(this.latitude, this.longitude)
}
