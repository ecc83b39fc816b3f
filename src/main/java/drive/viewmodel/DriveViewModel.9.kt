/*
 * Gathers the guidance, route and map collaborators a drive screen needs by resolving each from
 * Koin with get() while the view model is constructed, in declaration order. It also keeps three
 * values of its own: a shared flow of ScreenAction2 events, a boolean state flow for indoor
 * parking visibility that starts false, and the last guide coordinate, which starts as a default
 * NPCoordKatec. The internal fields are visible across the module, so code there can read the
 * child view models and flows directly.
 */
package drive.viewmodel

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.blackbox.GuideBaseViewModel
import app.blackbox.IndoorViewModel
import app.blackbox.MapViewModel
import app.blackbox.OppositeGuideViewModel
import app.blackbox.RouteResultViewModel
import app.common3.NaviEngine
import app.drive.model.DriveUIModel
import app.drive.model.ScreenAction2
import app.drive.model.isIndoor
import app.drive.usecase.GetDriveInfoUseCase
import app.error.ErrorCode
import app.geo.NPCoordKatec
import app.guidance.HighwayInfoFlowProvider
import app.guidance.MapScaleController
import app.guidance.MapScaleController2
import app.guidance.RouteGuideFlow
import app.guidance.RouteGuideUseCase
import app.guidance.route.GuideStartedFlowProvider
import app.guidance.route.OutOfRouteFlowProvider
import app.guidance.route.RouteChangeStateUseCase
import app.guidance.route.RouteChangedFlowProvider
import app.guide.model.RoadType
import app.guide.model.RouteAvoidType
import app.guide.model.filterMainAvoid
import app.guide.model.toAvoidSet
import app.lab.CarType
import app.navi.route.NaviState
import app.navi.settings4.NaviSettingManager
import app.navigation6.GuideLocation
import app.route2.DriveInfo
import com.brisavik.navi.drive.sdk.domain.model.NPError
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Being both a ViewModel and a DefaultLifecycleObserver, it can be added as an observer to a
 * lifecycle; no callback is overridden here, so the default empty ones apply. A get() with no
 * matching Koin definition throws during construction.
 */
class DriveViewModel : ViewModel(), KoinComponent, DefaultLifecycleObserver {

    // 주행 정보
    private val driveInfoHolder: GetDriveInfoUseCase = get()

    // 상태
    private val stateHolder: GetDriveInfoUseCase = get()

    // 실시간 가이드
    private val guideRepo: RouteGuideFlow = get()

    // 가이드 시작
    private val guideRequestUseCase: GuideStartedFlowProvider = get()

    // 경로이탈
    private val outOfRouteUseCase: OutOfRouteFlowProvider = get()

    // 경로 요청 시 상태
    private val checkingRouteChangeUseCase: RouteChangeStateUseCase = get()

    // 경로 변경 됨
    private val routeChangedUseCase: RouteChangedFlowProvider = get()

    // 차량 정보
    private val carInfo: NaviSettingManager = get()

    /**
     * Typed as HighwayInfoFlowProvider, so Koin supplies whatever is bound to that type, whatever
     * this field is called.
     */
    private val indoorTracker: HighwayInfoFlowProvider = get()

    /**
     * MapScaleController2 and MapScaleController are distinct types, so this field and the next
     * each get their own binding.
     */
    private val bottomSheetController: MapScaleController2 = get()

    private val routeCalculator: MapScaleController = get()

    /**
     * Resolved by its type, RouteGuideUseCase, like the fields above.
     */
    private val gpsState: RouteGuideUseCase = get()

    // 내비게이션 관련 상태 값
    internal val navigationState: NaviEngine = get()

    // 카드선택
    internal val cardSelector: RouteResultViewModel = get()

    // 실내주차
    internal val parkingController: IndoorViewModel = get()

    // 대향제보
    internal val dialogPresenter: OppositeGuideViewModel = get()

    // 지도 켄트롤
    internal val mapController: MapViewModel = get()

    // 지도 레이어
    internal val mapLayers: List<@JvmSuppressWildcards GuideBaseViewModel> = get()

    // 주행 액션
    internal val events: MutableSharedFlow<ScreenAction2> = MutableSharedFlow()

    // 마지막으로 안내를 갱신한 목적지 위치
    private var lastGuidePos: NPCoordKatec = NPCoordKatec()

    // 실내주차장 표시 여부
    internal val indoorVisibleFlow = MutableStateFlow(false)

}
