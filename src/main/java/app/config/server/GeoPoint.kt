package app.config.server

import java.io.Serializable

/**
 * A WGS84 point: lat and lng in degrees, also read as latitude and longitude.
 */
data class GeoPoint(val lat: Double, val lng: Double) : Serializable {
    val latitude: Double get() = lat
    val longitude: Double get() = lng
}
