package app.util2

import app.config.server.GeoPoint
import app.config.server.KatecPoint
import app.geo3.CoordinateConverter as GeoConverter

/**
 * Converts between the app's WGS84 [GeoPoint] and its KATEC [KatecPoint], through the datum math
 * in app.geo3. KATEC values are cut to whole metres.
 */
object CoordinateConverter {

    fun toKatec(wgs84: GeoPoint): KatecPoint =
        GeoConverter.WGS84ToKATEC(wgs84.lng, wgs84.lat).let { KatecPoint(it.x.toInt(), it.y.toInt()) }

    fun toWgs84(katec: KatecPoint): GeoPoint =
        GeoConverter.KATECToWGS84(katec.x.toDouble(), katec.y.toDouble()).let { GeoPoint(lat = it.y, lng = it.x) }
}

fun GeoPoint.toKatec(): KatecPoint = CoordinateConverter.toKatec(this)

fun KatecPoint.toWgs84(): GeoPoint = CoordinateConverter.toWgs84(this)
