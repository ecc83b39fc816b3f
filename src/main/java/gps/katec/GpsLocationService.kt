/*
 * Declares the GPS location contract: a cached and an on-demand current WGS84 position, GPS
 * provider checks, reverse geocoding from KATEC coordinates, conversion between KATEC and WGS84,
 * and distance between two KATEC points.
 */
package gps.katec

import android.content.Context
import android.graphics.Point
import android.graphics.PointF
import location.model.AddressInfo
import location.model.Coordinate2
import location.model.GuideDisplayMode

interface GpsLocationService {
    val cachedGpsWgs84: Coordinate2
    fun isGpsProviderEnabled(context: Context): Boolean
    suspend fun getCurrentGpsWgs84(): Coordinate2?
    suspend fun reverseGeocode(katecX: Int, katecY: Int): AddressInfo?
    fun updateGpsBackgroundUpdateType(type: GuideDisplayMode)
    fun katecToWgs84(katecX: Int, katecY: Int): Coordinate2
    fun wgs84ToKatec(wgs84X: Double, wgs84Y: Double): Point
    /**
     * Same conversion as wgs84ToKatec but keeps fractional KATEC coordinates instead of whole
     * numbers.
     */
    fun wgs84ToKatecF(wgs84X: Double, wgs84Y: Double): PointF
    fun calculateDistance(fromKatecX: Int, fromKatecY: Int, toKatecX: Int, toKatecY: Int): Int
}
