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

    private val indoorTracker: HighwayInfoFlowProvider = get()

    private val bottomSheetController: MapScaleController2 = get()

    private val routeCalculator: MapScaleController = get()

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

    // 실내주차장 정보로 만든 동작 (경로 갱신 시 사용)
    private var indoorParkingAction: (@JvmSuppressWildcards suspend () -> Unit)? = null

    private suspend fun updateLocationGuide(locationGuide: GuideLocation) {

        val trip = navigationState.trip ?: return
        val key = trip.goal.location

        val current = key.pos

        // 목적지가 그대로면 다시 갱신하지 않음
        if (current == lastGuidePos) return

        // The highway limit is 2000 and other roads use 1000. With 1500 left, a highway updates
        // but a normal road returns. A null road type counts as non-highway.
        val wp = trip.remainDist()
        val loc = locationGuide.location

        // 고속도로 2km, 그 외 1km 이내에서만 갱신
        if (if (loc?.roadType == RoadType.RoadTypeHighway) wp >= 2000 else wp >= 1000) return

        // The goal is recorded only after the distance check passes, so a goal that is still far
        // away is checked again on each update, and a goal already refreshed is never refreshed
        // twice.
        lastGuidePos = current
        updateParkingTooltip(trip)

        events.emit(ScreenAction2.RefreshHomeWidget)
    }

    private fun reportError(error: NPError, routeUnchangedWithError: Boolean = false, onShown: () -> Unit = {}) {
        getAnalytics().sendRecordException(error)

        // C001 is suppressed while the route stays unchanged, and C000 only when it changed.
        // Analytics always receive the error before this filtering.
        if (error.code == ErrorCode.C001 && routeUnchangedWithError) return

        if (error.code == ErrorCode.C000 && !routeUnchangedWithError) {
            return
        }

        // The dialog is launched so that callers need not suspend.
        viewModelScope.launch {
            dialogPresenter.show(error, onShown)
        }
    }

    private suspend fun applyDriveAvoid() {
        val trip: DriveInfo = driveInfoHolder.driveInfo ?: return
        val avoid = trip.avoid!!
        val set = toAvoidSet(avoid)
        // For B2B with no user choice, the option is on only for a car that is not a truck and
        // whose main avoid set is not exactly {None} or {Fare}. For example, {Fare} gives off,
        // while {Fare, Highway} gives on.
        val isOptionOn = if (NaviState.isTypeB2B() && (trip.isUserAvoid == null || trip.isUserAvoid == false)) {
            // false/null 인경우
            // 자동차 모드 && 유료도로 제외
            val isBike = carInfo.carType == CarType.CarType_Bike
            val isTruckOn = carInfo.isTruckOn
            val mainAvoid = filterMainAvoid(set)
            val isNoneOrFareOnly = mainAvoid.size == 1 &&
                (mainAvoid.contains(RouteAvoidType.RouteAvoidNone) || mainAvoid.contains(RouteAvoidType.RouteAvoidFare))
            !isBike && !isTruckOn && !isNoneOrFareOnly
        } else {
            // A null user choice counts as off.
            trip.isUserAvoid ?: false
        }

        cardSelector.setSelectedUserOption(isOptionOn)

        // Any coroutines launched inside must finish before this function returns.
        coroutineScope {
            guideStartAction(trip, set)
        }

    }

    private suspend fun prepareIndoorParking() {
        val indoorParking = driveInfoHolder.driveInfo?.indoorParking

        // The action is set before refreshRoute so the refresh can use it. The parking value is
        // read once here and may be null.
        indoorParkingAction = { parkingCoordCameraAction(indoorParking) }
        refreshRoute()
    }

    companion object {

        // 주행 상태 변경 처리
        private fun handleStateChange(viewModel: DriveViewModel, type: DriveUIModel.Type2) = if (type != DriveUIModel.Type2.None) {
            viewModel.setStateType(type)

            if (type.isIndoor) {
                // 가이드 초기화
                viewModel.indoorVisibleFlow.value = false

                viewModel.mapController.clearGuideLine()
            }

            // The guide line shows only for indoor types that have marker data, so every other
            // type hides it.
            viewModel.setGuideLineVisible(viewModel.parkingController.indoorPlaceMarkerGuideLineData.value != null && type.isIndoor)

        } else Unit
    }
}
