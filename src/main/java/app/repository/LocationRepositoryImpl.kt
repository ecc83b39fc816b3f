/*
 * Supplies the current position as a WGS84 GeoPoint, preferring LocationProvider2 and falling back
 * to the recent GPS fix held by CoordinateConverter. The cached read never waits, while
 * fetchCurrentLocation may suspend on the fallback. Only a successful fetch records the position
 * in AppSettings as KATEC coordinates.
 */
package app.repository

import android.graphics.Point
import app.config.server.GeoPoint
import app.data.api.LocationRepository
import app.lab2.AppSettings
import app.navi.route.CoordinateConverter

class LocationRepositoryImpl(private val locationDataSource: LocationProvider2) :
    LocationRepository {

    /**
     * Does not suspend; returns null when the converter has no recent fix.
     */
    private fun getSdkGpsLocation(): GeoPoint? =
        CoordinateConverter.sdkInitializedRecentGpsWgs84?.let {
            GeoPoint(it.lat, it.lng)
        }

    private suspend fun waitForSdkGpsLocation(): GeoPoint? =
        CoordinateConverter.getSdkInitializedWaitRecentGpsWgs84()?.let {
            GeoPoint(it.lat, it.lng)
        }

    /**
     * Checks that the KATEC point lies within the valid coordinate range.
     */
    private fun isValidKatec(point: Point): Boolean =
        point.x in 0..800000 && point.y in 0..800000

    /**
     * Saves the position as the last GPS position in KATEC coordinates.
     */
    private fun storeLastGpsPosition(wgs84: GeoPoint) {
        val appSettings = AppSettings.getInstance()
        // The converter takes longitude before latitude. If either axis falls outside 0..800000
        // inclusive, nothing is stored and the earlier values remain.
        val katecPoint = CoordinateConverter.wgs84ToKatec(wgs84.longitude, wgs84.latitude)
        if (isValidKatec(katecPoint)) {
            appSettings.lastGpsPosX = katecPoint.x
            appSettings.lastGpsPosY = katecPoint.y
        }
    }

    /**
     * Unlike fetchCurrentLocation, this never writes the last GPS position.
     */
    override fun cachedCurrentLocation(): GeoPoint? =
        (locationDataSource.cachedCurrentLocation?.let {
            GeoPoint(it.latitude, it.longitude)
        } ?: run { getSdkGpsLocation() })

    override suspend fun fetchCurrentLocation() =
        (locationDataSource.fetchLocationData()?.let { GeoPoint(it.latitude, it.longitude) }
            ?: run { waitForSdkGpsLocation() })?.also {
            // Runs for a point from either source, but only when one was found; a null result
            // leaves AppSettings untouched.
            storeLastGpsPosition(it)
        }

    override suspend fun initCachedLastLocation() {
        locationDataSource.initCachedLastLocation()
    }
}
