/*
 * Declares the contract for a navigation engine: building an NPTrip from start, goal and optional
 * via points, starting, stopping and rerouting guidance, and exposing GPS, location and
 * mock-location state as StateFlows. It also exposes route data (links, polylines, passed and
 * remaining vias), safety lists, KATEC/WGS84 coordinate conversion, reverse geocoding and
 * parking-lot lookup. Suspend members must be called from a coroutine.
 */
package app.common3

import android.location.Location
import app.cits.CitsGuide
import app.geo.NPCoordKatec
import app.geo.NPCoordWgs84
import app.geo.NPSoundContainer
import app.guidance.model.GuideRoute
import app.guidance.model.MultiRouteInfo
import app.guide.model.GpsBackgroundUpdateMode
import app.guide.model.GuideImgType
import app.guide.model.NavigationPhase
import app.guide.model.RoutePriority
import app.indoor2.ParkingLotInfo
import app.navigation.model.NPGeocode
import app.navigation6.GpsData
import app.navigation6.GuideLocation
import app.navigation6.NPLocation
import app.route2.Connection2
import app.route2.NPTrip
import app.route2.NpRoute
import app.route2.NppPoi
import app.route2.Poi
import app.route2.RouteConfiguration
import app.route9.RouteLink
import app.route9.RoutePoly
import app.safety.Safety
import com.google.android.gms.common.api.Status
import kotlin.Pair
import kotlinx.coroutines.flow.StateFlow

interface NaviEngine {
    /**
     * Being a StateFlow, it always holds a current value, so collectors get the latest Boolean at
     * once and then each change.
     */
    val isMockLocationFlow: StateFlow<Boolean>
    val guideState: NavigationPhase

    /**
     * 시작, 도착 및 경유지를 이용하여 Trip을 생성합니다.
     * */
    suspend fun makeTripWithStart(start: NppPoi, goal: NppPoi, vias: List<NppPoi>?): NPTrip?
    suspend fun makeTripWithStart2(start: Poi, goal: Poi, vias: List<Poi>?): NPTrip?
    var trip: NPTrip?

    suspend fun checkGpsSetting(): Status
    /**
     * Unlike NaviRepository.setSoundContainer, this takes a non-null container, so there is no way
     * to clear it through this call.
     */
    fun setSoundContainer(soundContainer: NPSoundContainer)
    var useBackgroundUpdate: Boolean
    var useAutoReroute: Boolean
    var useDirSound: Boolean
    var backgroundUpdateType: GpsBackgroundUpdateMode
    var guideImageType: GuideImgType

    /**
     * 엔진에서 쓰이는 현재 위치 데이터 조회
     * */
    val lastValidGpsData: GpsData?
    val gpsDataFlow: StateFlow<GpsData?>
    /**
     * 위치 데이터 콜백 등록
     * */
    fun requestGpsReceiver()
    fun stopGpsReceiver()
    val locationGuide: GuideLocation?
    val locationDataFromMockFlow: StateFlow<Location?>
    fun requestLocationReceiver()
    fun stopLocationReceiver()
    val aroundSafeties: List<Safety>?

    var excludedSafeties: Set<Number>?
    val citsGuide: CitsGuide?
    val safetyGuide: List<Safety>?
    val routesOnGuide: List<NpRoute>
    val currentRoute: NpRoute?
    val multiRouteInfo: MultiRouteInfo?
    fun getLinkList(isPrimary: Boolean = true): List<RouteLink>
    fun getRoutePoly(isPrimary: Boolean = true): RoutePoly?
    val routeConfiguration: RouteConfiguration?
    fun getPassedVias(targetRoute: NpRoute): List<Pair<NppPoi, NPLocation?>>
    fun getRemainVias(targetRoute: NpRoute): List<Pair<NppPoi, NPLocation?>>
    fun getTotalVias(targetRoute: NpRoute): List<Pair<NppPoi, NPLocation?>>
    /**
     * 길안내 경로 정보 조회
     * */
    val routeGuide: GuideRoute?
    val locationDataFlow: StateFlow<Pair<GpsData, Location>?>
    /**
     * The result is nullable, so callers must handle a null Connection2.
     */
    suspend fun getConnectionState(timeOutTime: Long): Connection2?
    open suspend fun reInitialize()

    /**
     * The priority and avoid pair is the same one reRouteWithPriority takes.
     */
    fun startWithTrip(trip: NPTrip, priority: RoutePriority, avoid: Int)
    fun startWithoutTrip()
    fun stop()
    fun clear()
    fun changeRoute()
    fun cancelRoute()
    /**
     * 리루트 요청
     * */
    fun reRoute()
    /**
     * 대체경로 요청
     * @param priority 경로 우선순위
     * */
    fun reRouteWithPriority(priority: RoutePriority, avoid: Int)
    /**
     * Takes a KATEC coordinate and returns an NPGeocode, whereas NaviRepository.reverseGeocode
     * returns a String; cache is true unless passed.
     */
    suspend fun reverseGeocode(pos: NPCoordKatec, uiThread: Boolean, cache: Boolean = true): NPGeocode?
    fun convertKATECToWGS84(x: Double, y: Double): NPCoordWgs84
    fun convertWGS84ToKATEC(x: Double, y: Double): NPCoordKatec
    /**
     * 주차장 정보 요청
     * */
    suspend fun requestParkingLot(parkingLotId: Int): ParkingLotInfo

}
