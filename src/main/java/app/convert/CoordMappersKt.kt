/*
 * Extension functions that map integer, double and float points to KATEC or WGS84 coordinate
 * objects, widening or narrowing the numbers on the way.
 */
package app.convert

import app.car3.SimulNavigator
import app.geo.NPCoordKatec
import app.geo.NPCoordWgs84
import app.geom.DoublePoint
import app.geom.FloatPoint
import app.geom.IntPoint

fun IntPoint.toNPCoordKatec() : NPCoordKatec {
    return NPCoordKatec(x.toFloat(), y.toFloat())
}

fun IntPoint.toNPCoordWgs84() : NPCoordWgs84 {
    // WGS84 output goes through the navigator's KATEC converter, so x and y are read as KATEC
    // values.
    val coordWgs84 = SimulNavigator.convertKATECToWGS84(x, y)
    return NPCoordWgs84(coordWgs84.x, coordWgs84.y)
}

fun DoublePoint.toNPCoordKatec() : NPCoordKatec {
    // Doubles are narrowed to Float here, so very fine fractional parts can be lost.
    return NPCoordKatec(x.toFloat(), y.toFloat())
}

fun FloatPoint.toNPCoordWgs84() : NPCoordWgs84 {
    // toInt truncates before conversion, so 1234.9 enters the converter as 1234.
    val coordWgs84 = SimulNavigator.convertKATECToWGS84(x.toInt(), y.toInt())
    return NPCoordWgs84(coordWgs84.x, coordWgs84.y)
}

fun FloatPoint.toNPCoordKatec() : NPCoordKatec {
    return NPCoordKatec(x, y)
}
