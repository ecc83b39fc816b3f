package app.common3

import app.geo.NPCoordKatec
import app.geo.NPCoordWgs84
import app.geo.NPSoundContainer
import app.guide.model.NavigationPhase
import app.route2.Connection2
import app.route2.NPTrip
import app.route2.NppPoi
import app.route2.NpRoute
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Using this interface triggers a deprecation warning. The message names the intended replacement.
 */
@Deprecated("SDKRepository로 변경예정")
// 네비게이션 길찾기, 안내 등과 같은 데이터를 관리합니다.
interface NaviRepository {

    /**
     * 네비게이션 상태
     * */
    val guideState: NavigationPhase

    /**
     * This is nullable here, while NaviEngine.routesOnGuide is not. Check for null before reading
     * routes through this interface.
     */
    val routesOnGuide: List<NpRoute>?

    /**
     * 현재 Trip
     * */
    val trip: NPTrip?
    suspend fun makeTrip(start: NppPoi, goal: NppPoi, vias: List<NppPoi>?): NPTrip?

    /**
     * 변환 Katec to Wgs84
     * */
    fun convertKatecToWgs84(pos: NPCoordKatec): NPCoordWgs84
    /**
     * 변환 WGS84 to KATEC
     * */
    fun convertWgs84ToKatec(pos: NPCoordWgs84): NPCoordKatec

    /**
     * 연결상태 이벤트 등록
     * */
    fun registerConnectionState()
    /**
     * 연결상태 이벤트 해제
     * */
    fun unRegisterConnectionState()


    /**
     * 연결상태 조회
     * */
    suspend fun getConnectionState(): Connection2?
    /**
     * 연결상태 결과
     * */
    val connectionStateFlow: MutableStateFlow<Connection2?>

    /**
     * 주소 조회
     * */
    suspend fun reverseGeocode(pos: NPCoordKatec, uiThread: Boolean): String?

    /**
     * 소리엔진 설정
     * */
    fun setSoundContainer(soundContainer: NPSoundContainer?)

    /**
     * 백그라운드 Update 설정
     * */
    fun useBackgroundUpdate(use: Boolean)
    /**
     * 경로 자동 재탐색 설정
     * */
    fun useAutoReRoute(use: Boolean)
    /**
     * 방향 소리 사용 설정
     * */
    fun useDirSound(use: Boolean)
}
