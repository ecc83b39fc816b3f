/*
 * Implements GpsLocationService by passing coordinate conversion, reverse geocoding and distance
 * work to static helpers. Location reads and background GPS mode changes go to two collaborators
 * injected by Koin. Both location accessors replace a null from the repository with
 * LocationRepository.DEFAULT_LOCATION, so they always return a Coordinate2.
 */
package app.api2

import android.content.Context
import android.graphics.PointF
import app.config.server.KatecPoint
import app.data.api.LocationRepository
import app.guide.model.GpsBackgroundUpdateMode
import app.location5.UpdateGpsBackgroundTypeUseCase
import app.navi.route.ReverseGeocoder
import app.util2.CoordinateConverter
import gps.katec.GpsLocationService
import location.model.AddressInfo
import location.model.Coordinate2
import location.model.GuideDisplayMode
import navigation.util.getDistPtToPt
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class LocationApiImpl : GpsLocationService, KoinComponent {

    /**
     * by inject() resolves lazily on first access, so Koin must be started before any method that
     * touches these two properties runs.
     */
    val updateGpsBackgroundUpdateTypeUseCase: UpdateGpsBackgroundTypeUseCase by inject()
    val locationRepository: LocationRepository by inject()
    // 1. Katec -> WGS84 좌표 조회 기능
    override fun katecToWgs84(katecX: Int, katecY: Int): Coordinate2 {
        val katec = KatecPoint(katecX, katecY)
        // This direction uses the imported app.util2 converter, while the reverse conversions
        // below call app.navi.route.CoordinateConverter by its full name.
        val wgs84 = CoordinateConverter.toWgs84(katec)
        return Coordinate2(wgs84.latitude, wgs84.longitude)
    }

    // 2. Wgs84 -> Katec 좌표 조회 기능
    override fun wgs84ToKatec(wgs84X: Double, wgs84Y: Double): android.graphics.Point = app.navi.route.CoordinateConverter.wgs84ToKatec(wgs84X, wgs84Y)

    // 2-1 Wgs84 -> Katec float 타입 좌표 조회 기능
    override fun wgs84ToKatecF(wgs84X: Double, wgs84Y: Double): android.graphics.PointF = app.navi.route.CoordinateConverter.wgs84ToKatecF(wgs84X, wgs84Y).let {
        // The converter's x and y are copied into a new android.graphics.PointF.
        PointF(it.x, it.y)
    }

    // 3. 리버스 지오코딩 기능
    override suspend fun reverseGeocode(katecX: Int, katecY: Int): AddressInfo? {
        val katec = android.graphics.Point(katecX, katecY)

        // A null from the geocoder yields null, but a non-null result with a null sido, sigungu,
        // dong or fullAddress throws NullPointerException at the !! operators.
        return ReverseGeocoder.getFromLocationData(katec)?.let {
            AddressInfo(it.sido!!, it.sigungu!!, it.dong!!, it.fullAddress!!)
        }
    }

    // 4. 두좌표 사이 직선 거리 계산
    override fun calculateDistance(
        fromKatecX: Int,
        fromKatecY: Int,
        toKatecX: Int,
        toKatecY: Int,
    ): Int {
        // The from point comes first, then the to point; the Int from getDistPtToPt is returned
        // unchanged.
        return getDistPtToPt(fromKatecX, fromKatecY, toKatecX, toKatecY)
    }

    override suspend fun getCurrentGpsWgs84(): Coordinate2 {
        // Suspends on the repository fetch, and a null result is replaced by DEFAULT_LOCATION.
        return locationRepository.fetchCurrentLocation().let {
            (it ?: LocationRepository.DEFAULT_LOCATION).let { location ->
                Coordinate2(location.latitude, location.longitude)
            }
        }
    }

    /**
     * This getter runs on every access and reads the cached location without suspending.
     */
    override val cachedGpsWgs84: Coordinate2 get() {
        return locationRepository.cachedCurrentLocation()
            .let {
                it ?: LocationRepository.DEFAULT_LOCATION
            }
            .let { location ->
                Coordinate2(location.latitude, location.longitude)

            }
    }

    override fun updateGpsBackgroundUpdateType(type: GuideDisplayMode) {
        // The when is used as a value, so it must be exhaustive and a new GuideDisplayMode entry
        // must be mapped here before this compiles.
        val updateType = when (type) {
            GuideDisplayMode.NotUsed -> GpsBackgroundUpdateMode.NotUsed
            GuideDisplayMode.WhenOnGuide -> GpsBackgroundUpdateMode.WhenOnGuide
            GuideDisplayMode.Always -> GpsBackgroundUpdateMode.Always
        }
        updateGpsBackgroundUpdateTypeUseCase.invoke(updateType)
    }

    override fun isGpsProviderEnabled(context: Context): Boolean {
        return app.navi.route.CoordinateConverter.isGpsProviderEnabled(context)
    }
}
