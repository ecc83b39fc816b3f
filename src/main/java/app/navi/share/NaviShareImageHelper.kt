/*
 * Turns the start, waypoint and destination points pending in NaviState into POIs and delivers
 * them to the RouteCallback, and builds a map image of the current position for sharing. checkInfo
 * reads the pending points and starts a reverse geocode for one of them. Its callback runs
 * addRoutePoi, which clears that NaviState field and posts the POI to the listener on the main
 * thread. checkRouteChange and checkInfo's else branch reset one-shot NaviState flags before
 * notifying the listener. createNaviShareImage sets shareMode and lastPoint, then loads a static
 * map image off the main thread.
 */
package app.navi.share

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.os.Handler
import android.os.Looper
import androidx.core.graphics.drawable.toBitmap
import app.car3.SimulNavigator
import app.geo.NPCoordKatec
import app.navi.route.NPRouteInfoProvider
import app.navi.route.NaviState
import app.navi.route.ReverseGeocoder
import app.res2.DrawableIds
import app.res2.StringIds
import app.route2.NPTrip
import app.route2.NppPoi
import app.route2.NppPoiLocation
import app.route5.RouteCallback
import app.util4.ForegroundActivityTracker
import coil.request.ImageRequest
import coil.request.SuccessResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import coil.Coil

class NaviShareImageHelper(
    private val context: Context,
    private val listener: RouteCallback? = null,
) {
    /**
     * 350 dp converted to pixels, e.g. density 2.0 gives 700f; here it is only checked for being
     * positive, because the request size is fixed in the URL.
     */
    private val shareImageSizePx = 350f * context.resources.displayMetrics.density

    /**
     * 공유 모드
     */
    internal var shareMode = ShareMode.SHARE_DESTINATION_MODE

    /**
     * 주행중 현재 위치
     */
    internal var lastPoint: Point = Point()

    /**
     * POI 목록
     */
    private var poiList: MutableList<NppPoi> = mutableListOf()

    /**
     * 주소로 POI 를 만들어 메인 스레드에서 리스너에 전달
     */
    private fun addRoutePoi(type: RouteType, reverseGeocode: String?, point: Point) {
        // A null or empty geocoder result gets the localized no-address text as the display name,
        // while oldAddress keeps the raw value, which may be null.
        val addressName = if (reverseGeocode.isNullOrEmpty()) {
            context.getString(StringIds.msg_address_none)
        } else {
            reverseGeocode
        }

        val newPoi = NppPoi(
            location = NppPoiLocation(
                pos = NPCoordKatec(
                    point.x.toFloat(),
                    point.y.toFloat(),
                ),
                name = addressName,
            ),
            oldAddress = reverseGeocode,
        )

        // Each branch delivers only while the matching NaviState point is still set and clears it
        // before posting, so a repeated callback for the same point delivers nothing.
        when (type) {
            RouteType.ROUTE_SAVE -> {
                if (NaviState.savePoint != null) {
                    NaviState.savePoint = null
                    Handler(Looper.getMainLooper()).post { listener?.receiveSelectPosition(newPoi) }
                }
            }

            RouteType.ROUTE_GUIDE -> {
                if (NaviState.guidePoint != null) {
                    NaviState.guidePoint = null
                    Handler(Looper.getMainLooper()).post { listener?.receiveGuidePosition(newPoi) }
                }
            }

            RouteType.ROUTE_VIA -> {
                if (NaviState.viaPoint != null) {
                    NaviState.viaPoint = null
                    Handler(Looper.getMainLooper()).post { listener?.receiveViaPosition(newPoi) }
                }
            }

            else -> {}
        }
    }

    /**
     * 출발지/경유지/목적지 정보 확인
     */
    fun checkInfo() {
        // Reading into locals lets the smart cast work and passes the same point to both the
        // geocoder and addRoutePoi.
        val savePoint = NaviState.savePoint
        val guidePoint = NaviState.guidePoint
        val viaPoint = NaviState.viaPoint

        if (!NaviState.emptyMesgeFinish) {
            // Only the first set point, in the order save, guide, via, is handled per call; e.g.
            // with save and via both set, via waits for a later checkInfo call.
            when {
                savePoint != null -> {
                    ReverseGeocoder.getFromLocation(savePoint) { address ->
                        addRoutePoi(RouteType.ROUTE_SAVE, address, savePoint)
                    }
                }

                guidePoint != null -> {
                    ReverseGeocoder.getFromLocation(guidePoint) { address ->
                        addRoutePoi(RouteType.ROUTE_GUIDE, address, guidePoint)
                    }
                }

                viaPoint != null -> {
                    ReverseGeocoder.getFromLocation(viaPoint) { address ->
                        addRoutePoi(RouteType.ROUTE_VIA, address, viaPoint)
                    }
                }

                else -> {}
            }
        } else {
            // The flag is reset before notifying so emptyFinish fires once per setting.
            NaviState.emptyMesgeFinish = false
            listener?.emptyFinish()
        }
    }

    /**
     * 경로 변경 확인
     */
    fun checkRouteChange(npTrip: NPTrip, routeInfoProvider: NPRouteInfoProvider) {
        // The flag is consumed before the listener call, so one finish produces one
        // receiveChangeRoute.
        if (NaviState.routeActivityFinish) {
            NaviState.routeActivityFinish = false

            if (NaviState.routeChange) {
                NaviState.routeChange = false
                routeInfoProvider.userSelectedRouteOption
            }

            listener?.receiveChangeRoute(npTrip, routeInfoProvider)
        }
    }

    /**
     * 네비 경로 이미지 생성
     */
    suspend fun createNaviShareImage(activity: Activity, currentPoint: Point?): Bitmap? {
        return withContext(Dispatchers.IO) {
            // The negated comparison also rejects NaN, not just zero or negative sizes.
            if (activity.isFinishing || !ForegroundActivityTracker.isForeground || !(shareImageSizePx > 0f)) {
                return@withContext null
            }

            // A null point returns null without touching shareMode or lastPoint.
            val point = currentPoint ?: return@withContext null

            // These are set before loading, so they keep their new values even when the load fails
            // or throws.
            shareMode = ShareMode.SHARE_NAVI_MODE
            lastPoint = point

            // The point is in KATEC, while the request names WGS84 as its coordinate system.
            val wgsPoint = SimulNavigator.convertKATECToWGS84(point.x, point.y)

            val url =
                "https://ssl.daumcdn.net/map3/staticmap/image?srs=WGS84&size=350x350&markers=symbol:sc_marker|location:${wgsPoint.x},${wgsPoint.y}"

            // The fallback is decoded on every call, including when the load succeeds.
            val fallback = BitmapFactory.decodeResource(
                activity.resources,
                DrawableIds.share_location_default
            )

            var bitmap: Bitmap? = null

            try {
                val loader = Coil.imageLoader(activity)
                val request = ImageRequest.Builder(activity)
                    .data(url)
                    .build()

                // execute suspends until the request finishes, returning either a success or an
                // error result.
                val result = loader.execute(request)

                // Any result other than SuccessResult yields the bundled default image. A thrown exception
                // leaves bitmap null.
                bitmap = if (result is SuccessResult) {
                    result.drawable.toBitmap()
                } else {
                    fallback
                }
            } catch (e: Exception) {
                // 실패하면 null 을 돌려준다
            }

            bitmap
        }
    }

    private enum class RouteType { ROUTE_SAVE, ROUTE_GUIDE, ROUTE_VIA }

    /**
     * Only SHARE_NAVI_MODE is assigned here; SHARE_DESTINATION_MODE is the starting value.
     */
    enum class ShareMode { MULTI_ROUTE_MODE, SHARE_DESTINATION_MODE, SHARE_NAVI_MODE }
}
