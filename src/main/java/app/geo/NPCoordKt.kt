/*
 * Vector arithmetic, Euclidean distance and point-type conversions for NPCoordKatec; every
 * function builds a new value and leaves the receiver unchanged, and coordinates are truncated to
 * Int before both the WGS84 conversion and KatecPoint.
 */
package app.geo

import app.car3.SimulNavigator
import app.config.server.GeoPoint
import app.config.server.KatecPoint
import app.geom.DoublePoint
import app.geom.FloatPoint
import kotlin.math.sqrt

operator fun NPCoordKatec.plus(p: NPCoordKatec) = NPCoordKatec(this.x + p.x, this.y + p.y)
/**
 * Being infix rather than operator, it is called as a minus b, not a - b.
 */
infix fun NPCoordKatec.minus(p: NPCoordKatec) = NPCoordKatec(this.x - p.x, this.y - p.y)
operator fun NPCoordKatec.times(d: Double) = NPCoordKatec((this.x * d).toFloat(), (this.y * d).toFloat())
operator fun NPCoordKatec.div(d: Double) = NPCoordKatec((this.x / d).toFloat(), (this.y / d).toFloat())
/**
 * E.g. (0,0) to (3,4) gives 5.0.
 */
fun NPCoordKatec.distanceTo(katec: NPCoordKatec): Double {
    val dx = (katec.x - this.x).toDouble()
    val dy = (katec.y - this.y).toDouble()
    return sqrt(dx * dx + dy * dy)
}
fun NPCoordKatec.toNPCoordWgs84(): DoublePoint {
    return SimulNavigator.convertKATECToWGS84(this.x.toInt(), this.y.toInt())
}

fun NPCoordKatec.toKatec(): KatecPoint {
    return KatecPoint(this.x.toInt(), this.y.toInt())
}
fun NPCoordKatec.toFloatPoint(): FloatPoint {
    return FloatPoint(x, y)
}
fun NPCoordKatec.toDoublePoint(): DoublePoint {
    return DoublePoint(x.toDouble(), y.toDouble())
}
fun NPCoordKatec.toWgs84(): GeoPoint {
    val nP = this.toNPCoordWgs84()
    return GeoPoint(nP.y, nP.x)
}
