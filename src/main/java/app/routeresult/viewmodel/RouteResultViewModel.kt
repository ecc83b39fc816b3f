/*
 * Runs the destination-search mode of the route result map. While the shared DriveStartController
 * reports the default destination-search state, it loads route-destination categories, searches
 * places for the selected category near the trip goal, and publishes them as POI markers. Map
 * callbacks act only in that search state and turn taps and long presses into bottom-sheet data.
 * The sheet's start, via and goal buttons edit the shared trip and request a new route. Category
 * and marker state is cleared whenever the shared state leaves search, while one-off UI actions go
 * out on a shared event flow and analytics go to the logger.
 */
package app.routeresult.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.config.server.GeoPoint
import app.config.server.KatecPoint
import app.guide.CategoryTabState
import app.guide.model.RouteAvoidType
import app.home.route.DriveStartController
import app.livedata.LiveDataHelper
import app.map.layer.PlaceLayerItem
import app.map6.TrackingMode
import app.mapstate.MapSheetState
import app.mapstate.isDestinationSearch
import app.place.PlaceInfo
import app.route.filter.ResourceProvider
import app.route.filter.RouteResultTiaraLogger
import app.route.filter.checkDuplicated
import app.route.filter.getParkingPassMarkerType
import app.route2.NppPoi
import app.route2.appendAvoid
import app.route2.getRecommendedRouteOptionList
import app.route4.RouteResultBottomSheet
import app.route4.TripData
import app.route4.getEnd
import app.route4.getStart
import app.route4.getVias
import app.route4.poi
import app.search3.CategoryUseCase
import app.search3.SearchFacade
import app.search3.invoke
import app.trip.TripClickHandler
import com.brisavik.navi.home.util.toNPPoi
import map.camera.MapEvent
import map.layer2.MapPlaceItem
import mapsheet.SheetBanner
import org.koin.core.component.KoinComponent
import timber.log.Timber
import trip.listener.MapEventListener
import trip.listener.TripEventListener
import java.util.concurrent.CancellationException
import kotlin.math.max
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class RouteResultViewModel(
    private val contextManager: ResourceProvider,
    private val routeResultLogger: RouteResultTiaraLogger,
    internal val routeResultSharedViewModel: DriveStartController,
    internal val searchUseCase: SearchFacade,
    private val getCategoryUseCase: CategoryUseCase,
) : ViewModel(), KoinComponent, LiveDataHelper {

    /**
     * Receiver for the trip edits in setTripGoal, setTripStart and addTripVia, which run inside
     * tripUpdater.run.
     */
    private val tripUpdater: TripClickHandler = TripClickHandler()
    /**
     * Holds the category list with the selected and previously selected tab indexes; it keeps its
     * indexes across reloads so a reopened search restores the last tab.
     */
    private val _categoryState = MutableStateFlow(CategoryTabState.empty)
    val categoryState: StateFlow<CategoryTabState> = _categoryState

    /**
     * Markers for the current category's search results; replaced wholesale on each successful
     * search and emptied by clearStates.
     */
    private val _poiMarkerItem = MutableStateFlow(listOf<PlaceLayerItem.PoiItem>())
    val poiMarkerItem = _poiMarkerItem.asStateFlow()

    /**
     * The in-flight category search, kept so selecting another tab cancels the older one and stale
     * results never overwrite newer ones.
     */
    private var searchJob: Job? = null

    /**
     * Created with no replay or buffer, so an event emitted while nothing collects is dropped, and
     * emit suspends until current collectors take it.
     */
    private val _event = MutableSharedFlow<RouteResultEvent>()
    val event = _event.asSharedFlow()

    /**
     * Shared with DriveStartController, so trip edits made here through updateTripData are seen by
     * every screen reading that model.
     */
    val tripData = routeResultSharedViewModel.tripUIModel

    /**
     * Keeps the upstream alive for 5 seconds after the last subscriber leaves, which covers brief
     * gaps such as rotation, and starts as null until the first state arrives.
     */
    val viewState = routeResultSharedViewModel.routeResultState
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5000),
            null
        )

    /**
     * Read fresh on every access, so each guard and log call sees the shared model's state at that
     * moment.
     */
    private val currentState get() = routeResultSharedViewModel.currentState

    init {

        // Collects for the ViewModel's whole lifetime. Entering the default destination-search
        // state starts category loading, and any other state wipes categories and markers so
        // nothing from a previous search lingers.
        routeResultSharedViewModel.routeResultState
            .onEach {
                if (it is MapSheetState.DestinationSearchState.DestinationSearchDefaultState) {
                    showDestinationSearch()
                } else {
                    clearStates()
                }
            }
            .launchIn(viewModelScope)
    }

    private fun clearStates() {
        _categoryState.value = CategoryTabState.empty
        _poiMarkerItem.value = emptyList()
    }

    /**
     * Every map callback and back or configuration handler checks this first, so map input outside
     * destination search is ignored here.
     */
    fun isCurrentStateSearch(): Boolean {
        return currentState.isDestinationSearch()
    }

    /**
     * The back press is forwarded to the shared model only while searching; otherwise the launched
     * coroutine ends without effect.
     */
    fun onBackPressed() = viewModelScope.launch {
        if (!isCurrentStateSearch()) return@launch
        routeResultSharedViewModel.onBackPressed()
    }

    /**
     * Asks the UI, through the event flow, to react to a configuration change, but only in search
     * mode.
     */
    fun onConfigurationChanged(isPortrait: Boolean) {
        if (!isCurrentStateSearch()) return
        viewModelScope.launch {
            _event.emit(RouteResultEvent.OnConfigurationChanged)
        }
    }

    /**
     * Resets the flows before the scope is cancelled by super.onCleared.
     */
    override fun onCleared() {
        clearStates()
        super.onCleared()
    }

    /**
     * Only the back click has behavior; every other trip callback ignores its input.
     */
    val tripViewEvent: TripEventListener = object : TripEventListener {
        override fun onClickAddVia() {}
        override fun onClickBack() {
            onBackPressed()
        }

        override fun onClickRemoveVia(position: Int, yugoDisable: Boolean) {}
        override fun onClickShare() {}
        override fun onClickSwapTrip() {}
        override fun onClickTrip(position: Int) {}
        override fun onClickTripCollapseHandle() {}
        override fun onClickTripExpandHandle() {}
        override fun onDragStart() {}
        override fun onDropTrip(prePosition: Int, curPosition: Int) {}
    }

    /**
     * Each override returns early outside search mode. Click, long click, marker click and POI
     * click then build bottom-sheet data, and move start sends an analytics event.
     */
    val mapViewEvent = object : MapEventListener {
        override fun onChangeTrackingMode(trackingMode: TrackingMode) {
            if (!isCurrentStateSearch()) return
        }

        override fun onMapClick() {
            if (!isCurrentStateSearch()) return
            handleMapClick()
        }

        override fun onMapInfoWindowClick(event: MapEvent.InfoWindowClickEvent) {
            if (!isCurrentStateSearch()) return
        }

        override fun onMapLongClick(event: MapEvent.MapLongClickEvent) {
            if (!isCurrentStateSearch()) return
            handleMapLongClick(event)
        }

        override fun onMapMarkerClick(event: MapEvent.LabelClickEvent) {
            if (!isCurrentStateSearch()) return
            handleMapMarkerClick(event)
        }

        override fun onMapMoveEnd(event: MapEvent.CameraMoveEndEvent) {
            if (!isCurrentStateSearch()) return
        }

        override fun onMapMoveStart(event: MapEvent.MapMoveStartEvent) {
            if (!isCurrentStateSearch()) return
            routeResultLogger.sendNewTiaraMapMoveStart(
                viewState = currentState,
                event = event
            )
        }

        override fun onMapPoiClick(event: MapEvent.PoiClickEvent) {
            if (!isCurrentStateSearch()) return
            handleMapPoiClick(event)
        }

        override fun onMapRadiusChanged(radian: Double) {
            if (!isCurrentStateSearch()) return
        }

        override fun onMapResized() {
            if (!isCurrentStateSearch()) return
        }

    }

    /**
     * Wraps a picked place into bottom-sheet data. isViaAvailable is false only when the trip
     * already has exactly 3 vias: a count of 2 makes takeIf yield null and the result true, and a
     * missing trip also gives true.
     */
    internal fun createPickingData(
        markerItem: MapPlaceItem?,
        poiId: String?,
        wgs84: GeoPoint,
        benefitField: SheetBanner?,
        onClickStart: (PlaceInfo) -> Unit,
        onClickVia: (PlaceInfo) -> Unit,
        onClickGoal: (PlaceInfo) -> Unit
    ) = RouteResultBottomSheet(
        markerItem = markerItem,
        poiId = poiId,
        wgs84 = wgs84,
        benefitField = benefitField,
        // 경유지가 3개이면 경유 버튼을 숨김
        isViaAvailable = (tripData.value?.tripViaCount?.takeIf { it == 3 }?.let { false } ?: true),
        onClickStart = onClickStart,
        onClickVia = onClickVia,
        onClickGoal = onClickGoal
    )

    /**
     * Picks a parking banner from the current route's preRoute POI and the advised destination. A
     * parking-pass place shows its benefit text or fixed fallback text. A parking sale shows the
     * cheapest ticket price; for example, tickets of 3000 and 2000 show 2000. Its link is built
     * only when a vid exists and is otherwise null. The search type shows a fixed info banner, and
     * no type gives no banner.
     */
    internal fun buildParkingBenefit(): SheetBanner? {
        val poi = routeResultSharedViewModel.currentFullRoute?.preRoute?.poi
        val dest = routeResultSharedViewModel.adviceDestination.value
        return when (getParkingPassMarkerType(poi, dest)) {
            PlaceLayerItem.DefaultItem.ParkingType.PARKING_PASS ->
                SheetBanner.ParkingPassBanner(
                    poi?.typeAttribute?.parkingInfo?.tPassBenefit ?: "주차패스 이용 가능한 시설입니다."
                )
            PlaceLayerItem.DefaultItem.ParkingType.PARKING_SALE -> {
                val lowPrice = poi?.typeAttribute?.parkingInfo?.ticketList?.minOfOrNull { it.price }
                val text = "최저 ${lowPrice}원 주차권 예약하기"
                val link = poi?.typeAttribute?.parkingInfo?.vid?.let {
                    "example://package?data=%7B%22page%22%3A%22poi_detail%22%2C%22placeId%22%3A%22$it%22%2C%22placeType%22%3A%22PARKING%22%7D&ref=route_result_map"
                }
                SheetBanner.ParkingSaleBanner(
                    desc = text,
                    actionLinkUrl = link
                )
            }
            PlaceLayerItem.DefaultItem.ParkingType.PARKING_SEARCH ->
                SheetBanner.InfoBanner("주차시설 없음")
            null -> null
        }
    }

    /**
     * Converts the current goal's position to a KatecPoint with toInt on each axis; it is null
     * when any link from route to position is missing. selectCategory passes it to the search.
     */
    internal fun getGoalScreenPoint(): KatecPoint? {
        return routeResultSharedViewModel.currentFullRoute?.trip?.goal?.location?.pos?.let {
            KatecPoint(it.x.toInt(), it.y.toInt())
        }
    }

    /**
     * Cancellation is rethrown so a cancelled scope stays cancelled. Any other failure is logged
     * and yields null, and a null list from either cause returns before the state is touched. The
     * loaded list keeps the old indexes, and when no tab was selected yet (-1) the first tab is
     * selected, which also starts its search.
     */
    private fun loadCategories() = viewModelScope.launch {
        val categoryList = try {
            getCategoryUseCase(CategoryUseCase.Aim.ROUTE_DEST)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            e.printStackTrace()
            Timber.e(e)
            null
        } ?: return@launch

        val selected = _categoryState.value.selectedIndex
        val prevSelected = _categoryState.value.prevSelectedIndex
        _categoryState.emit(CategoryTabState(categoryList, selected, prevSelected))
        // 선택된 항목이 없으면 첫 번째 선택
        val index = if (selected != -1) selected else 0
        selectCategory(index)
    }

    /**
     * The back press is queued first, then the click is logged with the state read now.
     */
    private fun handleMapClick() {
        onBackPressed()
        routeResultLogger.sendNewTiaraMapClick(viewState = currentState)

    }

    /**
     * A long-pressed point has no place id or marker. Each button therefore copies the place name
     * into addr before converting it to an NppPoi for the trip.
     */
    private fun handleMapLongClick(event: MapEvent.MapLongClickEvent) {

        val data = createPickingData(
            markerItem = null,
            poiId = null,
            wgs84 = event.wgs84,
            benefitField = null,
            onClickStart = { setTripStart(it.copy(addr = it.name).toNPPoi()) },
            onClickVia = { addTripVia(it.copy(addr = it.name).toNPPoi()) },
            onClickGoal = { setTripGoal(it.copy(addr = it.name).toNPPoi()) }
        )

        // The sheet is shown through the shared model's picking, unlike default and POI markers,
        // which go out as events.
        routeResultSharedViewModel.picking(data, event)
        routeResultLogger.sendNewTiaraMapLongClick(
            viewState = currentState
        )

        routeResultLogger.sendNewTiaraPicking(viewState = currentState)
    }

    /**
     * Buttons convert the PlaceInfo as is when the marker has a poiId, and otherwise copy name
     * into addr as a long press does. Default and POI markers are emitted as events for the UI to
     * handle, while other marker types go straight to picking. Logging runs synchronously,
     * possibly before the launched emit completes.
     */
    private fun handleMapMarkerClick(event: MapEvent.LabelClickEvent) {
        val markerItem = event.markerItem
        val poiId = markerItem.mapPlaceInfo.poiId
        val data = createPickingData(
            markerItem = markerItem,
            poiId = poiId,
            wgs84 = markerItem.mapPlaceInfo.wgs84,
            benefitField = buildParkingBenefit(),
            onClickStart = { setTripStart(if (poiId != null) it.toNPPoi() else it.copy(addr = it.name).toNPPoi()) },
            onClickVia = { addTripVia(if (poiId != null) it.toNPPoi() else it.copy(addr = it.name).toNPPoi()) },
            onClickGoal = { setTripGoal(if (poiId != null) it.toNPPoi() else it.copy(addr = it.name).toNPPoi()) }
        )
        viewModelScope.launch {
            when (markerItem) {
                is PlaceLayerItem.DefaultItem ->
                    _event.emit(RouteResultEvent.OnClickDefaultMarker(data, markerItem))
                is PlaceLayerItem.PoiItem ->
                    _event.emit(RouteResultEvent.OnClickPoiMarker(data, markerItem))
                else -> routeResultSharedViewModel.picking(data, event)
            }
        }

        // POI result markers are logged with the current category name ("" if none), other
        // PlaceLayerItem markers with the marker itself; markers of any other type are not logged.
        if (markerItem is PlaceLayerItem) {
            when (markerItem) {
                is PlaceLayerItem.PoiItem -> {
                    val name = categoryState.value.getCurrent()?.name ?: ""
                    routeResultLogger.sendNewTiaraDestinationSearchBubbleMarkerClick(
                        categoryName = name
                    )
                }
                else -> {
                    routeResultLogger.sendNewTiaraMapMarkerClick(
                        viewState = currentState,
                        markerItem = markerItem
                    )
                }
            }
        }
    }

    /**
     * Does nothing when there is no trip or checkDuplicated rejects the place against the last
     * index. Otherwise it replaces the end, stores the trip in the shared model, returns the UI to
     * the map or grid, and requests a route, in that order.
     */
    internal fun setTripGoal(poi: NppPoi) {
        viewModelScope.launch {
            tripUpdater.run {
                var trip = tripData.value ?: return@launch
                val updates = trip.tripItemList.toMutableList()
                if (checkDuplicated(poi, trip.tripItemList.lastIndex, updates)) return@launch
                trip = trip.updateEnd(poi)
                routeResultSharedViewModel.updateTripData(trip)
                routeResultSharedViewModel.onBackPressUntilMapOrGrid()
                requestRouteForTrip(trip, false)
            }
        }
    }

    /**
     * Same sequence as setTripGoal, but checkDuplicated checks the place against index 0 and the
     * start is replaced.
     */
    internal fun setTripStart(poi: NppPoi) {
        viewModelScope.launch {
            tripUpdater.run {
                var trip = tripData.value ?: return@launch
                val updates = trip.tripItemList.toMutableList()
                if (checkDuplicated(poi, 0, updates)) return@launch
                trip = trip.updateStart(poi)
                routeResultSharedViewModel.updateTripData(trip)
                routeResultSharedViewModel.onBackPressUntilMapOrGrid()
                requestRouteForTrip(trip, false)
            }
        }
    }

    /**
     * Same sequence as setTripGoal, but the place is appended as a via after checkDuplicated
     * checks it against the last index.
     */
    internal fun addTripVia(poi: NppPoi) {
        viewModelScope.launch {
            tripUpdater.run {
                var trip = tripData.value ?: return@launch
                val updates = trip.tripItemList.toMutableList()
                if (checkDuplicated(poi, updates.lastIndex, updates)) return@launch
                trip = trip.addVia(poi)
                routeResultSharedViewModel.updateTripData(trip)
                routeResultSharedViewModel.onBackPressUntilMapOrGrid()
                requestRouteForTrip(trip, false)
            }
        }
    }

    /**
     * A POI tapped on the base map carries its own id, so the place is converted without copying
     * name into addr.
     */
    private fun handleMapPoiClick(event: MapEvent.PoiClickEvent) {
        val data = createPickingData(
            markerItem = null,
            poiId = event.markerId,
            wgs84 = event.position,
            benefitField = null,
            onClickStart = { setTripStart(it.toNPPoi()) },
            onClickVia = { addTripVia(it.toNPPoi()) },
            onClickGoal = { setTripGoal(it.toNPPoi()) }
        )
        routeResultSharedViewModel.picking(data, event)
        routeResultLogger.sendNewTiaraMapPoiClick(viewState = currentState)
    }

    /**
     * loadCategories starts its own coroutine, so the show-search log is sent without waiting for
     * categories. The goal name falls back from location name to road name, then to "".
     */
    private fun showDestinationSearch() = viewModelScope.launch {
        loadCategories()
        val goal = routeResultSharedViewModel.currentFullRoute?.trip?.goal
        val name = goal?.location?.name ?: goal?.location?.location?.roadName ?: ""
        routeResultLogger.sendNewTiaraShowDestinationSearch(
            buildParkingBenefit(),
            name
        )
    }

    /**
     * Route options come from the current route, or the recommended list when none exists, and the
     * road-event avoid type is added only when yugoDisable is true; every caller here passes
     * false. A trip of fewer than two items requests nothing, and a via whose poi is null makes
     * checkNotNull throw IllegalStateException.
     */
    private suspend fun requestRouteForTrip(
        tripData: TripData,
        yugoDisable: Boolean
    ) {
        tripData.run {
            var options =
                routeResultSharedViewModel.currentFullRoute?.routeOptionList
                    ?: getRecommendedRouteOptionList()
            if (yugoDisable) {
                options = options.appendAvoid(avoid = RouteAvoidType.RouteAvoidRoadEvent)
            }
            if (tripItemList.size <= 1) return@run
            val start = tripItemList.getStart().poi
            val goal = tripItemList.getEnd().poi
            val via = tripItemList.getVias().map { checkNotNull(it.poi) }

            routeResultSharedViewModel.requestRoute(
                start = start,
                goal = goal,
                viaList = via,
                routeOptionList = options
            )
        }
    }

    /**
     * An index with no item does nothing. A previous index of -1 is stored as 0, so selecting tab
     * 2 from no selection gives selected 2 and previous 0. On a failed search only selectedIndex
     * returns to the old value, so the previous index and the old markers stay as they were.
     */
    private fun selectCategory(index: Int) {
        _categoryState.value.getItemAt(index)?.let { category ->
            val oldIndex = categoryState.value.selectedIndex
            _categoryState.value = _categoryState.value.copy(
                selectedIndex = index,
                prevSelectedIndex = max(oldIndex, 0)
            )
            val name = categoryState.value.getCurrent()?.name ?: ""
            routeResultLogger.sendNewTiaraDestinationSearchCategoryClick(name)
            searchJob?.cancel()
            // Markers are published before the camera event, so collectors of poiMarkerItem
            // already hold the list the camera is asked to fit.
            searchJob = viewModelScope.launch {
                try {
                    val markers = searchUseCase(category, getGoalScreenPoint())
                    _poiMarkerItem.value = markers
                    _event.emit(RouteResultEvent.MoveCameraByPois(markers))
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    Timber.e(e)
                    _categoryState.value = _categoryState.value.copy(selectedIndex = oldIndex)
                }
            }
        }
    }

    /**
     * The public entry point for tab clicks. Each click, including on the current tab, logs and
     * restarts the search.
     */
    fun clickCategory(index: Int) {
        selectCategory(index)
    }

    /**
     * One-off UI actions sent over the event flow. Marker clicks carry the built sheet data with
     * their marker, MoveCameraByPois carries the fresh search results, and GetDestinationMarker
     * carries a suspend block for the receiver to run with a DefaultItem.
     */
    sealed class RouteResultEvent {
        data class MoveCameraByPois(
            val markers: List<PlaceLayerItem.PoiItem>
        ) : RouteResultEvent()

        data class OnClickDefaultMarker(
            val data: RouteResultBottomSheet,
            val markerItem: PlaceLayerItem.DefaultItem
        ) : RouteResultEvent()

        data class OnClickPoiMarker(
            val data: RouteResultBottomSheet,
            val marker: PlaceLayerItem.PoiItem
        ) : RouteResultEvent()

        data class GetDestinationMarker(
            val block: suspend (PlaceLayerItem.DefaultItem) -> Unit
        ) : RouteResultEvent()

        data class ShowToast(
            val msg: String
        ) : RouteResultEvent()

        data object OnConfigurationChanged : RouteResultEvent()
    }

    /**
     * Accepts a PlaceInfo and ignores it.
     */
    private object NoOpPoiListener : (PlaceInfo) -> Unit {
        override fun invoke(p1: PlaceInfo) {
            // Do nothing
        }
    }

    /**
     * Accepts a PlaceInfo and ignores it.
     */
    private object NoOpPoiSelector : (PlaceInfo) -> Unit {
        override fun invoke(p1: PlaceInfo) {
            // Do nothing
        }
    }

    /**
     * Accepts a PlaceInfo and ignores it.
     */
    private object NoOpPoiHandler : (PlaceInfo) -> Unit {
        override fun invoke(p1: PlaceInfo) {
            // Do nothing
        }
    }
}
