package drive.viewmodel

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.navi.setting.GetVolumeLevel

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

import app.blackbox.MapViewModel
import app.blackbox.SearchViewModel
import app.blackbox.CctvViewModel
import app.blackbox.GuideBaseViewModel
import app.blackbox.DriveBottomSheetViewModel
import app.blackbox.SearchViewModel2
import app.blackbox.IndoorViewModel
import app.blackbox.OppositeGuideViewModel
import app.blackbox.PoiMarkerViewModel
import app.blackbox.JunctionImageViewModel

import app.common3.NaviEngine

import app.guidance.MapScaleController
import app.guidance.MapScaleController2
import app.guidance.RouteGuidanceFlow

import app.drive.usecase.GetDriveInfoUseCase
import app.drive.usecase.StartDriveWithTripUseCase

import app.drive.model.DriveUIModel
import app.drive.model.ScreenAction2
import app.drive.model.isSearch
import app.drive.model.isDefault
import app.drive.model.isPanning
import app.drive.model.isGuideDefault
import app.drive.model.isGuidePanning
import app.drive.model.isIndoor

import app.map.marker2.PlaceMarker
import app.map.marker2.PlaceMarker.NaviMarker.MiniMarker.NpAlertType

import app.map.camera.MapEvent

import app.cruise.DirectionIngEvent
import app.cruise.CruiseIngIndoorEvent
import app.cruise.CruiseIngAction

import app.navigation.state.SearchState

import app.bottomsheet.SheetValue

import app.navigation9.JunctionState

import app.convert.toNPCoordKatec

import app.guidance.model.RoadEvent

/**
 * Dispatches map events to the drive screen helpers according to the current DriveUIModel.Type2
 * state.
 */
class DriveViewModel : ViewModel(), KoinComponent, DefaultLifecycleObserver {

    /**
     * Resolved from Koin when the view model is constructed, so a missing definition fails at
     * creation rather than on first use.
     */
    private val routeCalculator: MapScaleController = get()
    private val mapConfig2: StartDriveWithTripUseCase = get()
    private val bottomSheetController: MapScaleController2 = get()
    private val markerSelector: SearchViewModel2 = get()
    private val navigator: RouteGuidanceFlow = get()
    private val alertStore: GetVolumeLevel = get()
    private val stateHolder: GetDriveInfoUseCase = get()

    internal val navigationState: NaviEngine = get()
    /**
     * Starts as None, which every state switch below treats as "do nothing".
     */
    internal val driveState = MutableStateFlow<DriveUIModel.Type2>(DriveUIModel.Type2.None)
    /**
     * These helpers are built here rather than resolved from Koin, so each DriveViewModel owns its
     * own instances.
     */
    internal val bottomContent = DriveBottomSheetViewModel()
    internal val searchCategoryController = SearchViewModel()
    internal val parkingController = IndoorViewModel()
    internal val dialogPresenter = OppositeGuideViewModel()
    internal val mapController = MapViewModel()
    internal val mapLayers = listOf<GuideBaseViewModel>(
        mapController,
        searchCategoryController,
        dialogPresenter,
        parkingController,
    )
    /**
     * A MutableSharedFlow with no replay and no buffer: emit suspends until every current
     * collector takes the value, and a value emitted with no collector is lost.
     */
    internal val events = MutableSharedFlow<ScreenAction2>()
    private val jcPanel = JunctionImageViewModel()
    private val bottomIconSelection = PoiMarkerViewModel()
    private val cctvController = CctvViewModel()

    /**
     * Reacts to a map action by updating the drive state and calling the matching helpers,
     * then hands the action to the map controller.
     */
    fun triggerMapAction(action: MapEvent) {
        viewModelScope.launch {
            // State is read once, so every branch decides on the state from before this action.
            // Changes made by panning(), default() or fullRoute() below do not affect later checks
            // in the same pass.
            val stateSnapshot = driveState.value
            // 애니메이션 액션에 대해서는 호면 타이머 처리 및 수행 불가
            if (!action.isAnimationAction) {
                updateCurrentStateTimer()
                dialogPresenter.handleMapAction()
            }
            when (action) {
                is MapEvent.MarkerCallOutBubbleSelected,
                is MapEvent.MarkerDoubleTapped,
                is MapEvent.MarkerLongPressed,
                is MapEvent.MarkerAnimateEnded -> {
                    /*no op*/
                }
                is MapEvent.MarkerSingleTapped -> {
                    // 검색 화면에서는 poi detail marker만 활용 가능함.
                    if (stateSnapshot.isSearch == true && action.markerItem !is PlaceMarker.PoiMarkerBase.PoiDetailMarker) {
                        // Only the coroutine ends here; the action still reaches
                        // mapController.handleMapAction.
                        return@launch
                    }
                    when (action.markerItem) {
                        is PlaceMarker.NaviMarker.ViaMarker -> {
                            if (stateSnapshot.isDefault || stateSnapshot.isPanning) {
                                // panning 명시
                                panning()
                            }
                            hideSearchInfoSheet()
                            // The delete confirmation and the 500 ms wait happen only when there
                            // is a current route and it returns a location for the via POI.
                            // Otherwise the camera moves at once.
                            navigationState.getCurrentRoute()?.let { route ->
                                route.locationOfPoi(action.markerItem.npPoi)
                            }?.let { location ->
                                confirmDeleteVia(
                                    action.markerItem.npPoi,
                                    location,
                                    action.markerItem.index
                                )
                                // The camera move waits 500 ms after the delete confirmation is
                                // requested.
                                delay(500L)
                            }
                            // Via markers always center at zoom 1.0f, whether or not a
                            // confirmation was shown.
                            moveToPosByMarker(pos = action.markerItem.npPoi.location.pos, zoom = 1.0f)
                        }

                        is PlaceMarker.NaviMarker.MiniMarker -> {
                            when (action.markerItem.type) {
                                // Only these four alert types open a dialog; every other mini
                                // marker type is ignored.
                                NpAlertType.YUGO_CONTROL,
                                NpAlertType.YUGO_ACCIDENT,
                                NpAlertType.YUGO_CONSTRUCTION,
                                NpAlertType.YUGO_WEATHER -> {
                                    // A marker of these types without a RoadEvent payload ends the
                                    // tap here, so neither the sheet is hidden nor a dialog shown.
                                    val cause = action.markerItem.payload as? RoadEvent ?: return@launch
                                    hideSearchInfoSheet()
                                    showYugoDialog(cause)
                                }
                                else -> { /*no op*/
                                }
                            }
                        }

                        is PlaceMarker.CctvMarker -> {
                            panning()
                            val selectedCCTV = action.markerItem.poiCCTV
                            cctvController.selectCCTV(selectedCCTV)
                            // emit suspends until collectors take the timer event, so the marker
                            // click on the map controller follows it.
                            events.emit(ScreenAction2.StartCCTVTimer)
                            mapController.clickCCTVMarker(cctvMarker = action.markerItem)
                            // The CCTV analytics event depends on the mode; states that are
                            // neither Drive nor Safety send none.
                            if (stateSnapshot is DriveUIModel.Type2.Drive) {
                                getAnalytics().sendClickEvent(DirectionIngEvent.CctvPinSelect)
                            } else if (stateSnapshot is DriveUIModel.Type2.Safety) {
                                getAnalytics().sendClickEvent(CruiseIngAction.CctvSelection)
                            }
                        }

                        is PlaceMarker.PoiMarkerBase.PoiDetailMarker -> {
                            if (stateSnapshot.isDefault || stateSnapshot.isPanning) {
                                panning()
                            }
                            // Zero or one overlapping marker counts as a single hit: move, select
                            // and clear the marker list. Two or more open the list at the tap
                            // point instead of selecting.
                            if (action.overlappedSearchMarkers.size <= 1) {
                                moveToPosByMarker(pos = action.markerItem.poiDetail.poi.pos)
                                markerSelector.selectMarker(action.markerItem.poiDetail)
                                bottomIconSelection.clear()
                            } else {
                                bottomIconSelection.onPoiMarkerListSelected(
                                    action.screenPoint,
                                    action.overlappedSearchMarkers
                                )
                            }
                        }

                        is PlaceMarker.NaviMarker.MultiRouteMarker -> {
                            if (stateSnapshot.isGuideDefault || stateSnapshot.isGuidePanning) {
                                // Index 0 is reported as the selected route and index 1 as the
                                // alternative. getOrNull sends null when fewer routes are on
                                // guide.
                                val selectedRoute = navigationState.routesOnGuide.getOrNull(0)
                                val optionalRoute = navigationState.routesOnGuide.getOrNull(1)
                                getAnalytics().sendClickEvent(
                                    DirectionIngEvent.MultiRouteBubble(
                                        selectedRoute = selectedRoute,
                                        optionalRoute = optionalRoute,
                                    )
                                )
                                // Route change and the return to default happen only in guide
                                // default or guide panning. In other states the tap sends no
                                // analytics.
                                changeRoute()
                                default()
                            }
                        }

                        else -> {}
                    }
                }

                is MapEvent.RouteLongPressed -> {
                    // Long press, single tap and RouteSelected on a route all go through
                    // handleGuideCardTap with the same arguments.
                    handleGuideCardTap(stateSnapshot, action.index, action.route)
                }

                is MapEvent.RouteSingleTapped -> {
                    handleGuideCardTap(stateSnapshot, action.index, action.route)
                }

                is MapEvent.UserLocationDoubleTapped,
                is MapEvent.UserLocationLongPressed,
                is MapEvent.UserLocationSingleTapped,
                is MapEvent.UserLocationAnimationEnded,
                    -> {
                    /*no op*/
                }

                is MapEvent.BearingEnded -> {
                    // Bearing, panning, tilt and zoom end all repeat the around search for the
                    // selected type. This happens only in panning or default, and only when a
                    // search is Filled.
                    if (stateSnapshot.isPanning || stateSnapshot.isDefault) {
                        val searchType = searchCategoryController.data.value
                        if (searchType is SearchState.Filled) {
                            this@DriveViewModel.requestAroundSearch(searchType.selectedSearchType)
                        }
                    }
                }

                is MapEvent.CameraAnimationCanceled,
                is MapEvent.CameraAnimationEnded,
                is MapEvent.CameraAnimationEndedWithValidMapCameraState,
                    -> {
                    /*no op*/
                }

                is MapEvent.RouteDoubleTapped,
                is MapEvent.DoubleTapped,
                    -> {
                    // Only a plain double tap clears the bottom icon selection; a route double tap
                    // keeps it.
                    if (action is MapEvent.DoubleTapped) {
                        bottomIconSelection.clear()
                    }

                    // In drive default a double tap opens the full route. Other drive and safety
                    // states return to default, while HUD and indoor states ignore it.
                    when (stateSnapshot) {
                        is DriveUIModel.Type2.None -> {}
                        is DriveUIModel.Type2.Drive.DriveDefault -> {
                            getAnalytics().sendClickEvent(DirectionIngEvent.RouteDetailClick)
                            this@DriveViewModel.fullRoute()
                        }

                        is DriveUIModel.Type2.Drive.DriveFullRoute -> default()
                        is DriveUIModel.Type2.Drive.DrivePanning -> default()
                        is DriveUIModel.Type2.Drive.DriveSectionInfo -> default()
                        is DriveUIModel.Type2.Drive.DriveSearch -> default()
                        is DriveUIModel.Type2.Drive.DriveHud -> { /*no op*/
                        }

                        is DriveUIModel.Type2.Safety.SafetyDefault -> default()
                        is DriveUIModel.Type2.Safety.SafetyPanning -> default()
                        is DriveUIModel.Type2.Safety.SafetySearch -> default()
                        is DriveUIModel.Type2.Indoor.IndoorDefault, is DriveUIModel.Type2.Indoor.IndoorPanning -> { /*no op*/
                        }

                        is DriveUIModel.Type2.Indoor.IndoorParking -> {}
                    }
                }

                is MapEvent.LongPressed -> {
                    this@DriveViewModel.panning()
                    // The tapped map coordinate is converted with toNPCoordKatec before it is
                    // handed to the selector.
                    markerSelector.selectPos(action.coordinate.toNPCoordKatec())
                }

                is MapEvent.POISelected -> { /*no op*/
                }

                is MapEvent.PanningStarted -> {
                    if (stateSnapshot is DriveUIModel.Type2.Drive) {
                        getAnalytics().sendClickEvent(DirectionIngEvent.MapPanning)
                    } else if (stateSnapshot.isIndoor) {
                        getAnalytics().sendClickEvent(CruiseIngIndoorEvent.MapPanningIndoorEvent)
                    }
                    bottomIconSelection.clear()
                }

                is MapEvent.BearingStarted,
                is MapEvent.ZoomingStarted,
                is MapEvent.TiltStarted,
                is MapEvent.PanningChanging,
                is MapEvent.TiltChanging,
                is MapEvent.ZoomingChanging,
                    -> {
                    bottomIconSelection.clear()
                    // Gesture start or change: default states switch to panning, and panning
                    // states re-send StartCCTVTimer. Indoor parking re-places the parking point.
                    when (stateSnapshot) {
                        is DriveUIModel.Type2.None -> {}
                        is DriveUIModel.Type2.Drive.DriveDefault -> this@DriveViewModel.panning()
                        is DriveUIModel.Type2.Drive.DriveFullRoute -> { /*no op*/
                        }

                        is DriveUIModel.Type2.Drive.DrivePanning -> events.emit(ScreenAction2.StartCCTVTimer)
                        is DriveUIModel.Type2.Drive.DriveSearch -> {}
                        is DriveUIModel.Type2.Drive.DriveSectionInfo -> {}
                        is DriveUIModel.Type2.Drive.DriveHud -> {}

                        is DriveUIModel.Type2.Safety.SafetyDefault -> this@DriveViewModel.panning()
                        is DriveUIModel.Type2.Safety.SafetyPanning -> events.emit(ScreenAction2.StartCCTVTimer)
                        is DriveUIModel.Type2.Safety.SafetySearch -> {}

                        is DriveUIModel.Type2.Indoor.IndoorDefault -> this@DriveViewModel.panning()
                        is DriveUIModel.Type2.Indoor.IndoorPanning -> {}
                        is DriveUIModel.Type2.Indoor.IndoorParking -> {
                            this@DriveViewModel.parkingController.setIndoorParkingPointWithDelay()
                        }
                    }
                }

                is MapEvent.BearingChanging -> {
                    bottomIconSelection.clear()
                    // Same handling as the gesture start/changing group above; change both
                    // together.
                    when (stateSnapshot) {
                        is DriveUIModel.Type2.None -> {}
                        is DriveUIModel.Type2.Drive.DriveDefault -> this@DriveViewModel.panning()
                        is DriveUIModel.Type2.Drive.DriveFullRoute -> { /*no op*/
                        }

                        is DriveUIModel.Type2.Drive.DrivePanning -> events.emit(ScreenAction2.StartCCTVTimer)
                        is DriveUIModel.Type2.Drive.DriveSearch -> {}
                        is DriveUIModel.Type2.Drive.DriveSectionInfo -> {}
                        is DriveUIModel.Type2.Drive.DriveHud -> {}

                        is DriveUIModel.Type2.Safety.SafetyDefault -> this@DriveViewModel.panning()
                        is DriveUIModel.Type2.Safety.SafetyPanning -> events.emit(ScreenAction2.StartCCTVTimer)
                        is DriveUIModel.Type2.Safety.SafetySearch -> {}

                        is DriveUIModel.Type2.Indoor.IndoorDefault -> this@DriveViewModel.panning()
                        is DriveUIModel.Type2.Indoor.IndoorPanning -> {}
                        is DriveUIModel.Type2.Indoor.IndoorParking -> {
                            this@DriveViewModel.parkingController.setIndoorParkingPointWithDelay()
                        }
                    }
                }

                is MapEvent.PanningEnded -> {
                    if (stateSnapshot.isPanning || stateSnapshot.isDefault) {
                        val searchType = searchCategoryController.data.value
                        if (searchType is SearchState.Filled) {
                            this@DriveViewModel.requestAroundSearch(searchType.selectedSearchType)
                        }
                    } else if (stateSnapshot.isSearch) {
                        this@DriveViewModel.showSearchRefresh()
                    }
                }

                is MapEvent.RouteSelected -> {
                    handleGuideCardTap(stateSnapshot, action.index, action.route)
                }

                is MapEvent.SingleTapped -> {
                    bottomIconSelection.clear()
                    // While any search state other than Empty is active, a tap only hides the
                    // category button and is not handled by the state switch.
                    if (searchCategoryController.data.value !is SearchState.Empty) {
                        searchCategoryController.hideSearchCategoryBtn()
                        return@launch
                    }
                    when (stateSnapshot) {
                        is DriveUIModel.Type2.None -> {}
                        is DriveUIModel.Type2.Drive.DriveDefault -> {
                            // In drive default, one tap undoes one thing: first an expanded
                            // junction panel, then an expanded bottom sheet, and only then does it
                            // switch to panning.
                            val junctionState = jcPanel.data.value as? JunctionState.Data
                            if (junctionState?.isExpand == true) {
                                jcPanel.expand(false)
                                return@launch
                            }
                            if (bottomContent.currentBottomSheetState == SheetValue.Expanded) {
                                bottomContent.collapseIfExpand()
                                return@launch
                            }
                            this@DriveViewModel.panning()
                        }

                        is DriveUIModel.Type2.Drive.DriveFullRoute -> { /*no op*/
                        }

                        is DriveUIModel.Type2.Drive.DrivePanning -> events.emit(ScreenAction2.StartCCTVTimer)

                        is DriveUIModel.Type2.Drive.DriveSearch -> {}
                        is DriveUIModel.Type2.Drive.DriveSectionInfo -> { /*no op*/
                        }

                        is DriveUIModel.Type2.Drive.DriveHud -> { /*no op*/
                        }

                        is DriveUIModel.Type2.Safety.SafetyDefault -> this@DriveViewModel.panning()
                        is DriveUIModel.Type2.Safety.SafetyPanning -> events.emit(ScreenAction2.StartCCTVTimer)
                        is DriveUIModel.Type2.Safety.SafetySearch -> {}

                        is DriveUIModel.Type2.Indoor.IndoorDefault -> this@DriveViewModel.panning(-1L)
                        is DriveUIModel.Type2.Indoor.IndoorPanning -> {}
                        is DriveUIModel.Type2.Indoor.IndoorParking -> {}
                    }
                }

                is MapEvent.TiltEnded -> {
                    if (stateSnapshot.isPanning || stateSnapshot.isDefault) {
                        val searchType = searchCategoryController.data.value
                        if (searchType is SearchState.Filled) {
                            this@DriveViewModel.requestAroundSearch(searchType.selectedSearchType)
                        }
                    }
                }

                is MapEvent.ZoomingEnded -> {
                    if (stateSnapshot.isPanning || stateSnapshot.isDefault) {
                        val searchType = searchCategoryController.data.value
                        if (searchType is SearchState.Filled) {
                            this@DriveViewModel.requestAroundSearch(searchType.selectedSearchType)
                        }
                    }
                }

                is MapEvent.PoiDoubleTapped -> { /*no op*/
                }

                is MapEvent.PoiLongPressed -> {
                    this@DriveViewModel.panning()
                    markerSelector.selectPoi(
                        action.poiId.toString(),
                        action.coordinate.toNPCoordKatec()
                    )
                }

                is MapEvent.PoiSingleTapped -> {
                    this@DriveViewModel.panning()
                    markerSelector.selectPoi(
                        action.poiId.toString(),
                        action.coordinate.toNPCoordKatec()
                    )
                }

            }
        }
        // This call sits outside the launched coroutine, so the map controller receives every
        // action, including those where the coroutine returns early. It also does not wait for
        // suspending steps such as the 500 ms delay or events.emit.
        mapController.handleMapAction(action)
    }
}
