/*
 * Connects the drive screen's sub view models to one another and to the map. At construction it
 * subscribes to their event and data flows in viewModelScope, so every subscription lasts until
 * the view model is cleared. Each item becomes a toast, a navigation event on driveEvent, a map
 * draw or removal, or a route action. The only state the handlers share is driveType, which gates
 * the indoor guide line, and the black box restart flag, which lives on blackBoxController.
 */
package drive.viewmodel

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import camera.CameraState
import app.guidance.CctvMapFilter
import app.blackbox.BlackBoxViewModel
import component.CarInsDriveEvent
import app.blackbox.MelneNoViewModel
import app.blackbox.DriveBottomSheetViewModel
import component.DriveComponent
import component.DriveDialogViewModel
import app.blackbox.DriveSettingViewModel
import component.DriveToastMessage
import app.blackbox.GoalRegistViewModel
import app.blackbox.IndoorViewModel
import app.blackbox.MapCameraViewModel
import app.blackbox.MapViewModel
import app.blackbox.RouteAction
import app.blackbox.RouteResultViewModel
import app.blackbox.RouteToastViewModel
import app.blackbox.SearchViewModel2
import component.SwitchViewModel
import drivemodel.BlackBoxState
import app.blackbox.DriveEvent
import app.drive.model.DriveUIModel
import app.guidance.route.RouteErrorFlowProvider
import drivestate.RouteStateHolder
import drivestate.RouteStateUpdater
import drivestate.SearchStateHolder
import drivestate.SearchStateUpdater
import app.common3.NaviEngine
import app.guidance.GuidanceSummaryProvider
import app.guidance.MapScaleController2
import guide.GuideImgType
import app.parking.state3.IndoorPlaceMarkersState
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import log.ClickEvent
import log.DriveLogState
import log.DrivePageView
import log.SafetyPageView
import mapsetting.DriveSetting
import app.navi.settings4.NaviSettingManager
import app.navi.setting.UserEnvUpdater
import app.guidance.route.RouteUpdateUseCase
import app.search.state.PoiSearchState
import search.SearchEvent
import app.search.state.SearchListOption
import app.vertical.VerticalMelneNoApplyResult

class DriveViewModel(
    private val driveAnalytics: RouteUpdateUseCase,
    private val carInfo: NaviSettingManager,
    private val analyticsTracker: UserEnvUpdater,
    private val cctvUseCase: CctvMapFilter,
    private val npCurrentRgUseCase: GuidanceSummaryProvider,
    private val bottomSheetController: MapScaleController2,
    private val mapInitializer: RouteErrorFlowProvider,
    private val routeState: RouteStateHolder,
    private val routeStateUpdater: RouteStateUpdater,
    private val searchState: SearchStateHolder,
    private val searchStateUpdater: SearchStateUpdater,
    private val naviEngine: NaviEngine,
    private val bottomContent: DriveBottomSheetViewModel,
    private val cardSelector: RouteResultViewModel,
    private val blackBoxController: BlackBoxViewModel,
    private val searchInput: SearchViewModel2,
    private val mapCameraStore: MapCameraViewModel,
    private val toastController: RouteToastViewModel,
    private val adviceViewModel: GoalRegistViewModel,
    private val melneNoViewModel: MelneNoViewModel,
    private val parkingController: IndoorViewModel,
    private val switchViewModel: SwitchViewModel,
    private val dialogPresenter: DriveDialogViewModel,
    private val dataInitializer: DriveSettingViewModel,
    private val mapController: MapViewModel,
    private val components: List<DriveComponent>,
) : ViewModel(), v61.a_2, DefaultLifecycleObserver {

    /**
     * Starts as Safety, so indoor guide line updates are handled from the first emission for as
     * long as the value stays Safety.
     */
    private val driveType = MutableStateFlow<DriveUIModel.DriveType>(DriveUIModel.DriveType.Safety)

    /**
     * It has no replay and no buffer. Each emit suspends the handler that sent it until every
     * current subscriber has taken the event, and an event sent while nothing is subscribed is
     * lost.
     */
    private val driveEvent = MutableSharedFlow<DriveEvent>()

    /**
     * It must stay below both property initializers. If observeEvents ran before driveType and
     * driveEvent were set, a collector that starts at once could read them before they exist.
     */
    init {
        observeEvents()
    }

    // Collects the events of the drive components for the lifetime of the view model.
    private fun observeEvents() {
        // Goal registration results become toasts, and OpenUrl is passed on as a DriveEvent
        // carrying the same url. Any other event is ignored.
        adviceViewModel.event.onEach { event ->
            when (event) {
                is GoalRegistViewModel.Event.Registered -> showToast(DriveToastMessage.GoalRegistered)
                is GoalRegistViewModel.Event.OpenUrl -> driveEvent.emit(DriveEvent.OpenUrl(event.url))
                is GoalRegistViewModel.Event.Updated -> showToast(DriveToastMessage.GoalUpdated)
                is GoalRegistViewModel.Event.Deleted -> showToast(DriveToastMessage.GoalDeleted)
                is GoalRegistViewModel.Event.AlreadyRegistered -> showToast(DriveToastMessage.GoalAlreadyRegistered)
                is GoalRegistViewModel.Event.LimitExceeded -> showToast(DriveToastMessage.GoalLimitExceeded)
                else -> Unit
            }
        }.launchIn(viewModelScope)

        // Each bottom sheet action becomes the matching navigation event for the screen. Unlisted
        // actions are dropped.
        bottomContent.event.onEach { event ->
            when (event) {
                is DriveBottomSheetViewModel.Event.OpenSearch -> driveEvent.emit(DriveEvent.ShowSearch)
                is DriveBottomSheetViewModel.Event.OpenMenu -> driveEvent.emit(DriveEvent.ShowMenu)
                is DriveBottomSheetViewModel.Event.OpenSetting -> driveEvent.emit(DriveEvent.ShowSetting)
                is DriveBottomSheetViewModel.Event.OpenReport -> driveEvent.emit(DriveEvent.ShowReport)
                else -> Unit
            }
        }.launchIn(viewModelScope)

        blackBoxController.blackBoxEvent.onEach { event ->
            if (event is BlackBoxViewModel.Event.StateChanged) {
                // Only StateChanged events reach here. The state decides the toast, and some
                // states are deliberately silent.
                when (event.state) {
                    BlackBoxState.START_RECORDING -> {
                        // The first start with the flag false only sets the flag, so it shows no
                        // toast. A later start shows the restart toast. For example: start (flag
                        // false, set to true, no toast), stop (stopped toast), start again
                        // (restarted toast).
                        if (blackBoxController.isShowRestartToast) {
                            showToast(DriveToastMessage.BlackBoxRestarted)
                        } else {
                            blackBoxController.isShowRestartToast = true
                        }
                    }
                    BlackBoxState.STOP_RECORDING -> {
                        // A stop that arrives while the flag is still false shows nothing.
                        if (blackBoxController.isShowRestartToast) {
                            showToast(DriveToastMessage.BlackBoxStopped)
                        }
                    }
                    // This shows the stopped toast whatever the flag is.
                    BlackBoxState.MINIMUM_STORAGE_POLICY_ERROR -> showToast(DriveToastMessage.BlackBoxStopped)
                    // These three states show no toast.
                    BlackBoxState.INIT_RECORDING,
                    BlackBoxState.RECORD_FILE_MAX_DURATION_REACHED,
                    BlackBoxState.RECORD_FILE_MAX_SIZE_REACHED -> Unit
                    else -> showToast(DriveToastMessage.BlackBoxError(event.state.ordinal))
                }
            }
        }.launchIn(viewModelScope)

        // Every MapSetting is applied to the map before deduplication. The guide image type,
        // however, changes only when the night flag flips. For example, night values false, false,
        // true set the day image once and the night image once, but apply all three settings.
        dataInitializer.data
            .filterIsInstance<DriveSetting.MapSetting>()
            .onEach { mapController.setMapSetting(it) }
            .map { it.isNightMode }
            .distinctUntilChanged()
            .onEach { isNight ->
                naviEngine.setGuideImageType(
                    if (isNight) GuideImgType.GuideImgTypeNightLarge else GuideImgType.GuideImgTypeDayLarge
                )
            }
            .launchIn(viewModelScope)

        // Only volume events whose volume is off produce a toast. Any other volume state, and any
        // other setting event, is ignored.
        dataInitializer.settingEvent.onEach { event ->
            if (event is DriveSettingViewModel.Event.Volume) {
                when (event.state) {
                    DriveSettingViewModel.Event.VolumeState.DEVICE_VOLUME_OFF -> showToast(DriveToastMessage.DeviceVolumeOff)
                    DriveSettingViewModel.Event.VolumeState.ROUTE_VOLUME_OFF -> showToast(DriveToastMessage.RouteVolumeOff)
                    else -> Unit
                }
            }
        }.launchIn(viewModelScope)

        // A Dismiss action from the dialog closes the popup. Other actions are left to other
        // handlers.
        dialogPresenter.event.onEach { action ->
            when (action) {
                is RouteAction.Dismiss -> closePopup()
                else -> Unit
            }
        }.launchIn(viewModelScope)

        // Every emission redraws the POI detail markers. An empty list is still passed on as an
        // empty list.
        searchInput.poiDetailMarkerList.onEach { list ->
            if (list.isNotEmpty()) {
                drawPoiDetailMarkers(list)
            } else {
                drawPoiDetailMarkers(emptyList())
            }
        }.launchIn(viewModelScope)

        // Any state other than Show removes the indoor place markers, so a hidden or cleared state
        // also clears the map.
        parkingController.indoorPlaceMarkerData.onEach { data ->
            if (data is IndoorPlaceMarkersState.Show) {
                drawIndoorPlaceMarkers(data)
            } else {
                removeIndoorPlaceMarkers()
            }
        }.launchIn(viewModelScope)

        parkingController.indoorPlaceMarkerGuideLineData.onEach { guideLine ->
            // The indoor guide line is drawn only in safety mode.
            if (driveType.value !is DriveUIModel.DriveType.Safety) return@onEach
            // Outside safety mode the emission is skipped entirely, so a guide line already on the
            // map is neither redrawn nor removed. A null value removes the line.
            if (guideLine != null) {
                drawIndoorGuideLine(guideLine)
            } else {
                removeIndoorGuideLine()
            }
        }.launchIn(viewModelScope)

        // Each emission replaces the map's road markers with the new list.
        cardSelector.roadDataForMap.onEach { list ->
            mapController.setRoadMarkers(list)
        }.launchIn(viewModelScope)

        // Route result events are handled as follows. Reset returns the screen to its default
        // state. ChangeOption reroutes with the event's avoid set and priority. ShowToast is
        // passed to the route toast controller.
        cardSelector.event.onEach { event ->
            when (event) {
                is RouteResultViewModel.Event.ShowToast -> toastController.showToast(event.toast)
                is RouteResultViewModel.Event.Reset -> default()
                is RouteResultViewModel.Event.ChangeRoute -> changeRoute()
                is RouteResultViewModel.Event.ChangeOption -> reRouteWithOption(event.avoidSet, event.priority)
                else -> Unit
            }
        }.launchIn(viewModelScope)

        // Only toast events from search are handled here.
        searchInput.event.onEach { event ->
            if (event is SearchEvent.Toast) {
                toastController.showToast(event.toastMessage)
            }
        }.launchIn(viewModelScope)

        // Only Active camera states forward their mode. Any other camera state leaves the map's
        // last camera mode in place.
        mapCameraStore.data
            .filterIsInstance<CameraState.Active>()
            .onEach { mapController.setMapCameraMode(it.mode) }
            .launchIn(viewModelScope)
    }
}
