/*
 * Drives the destination-search (picking) part of a route result screen on behalf of a fragment.
 * After the setters supply the state binder and map controller, bind starts two collectors on the
 * fragment's view lifecycle scope: one for the view model's one-shot events and one for its POI
 * markers and view state. View states update the layout binder, the map controller and the shared
 * map view model. Map and marker clicks become a MapBottomSheetContent, which pairs a body screen
 * with the shared RouteMenuScreen and is handed to the activity-scoped PlaceInfoViewModel for
 * display.
 */
package app.routeresult.viewmodel

import androidx.compose.runtime.Composable
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.databinding.RouteResultFragmentBinding
import app.poi.LongClickBottomSheetScreen
import app.poi.PoiBottomSheetScreen
import app.route.filter.RouteMapController
import app.route.filter.RouteResultTiaraLogger
import app.route.result.RouteResultStateBinder
import app.analytics3.TiaraTracker
import app.navi.settings2.NaviSettingRepository
import app.placeinfo.PlaceInfoViewModel
import app.map.place.MapViewModel
import app.mapstate.MapSheetState
import app.mapstate.isDestinationSearch
import app.map.layer.LayerPlace
import app.map.layer.PlaceLayerItem
import app.map.layer.PlaceLayerItem.DefaultItem.RoutePointType
import app.map6.TrackingMode
import app.guide.DestinationButtonType
import app.route4.RouteResultBottomSheet
import app.config.server.GeoPoint
import app.toast.isPortrait
import app.toast.showToast
import bottomsheet.compose.route.RouteMarkerClickBottomSheetScreen
import bottomsheet.compose.route.RouteMenuScreen
import bottomsheet.compose.route.RoutePoiMarkerScreen
import melneno.ui.ToastManager
import app.action.ActionLink
import map.camera.MapEvent
import map.layer2.MapPlaceItem
import mapsheet.MapBottomSheetContent
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ui.map.marker.getConnectorInfo
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Keeps only the fragment reference; views, the binder and the map controller arrive later through
 * the setters.
 */
class RouteResultSearchController(private val fragment: Fragment): DefaultLifecycleObserver,
    KoinComponent {
    /**
     * Read on every access, so it always returns the current view's lifecycle. Fragment throws if
     * no view exists, so bind must run while the fragment has a view.
     */
    val viewLifecycleOwner: LifecycleOwner
        get() = fragment.viewLifecycleOwner

    /**
     * Scoped to the fragment, while the next two view models are activity-scoped, so bottom sheet
     * and map state are shared with the rest of the activity; all are resolved lazily on first
     * use.
     */
    private val viewModel: RouteResultViewModel by fragment.viewModel<RouteResultViewModel>()
    private val bottomSheetViewModel: PlaceInfoViewModel by fragment.activityViewModel<PlaceInfoViewModel>()
    private val mapViewModel: MapViewModel by fragment.activityViewModel<MapViewModel>()
    private val actionLink: ActionLink by inject()
    private val tiaraLogger: RouteResultTiaraLogger by inject()
    private val naviSettingRepository: NaviSettingRepository by inject()
    private val tiaraTracker: TiaraTracker by inject()

    private var binding: RouteResultFragmentBinding? = null
    /**
     * Stays null until its setter runs; the require functions below turn a missing value into an
     * IllegalStateException instead of a silent no-op.
     */
    private var layoutManager: RouteResultStateBinder? = null
    private var mapHelper: RouteMapController? = null
    private var toastStateHolder: ToastManager? = null

    /**
     * Every state and marker path goes through these, so calling bind before setLayoutManager and
     * setMapHelper fails as soon as a state or click needs them.
     */
    private fun requireLayoutManager(): RouteResultStateBinder {
        return layoutManager ?: throw IllegalStateException("routeResultLayoutManger == null ")
    }
    private fun requireMapHelper(): RouteMapController {
        return mapHelper ?: throw IllegalStateException("mapHelper == null")
    }

    /**
     * 선택 모드 관련 UI 처리
     */

    // 출발/도착/경유선택 레이아웃 LayoutManager에 전달
    private fun applySearchResultState(searchStatus: MapSheetState.DestinationSearchState.DestinationSearchDefaultState) {
        // Lays out the default search state first, then lets the map controller adjust the map,
        // then clears tracking in the shared map view model.
        requireLayoutManager().applyState(searchStatus, isPortraitMode(), false)
        requireMapHelper().updateMapFromDestinationSearch()
        mapViewModel.clearTrackingMode()
    }

    // 선택 상태
    private fun applyRouteSelectionState(searchStatus: MapSheetState.DestinationSearchState.DestinationSearchPickingState) {
        requireLayoutManager().applyState(searchStatus, isPortraitMode(), false)
        // Only DefaultItem pins of type BRANCH are removed; start, destination and other pin kinds
        // stay on the map.
        mapViewModel.removePinMarkersIf { it is PlaceLayerItem.DefaultItem && it.type == RoutePointType.BRANCH }
        mapViewModel.updateTrackingMode(TrackingMode.OFF)
        // The bottom sheet depends on which map event produced the picking state; see
        // showBottomSheetForEvent.
        showBottomSheetForEvent(searchStatus)
    }

    private fun isSearchState(): Boolean {
        // Checked once per emitted event, so it reflects the view model's state when the event
        // arrives.
        return viewModel.isCurrentStateSearch()
    }
    private fun isPortraitMode(): Boolean {
        // Evaluated each time a state is applied, so a rotation is picked up on the next state;
        // requireContext throws if the fragment is detached.
        return fragment.requireContext().isPortrait()
    }

    private fun observeEvents() {
        // Events that arrive while the view model is not in search state are dropped, not held for
        // later. The collector is cancelled when the view is destroyed, and each call to bind adds
        // another collector.
        viewModel.event
            .filter { isSearchState() }
            .onEach { event ->
                when (event) {
                    is RouteResultViewModel.RouteResultEvent.OnClickPoiMarker -> {
                        // The body and menu lambdas run only when the sheet is composed, so
                        // requireMapHelper is called at that point, not when the event arrives.
                        val bottomSheet = MapBottomSheetContent(
                            bodyScreen = {
                                RoutePoiMarkerScreen(
                                    bottomSheetViewModel,
                                    requireMapHelper(),
                                    event.marker,
                                    searchResultItem = event.marker.searchResultItem.copy(guideList = emptyList()),
                                    searchPageType = DestinationButtonType.ROUTE_TARGET,
                                    fuelType = naviSettingRepository.fuelType,
                                    carConnectorTypes = naviSettingRepository.connectorTypeList.getConnectorInfo(),
                                    actionLink = actionLink,
                                    onDismiss = {
                                        mapViewModel.clearSelectedMarker()
                                    })
                            },
                            menuScreen = {
                                RouteMenuScreen(
                                    bottomSheetViewModel,
                                    event.data,
                                    tiaraTracker,
                                    "route_result_map"
                                )
                            }
                        )
                        bottomSheetViewModel.showBottomSheet(bottomSheet = bottomSheet)
                    }
                    is RouteResultViewModel.RouteResultEvent.OnClickDefaultMarker -> {
                        // Built like the POI case, but with the default-marker screen that also
                        // receives the map view model and the settings repository.
                        val markerItem = event.markerItem
                        val bottomSheet = MapBottomSheetContent(
                            bodyScreen = {
                                RouteMarkerClickBottomSheetScreen(
                                    bottomSheetViewModel,
                                    mapViewModel,
                                    requireMapHelper(),
                                    naviSettingRepository,
                                    event.data,
                                    actionLink,
                                    markerItem = event.markerItem
                                )
                            },
                            menuScreen = {
                                RouteMenuScreen(
                                    bottomSheetViewModel,
                                    event.data,
                                    tiaraTracker,
                                    "route_result_map"
                                )
                            }
                        )
                        // Route info is hidden only for a START marker, and this sheet is never
                        // treated as a road-event pin.
                        bottomSheetViewModel.showBottomSheet(
                            bottomSheet = bottomSheet,
                            isRoadEventPin = false,
                            isRouteInfoHide = markerItem.type == RoutePointType.START
                        )
                    }
                    // Accepted on purpose with no action here.
                    RouteResultViewModel.RouteResultEvent.OnConfigurationChanged -> {
                    }
                    is RouteResultViewModel.RouteResultEvent.ShowToast -> {
                        // If the fragment has no context at that moment, the toast is skipped.
                        fragment.context?.showToast(event.msg)
                    }
                    is RouteResultViewModel.RouteResultEvent.GetDestinationMarker -> {
                        // Reads a one-time snapshot of the current pin markers and takes the first
                        // DefaultItem of type DESTINATION. If there is none, the event ends here
                        // and event.block is never called.
                        val markerItem = mapViewModel.mapUiState.value.pinMarkers.firstOrNull {
                            it is PlaceLayerItem.DefaultItem
                                    && it.type == RoutePointType.DESTINATION
                        } as? PlaceLayerItem.DefaultItem ?: return@onEach

                        event.block(markerItem)
                    }
                    is RouteResultViewModel.RouteResultEvent.MoveCameraByPois -> {
                        requireMapHelper().moveCameraByPois(event.markers)
                    }
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun observeViewState() {
        // collectLatest cancels the previous update when a newer marker list arrives. The finally
        // block also runs when the view lifecycle scope is cancelled, so the search markers are
        // cleared when the view goes away.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                viewModel.poiMarkerItem.collectLatest { items ->
                    requireMapHelper().updateSearchPoiMarkers(items)
                }
            } finally {
                // Clear the search POI markers once collection ends
                requireMapHelper().updateSearchPoiMarkers(emptyList())
            }
        }
        // Null states and states outside destination search are skipped. Inside the when,
        // destination-search states other than default and picking are ignored as well.
        viewModel.viewState
            .onEach { searchState ->
                if (searchState == null) return@onEach
                if (!searchState.isDestinationSearch()) return@onEach

                when (searchState) {
                    is MapSheetState.DestinationSearchState.DestinationSearchDefaultState -> {
                        applySearchResultState(searchState)
                    }
                    is MapSheetState.DestinationSearchState.DestinationSearchPickingState -> {
                        applyRouteSelectionState(searchState)
                    }
                    else -> {

                    }
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * 경로결과화면 BottomSheet 이벤트 처리
     */
    private fun showBottomSheetForEvent(searchState: MapSheetState.DestinationSearchState.DestinationSearchPickingState) {
        // Only label, POI and long-click events open a sheet; any other event leaves the current
        // sheet as it is.
        when (searchState.event) {
            is MapEvent.LabelClickEvent -> {
                showMarkerBottomSheet(searchState.event.markerItem, searchState.bottomSheetData)
            }
            is MapEvent.PoiClickEvent -> {
                showPoiClickBottomSheet(
                    searchState.event.markerId,
                    searchState.bottomSheetData
                )
            }
            is MapEvent.MapLongClickEvent -> {
                showLongClickBottomSheet(
                    searchState.event.position,
                    searchState.bottomSheetData
                )
            }
            else -> {}
        }
    }

    private fun showLongClickBottomSheet(
        wgs84: GeoPoint,
        bottomSheetData: RouteResultBottomSheet
    ) {
        // The long-click body gets only the clicked coordinate; the menu still uses the route
        // result sheet data.
        bottomSheetViewModel.showBottomSheet(
            bottomSheet = MapBottomSheetContent(
                bodyScreen = {
                    LongClickBottomSheetScreen(
                        bottomSheetViewModel,
                        mapViewModel,
                        wgs84
                    )
                },
                menuScreen = {
                    RouteMenuScreen(
                        bottomSheetViewModel,
                        bottomSheetData,
                        tiaraTracker,
                        "route_result_map"
                    )
                }
            )
        )
    }

    private fun showMarkerBottomSheet(
        markerItem: MapPlaceItem,
        bottomSheetData: RouteResultBottomSheet
    ) {
        // If the clicked marker already has the same id as the selected one, nothing is reopened,
        // so repeated clicks on one marker do not stack sheets.
        val selectedMarkerItem = mapViewModel.getSelectedMarker()
        if (selectedMarkerItem?.id == markerItem.id) return

        val bottomSheet = MapBottomSheetContent(
            bodyScreen = {
                RouteMarkerClickBottomSheetScreen(
                    bottomSheetViewModel,
                    mapViewModel,
                    requireMapHelper(),
                    naviSettingRepository,
                    bottomSheetData,
                    actionLink,
                    markerItem = markerItem
                )
            },
            menuScreen = {
                RouteMenuScreen(
                    bottomSheetViewModel,
                    bottomSheetData,
                    tiaraTracker,
                    "route_result_map"
                )
            }
        )

        // Worked cases, where && binds tighter than ||: a CctvPlace gives isRoadEvent false and
        // isRoutePoint true. A RoadEventItem gives isRoadEvent true and isRoutePoint false. A
        // START DefaultItem gives isRoadEvent false and isRoutePoint true.
        val isFixed = markerItem is LayerPlace.CctvPlace
        val isRoadEvent = !isFixed && markerItem is PlaceLayerItem.RoadEventItem
        val isRoutePoint = markerItem is PlaceLayerItem.DefaultItem && markerItem.type == RoutePointType.START || markerItem is LayerPlace.CctvPlace

        bottomSheetViewModel.showBottomSheet(
            bottomSheet = bottomSheet,
            isRoadEventPin = isRoadEvent,
            isRouteInfoHide = isRoutePoint,
        )
    }

    private fun showPoiClickBottomSheet(poiId: String, bottomSheetData: RouteResultBottomSheet) {
        // Unlike showMarkerBottomSheet, there is no check against the selected marker, so every
        // POI click opens a new sheet.
        bottomSheetViewModel.showBottomSheet(
            bottomSheet = MapBottomSheetContent(
                bodyScreen = {
                    PoiBottomSheetScreen(bottomSheetViewModel,mapViewModel, poiId)
                },
                menuScreen = {
                    RouteMenuScreen(
                        bottomSheetViewModel,
                        bottomSheetData,
                        tiaraTracker,
                        "route_result_map"
                    )
                }
            )
        )
    }

    /**
     * 리스너 등록
     */
    fun bind() {
        // Both collectors start on the current view lifecycle scope, so call this once per view,
        // after the setters.
        observeEvents()
        observeViewState()
    }

    /**
     * 화면 표시하는 Compose 설정
     */
    @Composable
    fun setContent() {
        // Composes the search category list from the shared map view model and the fragment's
        // route result view model.
        SearchCategoryListScreen(mapViewModel, viewModel)
    }

    /**
     * Kept as a field; none of the code here reads it.
     */
    fun setBinding(binding: RouteResultFragmentBinding) {
        this.binding = binding
    }

    fun setLayoutManager(layoutManager: RouteResultStateBinder) {
        // Must be set before any destination-search state is emitted, or applying that state
        // throws.
        this.layoutManager = layoutManager
    }

    fun setMapHelper(mapHelper: RouteMapController) {
        // Needed by state handling, marker sheets and the POI marker collector, including its
        // cleanup on cancellation.
        this.mapHelper = mapHelper
    }

    fun settoastStateHolder(toastStateHolder: ToastManager) {
        // Kept as a field only; toasts in this class go through the context's showToast.
        this.toastStateHolder = toastStateHolder
    }
}
