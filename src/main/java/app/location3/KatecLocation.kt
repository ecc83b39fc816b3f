/*
 * Adds KATEC plane coordinates to an indoor location for planar distance and velocity;
 * updatePositionFrom2D keeps the plane and geographic coordinates matching.
 */
package app.location3

import app.geo3.CoordinateConverter
import dalrator.core.IndoorLocation
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

class KatecLocation(
    location: IndoorLocation,
) : IndoorLocation(location) {

    // Position in KATEC plane coordinates, derived once from the WGS84 location
    var x: Double
    var y: Double

    init {
        // The converter takes longitude before latitude, and its result's x and y are the plane
        // coordinates.
        val katec = CoordinateConverter.WGS84ToKATEC(location.longitude, location.latitude)
        x = katec.x
        y = katec.y
    }

    fun distance2DTo(tx: Double, ty: Double): Double {
        val dx = x - tx
        val dy = y - ty
        return (sqrt(dx * dx + dy * dy))
    }

    /**
     * Bearing is in degrees, so a bearing of 90 gives vx = speed and vy close to zero.
     */
    val vx: Double
        get() = (speed * sin(Math.toRadians(bearing.toDouble())))

    val vy: Double
        get() = (speed * cos(Math.toRadians(bearing.toDouble())))

    fun updatePositionFrom2D(x: Double, y: Double) {
        val wgs = CoordinateConverter.KATECToWGS84(x, y)
        this.x = x
        this.y = y
        this.latitude = wgs.y
        this.longitude = wgs.x
    }

}
