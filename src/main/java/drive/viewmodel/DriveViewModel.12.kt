package drive.viewmodel

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.ViewModel
import app.audio2.SoundPlayer
import app.blackbox.BlackBoxViewModel
import app.blackbox.PrineVikViewModel
import app.blackbox.MelneNoViewModel
import app.blackbox.DriveEvent
import app.blackbox.GuideBaseViewModel
import app.blackbox.MapViewModel
import app.blackbox.OppositeGuideViewModel
import app.blackbox.RouteToastViewModel
import app.blackbox.SearchViewModel2
import app.cruise.CruisePage
import app.cruise.DriveStartSettings
import app.cruise.NavigationPage
import app.drive.model.DriveUIModel
import app.drive.usecase.AddViaUseCase
import app.drive.usecase.CancelRouteUseCase
import app.drive.usecase.ConnectionStateUseCase
import app.drive.usecase.GetDriveInfoUseCase
import app.guide.model.RouteRequestState
import app.guidance.CctvMapFilter
import app.guidance.GpsStatusUseCase
import app.guidance.GuidanceSummaryProvider
import app.guidance.MapScaleController
import app.guidance.MapScaleController2
import app.guidance.route.RouteUpdateUseCase
import app.common3.NaviEngine
import app.map.MapCameraState
import app.map.marker2.PlaceMarker
import app.indoor2.IndoorPoint
import app.navi.setting.GetVolumeLevel
import app.navi.setting.SetDeviceVolume
import app.navi.setting.SetSoundVolume
import app.navi.setting.SoundVolumeLevel
import app.navi.setting.UserEnvUpdater
import app.navi.settings4.NaviSettingManager
import app.navigation.state.SearchState
import app.poi.model.PoiDetail
import app.poi.model.PoiDetailElectronic
import app.route2.NppPoi
import app.route2.toNPPoi
import app.car3.SimulNavigator
import app.car3.AlertDialogHelper
import app.assistant.VoiceAssistantManager
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import app.di.InjectionComponent

/**
 * 주행 화면의 UI 상태를 관리하는 ViewModel.
 *
 * 현재 진행 중인 내비게이션 세션에 대해 지도·주행·음성 조작을 담당한다.
 *
 * @property navigationState 현재 내비게이션 세션의 경로/상태를 취급하는 네비게이션 상태 관리자.
 * @property mapController 지도 화면(카메라·마커 등)을 제어하는 컨트롤러.
 * @property voiceGuide 음성 안내 상태를 설정하는 음성 가이드.
 * @property driveState 현재 주행 상태 타입을 보관하는 상태 플로우.
 * @property toastController 사용자에게 토스트 메시지를 전달하는 컨트롤러.
 */
class DriveViewModel(
) : ViewModel(), InjectionComponent, DefaultLifecycleObserver {

    private lateinit var stateHolder: GetDriveInfoUseCase
    private lateinit var navigationState: NaviEngine
    private lateinit var routeCalculator: MapScaleController
    private lateinit var bottomSheetController: MapScaleController2
    private lateinit var driveEventHandler: GpsStatusUseCase
    private lateinit var toastController: RouteToastViewModel
    private lateinit var blackBoxController: BlackBoxViewModel
    private lateinit var voiceGuide: SoundPlayer
    private lateinit var mapController: MapViewModel
    private lateinit var blackBoxSwitch: MelneNoViewModel
    private lateinit var npCurrentRgUseCase: GuidanceSummaryProvider
    private lateinit var dialogPresenter: OppositeGuideViewModel
    private lateinit var prineVik: PrineVikViewModel
    private lateinit var mapLayers: List<GuideBaseViewModel>
    private val cancelEventFlow = MutableSharedFlow<Unit>()
    private lateinit var mapCache: AlertDialogHelper
    private lateinit var driveAnalytics: RouteUpdateUseCase
    private lateinit var getConnectionStateUseCase: ConnectionStateUseCase
    private lateinit var addViaUseCase: AddViaUseCase
    private lateinit var cancelRouteUseCase: CancelRouteUseCase
    private lateinit var analyticsTracker: UserEnvUpdater
    private lateinit var carInfo: NaviSettingManager
    private lateinit var driveStateRepository: SetSoundVolume
    private lateinit var driveState: MutableStateFlow<DriveUIModel.Type2>
    private var pendingViaPoi: NppPoi? = null
    private lateinit var getSoundVolumeUseCase: SoundVolumeLevel
    private lateinit var intoundoor: MutableStateFlow<Boolean>
    private lateinit var preferenceStore: SetDeviceVolume
    private lateinit var alertStore: GetVolumeLevel
    private lateinit var cctvUseCase: CctvMapFilter

    private fun resetGuideLine() {
        mapController.setGuideLine(null, false)
    }

    private suspend fun finishDriveTracking() {
        when (driveState.value) {

            // ▣ 1. 주행 중 -> 목적지 변경
            is DriveUIModel.Type2.Drive -> {
                // 목적지로 진입 경로 탐색 -> 주행 유지
                (navigationState.trip?.goal)?.let { newGoal ->
                    changeGoal(
                        newGoal,
                        navigationState.trip?.vias,
                        keepRoute = false,
                        resetRoute = false
                    )
                }
            }

            // ▣ 2. 경로 안내 중 -> 경로 취소 (전체 경로 삭제)
            else -> {
                // The trip is stopped before the route is refreshed, so the refresh sees no active
                // trip.
                stopTrip()
                refreshRoute()

                if (!blackBoxSwitch.isSwitchOn()) {
                    DriveStartSettings.setSafetyStartPage(CruisePage.SafetyGuide.SafetyStartScreen.CANCEL_ROUTE)
                    sendNaviPageView()
                } else {
                    // 주행 기록을 끝내고 새로 시작한 뒤에만 페이지뷰를 보낸다.
                    getConnectionStateUseCase.invoke()?.transId?.let { item ->
                        blackBoxSwitch.endAndStartTrackingDrive(item)
                        DriveStartSettings.setSafetyStartPage(CruisePage.SafetyGuide.SafetyStartScreen.CANCEL_ROUTE)
                        sendNaviPageView()
                    }
                }
            }
        }
    }

    private fun updatePoiMarkers(markerList: List<PlaceMarker.PoiMarkerBase.PoiDetailMarker>) {
        mapController.setPoiMarkers(markerList)
    }

    private fun setIndoorGuideLine(indoorPoint: IndoorPoint) {
        // Indoor points are converted from WGS84 to KATEC before they are drawn as the guide line.
        val simulPoint = SimulNavigator.convertWGS84ToKATEC(indoorPoint.x, indoorPoint.y)
        mapController.setGuideLine(simulPoint, true)
    }

    fun addVia(poi: NppPoi, index: Int?) {
        // The index is taken before the trip check. When none is given, the via is appended after
        // the existing ones: with 3 vias, a null index gives 3. If there is no trip, the computed
        // index is never used because the next line returns.
        val finalIndex = index ?: navigationState.trip?.vias?.size ?: 0
        val trip = navigationState.trip ?: return
        // A POI already on the trip's via list is ignored. No voice state is set and no request is
        // sent.
        if (trip.vias.any { it.equalsPoi(poi) }) return
        // The POI is recorded before the use case runs, so it is already set when the add-via
        // request is issued.
        pendingViaPoi = poi
        voiceGuide.setNPStateForSDKVoiceGuide(RouteRequestState.STATE_ADD_VIA)
        addViaUseCase.invoke(trip, poi, finalIndex)
    }

    fun addViaWithPoi(poiDetail: PoiDetail) {
        // The guide POI is used when present; otherwise the detail's own POI is used.
        val poi = poiDetail.guidePoi?.toNPPoi() ?: poiDetail.poi.toNPPoi()
        val index = poiDetail.location
        val isElectronic = poiDetail is PoiDetailElectronic
        if (index != null) {
            // A negative distance means the POI is already behind the current position. Instead of
            // adding it, a confirmation dialog is shown and a page view is sent, tagged as a
            // charging station or gas station.
            if (poiDetail.distanceFromCurrent <= -1) {
                dialogPresenter.showAddViaWhenPassedDialog(poi, index)
                getAnalytics().sendPageView(
                    when (isElectronic) {
                        true -> NavigationPage.PassStopoverEvent(
                            NavigationPage.PassStopoverEvent.PassStopoverType.CHARGING_STATION
                        )
                        false -> NavigationPage.PassStopoverEvent(
                            NavigationPage.PassStopoverEvent.PassStopoverType.GAS_STATION
                        )
                    }
                )
            } else {
                addVia(poi, index)
            }
        } else {
            // Without a location, the via is always placed at index 0, both in the dialog and in
            // the direct add.
            if (poiDetail.distanceFromCurrent < 0) {
                dialogPresenter.showAddViaWhenPassedDialog(poi, 0)
                getAnalytics().sendPageView(
                    when (isElectronic) {
                        true -> NavigationPage.PassStopoverEvent(
                            NavigationPage.PassStopoverEvent.PassStopoverType.CHARGING_STATION
                        )
                        false -> NavigationPage.PassStopoverEvent(
                            NavigationPage.PassStopoverEvent.PassStopoverType.GAS_STATION
                        )
                    }
                )
            } else {
                addVia(poi, 0)
            }
        }
    }

    // 현재 경로를 취소하고, 주행 상태와 지도 안내선을 정리한다.
    fun cancelRoute() {
        // The end page view is sent before the route is cancelled and the map is cleared.
        sendEndPageView()
        // This emit does not suspend, so cancelRoute stays a plain function. The flow has no
        // replay or extra buffer, so the signal is not kept for collectors that subscribe later.
        cancelEventFlow.tryEmit(Unit)
        cancelRouteUseCase.invoke()

        /* 맵/레이어 정리 */
        startSafetyMode()
        intoundoor.value = false
        mapController.clearGuideLine()

        /* 비즈 주행 종료 하기 */
        prineVik.endPrineVikIfBiz(
            onSuccess = { toastController.showToast(DriveEvent.FinishLanteVelEvent) },
            onError = { }
        )
    }

}
