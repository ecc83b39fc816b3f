package app.common3

import app.cits.CitsGuide
import app.guidance.model.GuideRoute
import app.guide.model.RoutePriority
import app.navigation.model.GuideYugo
import app.navigation6.GuideLocation
import app.route2.DidUpdateRoute
import app.route2.Guidance
import app.route2.NPTrip
import app.route2.RouteChange
import app.safety.Safety
import com.brisavik.navi.drive.sdk.domain.model.NPError
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Commands return nothing; outcomes and guidance arrive through the flows below.
 */
interface GuideController {

    // 지정된 경로로 안내 시작 (trip, avoid, priority)
    fun startWithTrip(trip: NPTrip, avoid: Int, priority: RoutePriority)

    // 주행 시작
    fun startWithoutTrip()

    // 주행 종료
    fun stopTrip()

    // 다시 경로 탐색
    fun reRoute()

    // 다시 경로 탐색 조건 포함
    fun reRouteWithPriority(priority: RoutePriority, avoid: Int)

    fun cancelRoute()
    // guide 초기화
    fun initGuide()

    /**
     * Counterpart of initGuide.
     */
    fun releaseGuide()

    fun changeRoute()


    /**
     * As a StateFlow it hands new collectors the latest route at once and skips equal values; the
     * SharedFlows below replay only as they are configured.
     */
    val routeGuideFlow: StateFlow<GuideRoute?>
    val citsGuideFlow: SharedFlow<CitsGuide?>
    val safetyAroundFlow: SharedFlow<List<Safety>?>
    val safetyGuideFlow: SharedFlow<List<Safety>?>
    /**
     * Location and yugo values are never null, unlike the other guidance flows.
     */
    val locationGuideFlow: SharedFlow<GuideLocation>
    val yugoGuideFlow: SharedFlow<GuideYugo>

    // 변경된 경로 업데이트
    val stateUpdateRoutesFlow: SharedFlow<DidUpdateRoute?>

    // 안내 시작
    val stateGuideStartedFlow: SharedFlow<Guidance?>

    // 안내 종료
    val stateGuideEndedFlow: SharedFlow<Guidance?>

    // 안내 에러
    val stateRouteErrorFlow: SharedFlow<NPError?>

    // 경로 탐색 변경 중
    val stateCheckingRouteChangeFlow: SharedFlow<Guidance?>

    // 경로 탐색 미변경
    val stateRouteUnChangedFlow: SharedFlow<Guidance?>

    // 경로 탐색 변경
    val stateRouteChangedFlow: SharedFlow<RouteChange?>

    // 경로 이탈
    val stateOutOfRouteFlow: SharedFlow<Guidance?>

    // 안내 이미지 변경
    fun changeGuideImageWithNightMode(isNight: Boolean, isSmall: Boolean)
}
