package app.map.place

import android.location.Location
import app.config.server.GeoPoint

/**
 * The distance in metres between this point and [other], on the WGS84 ellipsoid.
 */
internal fun GeoPoint.distance(other: GeoPoint): Float {
    val result = FloatArray(1)
    Location.distanceBetween(lat, lng, other.lat, other.lng, result)
    return result[0]
}
