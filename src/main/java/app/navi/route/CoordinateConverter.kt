/*
 * Gives navigation code one place to read the latest GPS fix and to convert between KATEC and
 * WGS84 coordinates. Each use case is injected lazily through Koin, so it is resolved on the first
 * call that needs it rather than when the object loads. The recent-position getters fall back to
 * the position of a default GpsData when the use case fails or returns null. The WGS84 getters
 * return null instead. Conversions delegate to the injected converters and reshape the result into
 * Point, FloatPoint or DoublePoint.
 */
package app.navi.route

import android.content.Context
import android.graphics.Point
import android.location.LocationManager
import app.geo.NPCoordKatec
import app.geo.NPCoordWgs84
import app.geom.DoublePoint
import app.geom.FloatPoint
import app.location5.ConvertKatecToWgs84UseCase
import app.location5.ConvertWgs84ToKatecUseCase
import app.location5.CurrentGpsUseCase
import app.location5.RecentGpsUseCase
import app.location5.RecentGpsUseCase2 as SdkInitializedGpsUseCase
import app.navigation6.GpsData
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object CoordinateConverter : KoinComponent {

    private val recentGpsSource: Lazy<RecentGpsUseCase> = inject()
    private val wgs84ToKatecConverter: Lazy<ConvertWgs84ToKatecUseCase> = inject()
    private val sdkGpsSource: Lazy<SdkInitializedGpsUseCase> = inject()

    private val katecToWgs84Converter: Lazy<ConvertKatecToWgs84UseCase> = inject()
    private val sdkWaitGpsSource: Lazy<CurrentGpsUseCase> = inject()


    private fun getRecentGpsSource(): RecentGpsUseCase = recentGpsSource.value
    private fun getWgs84ToKatecConverter() = wgs84ToKatecConverter.value
    private fun getSdkGpsSource() = sdkGpsSource.value

    private fun getSdkWaitGpsSource() = sdkWaitGpsSource.value
    private fun getKatecToWgs84Converter() = katecToWgs84Converter.value

    val recentGps: NPCoordKatec
        get() = getRecentGpsSource().invoke().getOrNull()?.pos ?: GpsData().pos

    val recentGpsPoint: Point
        get() = (getRecentGpsSource().invoke().getOrNull() ?: GpsData()).pos.let {
            // toInt truncates toward zero, so an x of 309876.9 becomes 309876; recentGpsFloatPoint
            // keeps the fraction.
            Point(it.x.toInt(), it.y.toInt())
        }

    val recentGpsFloatPoint: FloatPoint
        get() = (getRecentGpsSource().invoke().getOrNull() ?: GpsData()).pos.let {
            FloatPoint(it.x, it.y)
        }

    val sdkInitializedRecentGpsWgs84: NPCoordWgs84?
        get() = getSdkGpsSource().invoke().getOrNull()?.posWgs84
    suspend fun getSdkInitializedWaitRecentGpsWgs84(): NPCoordWgs84? =
        getSdkWaitGpsSource().invoke().getOrNull()?.posWgs84


    /**
     * Simulated driving reports the provider as enabled without asking the system, and a missing
     * LocationManager yields false.
     */
    fun isGpsProviderEnabled(context: Context) =
        if (NaviSettings.isSimulDrive()) true
        else (context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager)?.isProviderEnabled(
            LocationManager.GPS_PROVIDER
        ) ?: false

    fun katecToWgs84(katecX: Int, katecY: Int): DoublePoint =
        getKatecToWgs84Converter().invoke(NPCoordKatec(katecX.toFloat(), katecY.toFloat())).let {
            // The result is ordered with x as longitude and y as latitude.
            DoublePoint(it.lng, it.lat)
        }

    fun wgs84ToKatec(lng: Double, lat: Double): Point =
        getWgs84ToKatecConverter().invoke(NPCoordWgs84(lng = lng, lat = lat)).let {
            Point(it.x.toInt(), it.y.toInt())
        }

    fun wgs84ToKatecF(lng: Double, lat: Double): FloatPoint =
        getWgs84ToKatecConverter().invoke(NPCoordWgs84(lng = lng, lat = lat)).let {
            FloatPoint(it.x, it.y)
        }


}
