package app.navi.route

import app.car3.SimulNavigator
import app.geom.DoublePoint

// Delegates coordinate conversion and version lookup to the navigation SDK.
object CoordinateConverter2 {
    fun convertKATECToWGS84(x: Int, y: Int): DoublePoint = SimulNavigator.convertKATECToWGS84(x, y)
    /**
     * Longitude comes before latitude, in the reverse order of the returned conversion's usual
     * reading.
     */
    fun convertWGS84ToKATEC(lng: Double, lat: Double): DoublePoint =
        SimulNavigator.convertWGS84ToKATEC(lng, lat)

    fun sdkVersion(): String = SimulNavigator.sdkVersion()
}
