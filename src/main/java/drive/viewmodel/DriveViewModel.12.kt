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

}
