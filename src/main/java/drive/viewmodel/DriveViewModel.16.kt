package drive.viewmodel

import androidx.compose.ui.geometry.Size
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.blackbox.BlackBoxViewModel
import app.blackbox.DriveBottomSheetViewModel
import app.blackbox.DriveEvent
import app.blackbox.DriveSettingViewModel
import app.blackbox.EmergencyPanelViewModel
import app.blackbox.GoalRegistViewModel
import app.blackbox.GuideBaseViewModel
import app.blackbox.IndoorViewModel
import app.blackbox.MapViewModel
import app.blackbox.OppositeGuideViewModel
import app.blackbox.RouteGuidanceViewModel
import app.blackbox.RouteResultViewModel
import app.blackbox.RouteToastViewModel
import app.blackbox.SearchViewModel
import app.blackbox.SearchViewModel2
import app.blackbox.TrafficStateViewModel
import app.bottomsheet.SheetValue
import app.cruise.CruiseEndEvent
import app.cruise.CruiseEndEvent2
import app.cruise.CruiseIngAction
import app.cruise.CruisePage
import app.cruise.DirectionIngEvent
import app.cruise.DriveEndPage
import app.cruise.DriveStartSettings
import app.cruise.NavigationPage
import app.common3.NaviEngine
import app.drive.model.DisplayMode
import app.drive.model.DriveUIModel
import app.drive.theme2.ResultEmitter
import app.drive.theme2.toTiaraName
import app.drive.theme2.toTiaraOptionName
import app.drive.usecase.GetDriveInfoUseCase
import app.drive.usecase.RouteTabBuilder
import app.drive.usecase.StopDriveUseCase
import app.geom.FloatPoint
import app.guidance.MapScaleController
import app.guidance.MapScaleController2
import app.guidance.image.UiMode
import app.guidance.model.RoadEvent
import app.guidance.GpsStatusUseCase
import app.guide.model.MapSeasonTheme
import app.guide.model.RouteAvoidType
import app.guide.model.RoutePriority
import app.guide.model.filterMainAvoid
import app.navi.settings4.NaviSettingManager
import app.navigation.state.ActiveState
import app.navigation.state.SearchState
import app.plugin.model.UserDriveTheme
import app.poi.model.PoiDetail
import app.poi.model.PoiDetailElectronic
import app.poi.model.PoiDetailParking
import app.poi.model.PoiDetailRestaurant
import app.route2.toNPPoi
import app.theme.ThemeType
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class DriveViewModel : ViewModel(), v61.a_2, DefaultLifecycleObserver {

    private lateinit var stateHolder: GetDriveInfoUseCase

    private lateinit var carInfo: NaviSettingManager

    private lateinit var bottomSheetController: MapScaleController2

    private lateinit var routeCalculator: MapScaleController

    private lateinit var driveEventHandler: GpsStatusUseCase

    private lateinit var cameraState: StopDriveUseCase

    lateinit var navigationState: NaviEngine

    private lateinit var routeTitleProvider: RouteTabBuilder

    lateinit var driveState: MutableStateFlow<DriveUIModel.Type2>

    private lateinit var driveState2: StateFlow<DriveUIModel.Type2>

    lateinit var themeState: MutableStateFlow<ThemeType>

    private lateinit var dataLoader: RouteGuidanceViewModel

    lateinit var bottomContent: DriveBottomSheetViewModel

    lateinit var cardSelector: RouteResultViewModel

    private lateinit var blackBoxController: BlackBoxViewModel

    lateinit var searchCategoryController: SearchViewModel

    private lateinit var markerSelector: SearchViewModel2

    private lateinit var markerPresenter: TrafficStateViewModel

    lateinit var toastController: RouteToastViewModel

    private lateinit var adviceViewModel: GoalRegistViewModel

    lateinit var parkingController: IndoorViewModel

    lateinit var emergencyController2: EmergencyPanelViewModel

    lateinit var dialogPresenter: OppositeGuideViewModel

    lateinit var dataInitializer: DriveSettingViewModel

    lateinit var mapController: MapViewModel

    lateinit var mapLayers: List<GuideBaseViewModel>

    private lateinit var driveSessionRunner: ResultEmitter

    private var cameraJob: Job? = null

    private lateinit var mutableScreenState: MutableStateFlow<UiMode>

    /**
     * Stored only through setDestoryFromFinishDrive.
     */
    private var destroyFromFinishDrive = false

    internal var elapsedTime: Long = 0L

    /**
     * Epoch millis before which camera moves must not follow the user location. It is only
     * extended in setMapAnchor.
     */
    private var cameraLockUntil: Long = 0L

    private var driveStartTime: Long = 0L

    fun showSearchTypeList(show: Boolean) {
        markerSelector.showSearchTypeList(show)
    }

    fun showSortTypeList(show: Boolean) {
        markerSelector.showSortTypeList(show)
    }

    fun showFilterTypeList(show: Boolean) {
        markerSelector.showFilterTypeList(show)
    }

    internal fun startDriveBySelectItemForFullRoute() {
        cardSelector.startDriveBySelectItem()
    }

    fun setSoundMinimumMode(value: Boolean) {
        dataInitializer.setSoundMinimumMode(value)
    }

    fun setUseDucking(value: Boolean) {
        dataInitializer.setUseDucking(value)
    }

    fun setRouteTraffic(value: Boolean) {
        dataInitializer.setRouteTraffic(value)
    }

    fun setDriveAutoRotate(value: Boolean) {
        dataInitializer.setDriveAutoRotate(value)
    }

    fun setDriveCCTV(value: Boolean) {
        dataInitializer.setDriveCCTV(value)
    }

    fun setDeviceSoundVolume(volume: Float) {
        dataInitializer.setDeviceSoundVolume(volume)
    }

    fun setRouteSoundVolume(volume: Float) {
        dataInitializer.setRouteSoundVolume(volume)
    }

    fun setIndoorMapFloor(floor: String) {
        parkingController.selectFloor(floor)
    }

    fun timeOutEmergency() {
        emergencyController2.timeOut()
    }

    fun setUIMode(uiMode: UiMode) {
        // The new mode is stored before the layers are told, so every layer receives the same
        // orientation.
        mutableScreenState.value = uiMode
        mapLayers.forEach {
            it.setOrientation(uiMode.isPortrait)
        }
    }

    fun setVisitJordiTheme() {
        dataInitializer.setVisitJordiTheme()
        bottomContent.fetchNew(isCharging = false)
    }

    fun showChangeGoalDialog(poiDetail: PoiDetail) {
        val currentGoals = navigationState.trip?.vias
        // Any PoiDetail other than charging, parking or restaurant is reported as GAS.
        val category = when (poiDetail) {
            is PoiDetailElectronic -> DirectionIngEvent.ChangeDestinStopover.StopoverCategory.CHARGING
            is PoiDetailParking -> DirectionIngEvent.ChangeDestinStopover.StopoverCategory.PARKING
            is PoiDetailRestaurant -> DirectionIngEvent.ChangeDestinStopover.StopoverCategory.RESTAURANT

            else -> DirectionIngEvent.ChangeDestinStopover.StopoverCategory.GAS
        }

        dialogPresenter.showChangeGoalDialog(
            poi = poiDetail.poi.toNPPoi(),
            vias = currentGoals,
            onConfirm = {
                getAnalytics().sendClickEvent(
                    DirectionIngEvent.ChangeDestinStopover(
                        stopoverCategory = category,
                        stopoverAction = if (it)
                            DirectionIngEvent.ChangeDestinStopover.StopoverAction.CONFIRM
                        else
                            DirectionIngEvent.ChangeDestinStopover.StopoverAction.NOT_INCLUDED
                    )
                )
            },
            onRemove = {
                getAnalytics().sendClickEvent(
                    DirectionIngEvent.ChangeDestinStopover(
                        stopoverCategory = category,
                        stopoverAction = DirectionIngEvent.ChangeDestinStopover.StopoverAction.CANCEL
                    )
                )
            },
        )
    }

    fun showSeasonalDialog(seasonalType: MapSeasonTheme) {
        dialogPresenter.showSeasonalDialog(seasonalType = seasonalType)
    }

    fun showFinishWithChargerVerticalDialog(verticalId: String) {
        dialogPresenter.showFinishWithChargerVerticalDialog(verticalId)
    }

    fun showSearchCategoryBtn() {
        searchCategoryController.showSearchCategoryBtn(
            (searchCategoryController.data.value as SearchState).selectedSearchType,
        )
    }

    fun setIndoorPlaceInfo() {
        parkingController.setIndoorPlaceInfo()
    }

}
