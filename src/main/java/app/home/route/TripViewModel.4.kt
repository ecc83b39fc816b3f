package app.home.route

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.torravan.ApiContainer
import blackbox.combine6
import map.camera.MapEvent
import app.route.events.HomeEvent
import app.route.events.ResumeNavigation
import app.route.events.ShowRoutePreview
import app.route.events.StopNavigation
import app.guidance.FuelPoiSearcher
import trip.listener.MapEventListener
import trip.listener.TripEventListener
import app.livedata.LiveDataHelper
import app.mapstate.MapSheetState
import app.map6.TrackingMode
import app.poi.detail.OpenHourLoader
import app.route2.NpRoute
import app.route2.RouteSummary
import app.route.filter.ResourceProvider
import app.route.filter.RouteResultTiaraLogger
import app.navi.settings2.AppSettings
import app.navi.settings2.NaviSettingRepository
import app.trip.TripClickHandler
import app.trip.TripEditor
import app.trip.TripPageResultHandler
import app.navi.route.Quadruple
import app.route.map.RouteResultCardListUIModel
import com.brisavik.navi.home.util.FlowEventLiveData

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.reduce
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TripViewModel(
    private val settingRepository: AppSettings,
    private val naviSettingRepository: NaviSettingRepository,
    private val contextManager: ResourceProvider,
    private val pluginContext: ApiContainer,
    private val routeResultLogger: RouteResultTiaraLogger,
    private val routeResultSharedViewModel: DriveStartController,
    private val melneNoViewModel: MelneNoViewModel,
    private val openHourUseCase: OpenHourLoader,
    private val searchOilStationOnRouteUseCase: FuelPoiSearcher,
) : ViewModel(), LiveDataHelper, KoinComponent {

    private val filterFactory: JourneyMapState by inject()

    private val mapDataHolder: RouteMapState by inject()

    private val markerDataHolder: RouteMarkerState by inject()

    val filterStore = TripEditor()
    val mapLogger = TripClickHandler()
    private val cardLogger = TripPageResultHandler()

    var moveSearchPage = false

    /**
     * No replay and no buffer. emit suspends until every current subscriber takes the event, and
     * events sent while nothing collects are lost.
     */
    val eventFlow = MutableSharedFlow<HomeEvent>()
    private val effects = eventFlow.asSharedFlow()

    /**
     * Starts as null until the route result emits. The upstream stays collected for 5 seconds
     * after the last subscriber leaves, so a quick resubscribe does not restart it.
     */
    private val contentState = routeResultSharedViewModel.routeResultState.stateIn(
        viewModelScope, SharingStarted.WhileSubscribed(5_000), null
    )

    private val dialogLiveData = with(FlowEventLiveData) {
        melneNoViewModel.melneNoEvent.asEventLiveData(viewModelScope.coroutineContext)
    }

    private val insState = melneNoViewModel.userInsState

    private val itemsState = routeResultSharedViewModel.searchMenuUIModel

    private val teslaOption = routeResultSharedViewModel.teslaOption

    /**
     * Incremented once per new full route. Observers react to any change, not to a particular
     * number.
     */
    val showCardEnterAnimation = MutableStateFlow(value = 0)

    private val cardUIModel = routeResultSharedViewModel.cardUIModel.state
    
    val tripUIModel = routeResultSharedViewModel.tripUIModel
    
    private val cardPanelStateFlow = routeResultSharedViewModel.teslaButtonUIModel

    val currentItem = MutableStateFlow<NpRoute?>(value = null)

    private val loadingFlag = MutableStateFlow(false)
    private val booleanFlow: StateFlow<Boolean> = loadingFlag

    private val bizGroupNameFlow = MutableStateFlow("")
    private val bizGroupSelectionName: StateFlow<String> = bizGroupNameFlow

    // True only when nothing blocks it and the user has no UBI data yet.
    private val deepLinkFlow = combine(
        booleanFlow,
        UserInsFlow(insState).distinctUntilChanged(),
        CardUiFlow(cardUIModel).distinctUntilChanged()
    ) { loading, userIns, card ->
        if (loading) return@combine false
        if (userIns) return@combine false
        // Order matters here: a card state of true wins before the user lookup, so userMe() is
        // only called when loading, insurance and card all come out false.
        if (card) return@combine true
        val userMe = pluginContext.userApi.userMe()
        // A null user also counts as having no UBI data, so this yields true when userMe() returns
        // null.
        val ubi = userMe?.ubi == null
        ubi
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), false)

    private val enabledFlow = FuelButtonStateFlow(itemsState).distinctUntilChanged()

    private val cardStateFlow = combine(
        CardSelectionFlow(cardUIModel).distinctUntilChanged(),
        routeResultSharedViewModel.routeResultState.distinctUntilChanged(),
        RouteTripleCombiner()
    ).distinctUntilChanged()

    private val combinedFlow = combine6(
        TripPairFlow(routeResultSharedViewModel.fullRouteFlow).distinctUntilChanged(),
        routeResultSharedViewModel.adviceDestination,
        routeResultSharedViewModel.routeResultState.distinctUntilChanged(),
        SelectedCardFlow(cardUIModel).distinctUntilChanged(),
        enabledFlow,
        teslaOption,
        CombineRouteState()
    ).distinctUntilChanged()

    /**
     * Both views derive from the same card and route-state pair, and equal results are not
     * re-emitted.
     */
    private val itemsWithStatus: Flow<Pair<List<NpRoute>, MapSheetState>> = SortedRoutesFlow(cardStateFlow).distinctUntilChanged()
    private val cameraData: Flow<Triple<List<NpRoute>, MapSheetState, MapSheetState>> = RouteStateFlow(cardStateFlow, this).distinctUntilChanged()

    private val combinedTripFlow = combine(
        MarkersFlow(itemsState).distinctUntilChanged(),
        SelectedCardFlow2(cardUIModel).distinctUntilChanged(),
        routeResultSharedViewModel.routeResultState
    ) { list, _, state ->
        val fullRoute = getCurrentRoute()
        val start = fullRoute?.trip?.start
        Triple(start, list, state)
    }.distinctUntilChanged()

    private val fuelPairFlow = combine(
        cardStateFlow,
        enabledFlow,
        SelectionCombineLambda()
    ).distinctUntilChanged()

    private val resultFlow = combine(
        cardStateFlow,
        enabledFlow,
        currentItem,
        { triple, enabled, current ->
            val selectedCard = triple.first
            val summary = selectedCard?.summary
            val trafficInfos: List<RouteSummary.TrafficInfo>? = summary?.trafficInfos
            // Runs on every emission of the three inputs. A null summary passes null traffic
            // infos.
            val cctvList = routeResultSharedViewModel.getRouteTrafficCCTV(trafficInfos)
            Quadruple(triple, enabled, current, cctvList)
        }
    ).distinctUntilChanged()

    private val tripEventListener: TripEventListener = object : TripEventListener {
        override fun onClickAddVia() {
            // Trip edits are ignored unless the current state is the map.
            if (!isCurrentStateMap()) {
                return
            }
            val value = tripUIModel.value
            // At most three vias. A count of 2 launches the add with 3, and a count of 3 is
            // ignored.
            if (value != null && value.tripViaCount < 3) {
                val viaCount = value.tripViaCount + 1
                viewModelScope.launch(block = AddViaAction(this@TripViewModel, viaCount))
            }
        }

        override fun onClickBack() {}

        override fun onClickRemoveVia(position: Int, yugoDisable: Boolean) {
            if (!isCurrentStateMap()) {
                return
            }
            viewModelScope.launch(block = RemoveViaAction(this@TripViewModel, position))
        }

        override fun onClickShare() {
            viewModelScope.launch(block = ShareTripAction(this@TripViewModel))
        }

        override fun onClickSwapTrip() {
            if (!isCurrentStateMap()) {
                return
            }
            viewModelScope.launch(block = SwapTripAction(this@TripViewModel))
        }

        override fun onClickTrip(position: Int) {
            if (!isCurrentStateMap()) {
                return
            }
            val value = tripUIModel.value
            if (value != null) {
                // The position must be a valid index into tripItemList, or the lookup throws
                // IndexOutOfBoundsException.
                val item = value.tripItemList[position]
                viewModelScope.launch(block = TripItemClickAction(this@TripViewModel, item, position))
            }
        }

        override fun onClickTripCollapseHandle() {
            if (!isCurrentStateMap()) {
                return
            }
            collapseTripWithTiara(true)
        }

        override fun onClickTripExpandHandle() {
            if (!isCurrentStateMap()) {
                return
            }
            expandTripWithTiara(true)
        }

        override fun onDragStart() {}

        override fun onDropTrip(prePosition: Int, curPosition: Int) {
            if (!isCurrentStateMap()) {
                return
            }
            viewModelScope.launch(block = DropTripAction(this@TripViewModel, prePosition, curPosition))
        }
    }

    private val mapEventListener: MapEventListener = object : MapEventListener {
        override fun onChangeTrackingMode(trackingMode: TrackingMode) {
            isCurrentStateMap()
        }

        override fun onMapClick() {
            if (!isCurrentStateMap()) {
                return
            }
            viewModelScope.launch(block = MapClickAction(this@TripViewModel))
        }

        override fun onMapInfoWindowClick(event: MapEvent.InfoWindowClick) {
            if (!isCurrentStateMap()) {
                return
            }
            handleInfoWindowClick(event.infoWindowItem)
        }

        override fun onMapLongClick(event: MapEvent.LongClick) {
            if (!isCurrentStateMap()) {
                return
            }
            handleMapLongClick(event)
        }

        override fun onMapMarkerClick(event: MapEvent.MarkerClick) {
            if (!isCurrentStateMap()) {
                return
            }
            handleMapMarkerClick(event)
        }

        override fun onMapMoveEnd(event: MapEvent.MoveEnd) {
            // Unlike the other map handlers, this one is not gated by isCurrentStateMap and
            // launches in every state.
            viewModelScope.launch(block = MapMoveEndAction(this@TripViewModel))
        }

        override fun onMapMoveStart(event: MapEvent.MoveStart) {
            if (!isCurrentStateMap()) {
                return
            }
            viewModelScope.launch(block = MapMoveStartAction(event, this@TripViewModel))
        }

        override fun onMapPoiClick(event: MapEvent.PoiClick) {
            if (!isCurrentStateMap()) {
                return
            }
            handleMapPoiClick(event)
        }

        override fun onMapRadiusChanged(radian: Double) {
            if (!isCurrentStateMap()) {
                return
            }
            viewModelScope.launch(block = MapRadiusChangeAction(this@TripViewModel, radian))
        }

        override fun onMapResized() {
            if (!isCurrentStateMap()) {
                return
            }
            viewModelScope.launch(block = MapResizeAction(this@TripViewModel))
        }
    }

    init {
        viewModelScope.launch {
            routeResultSharedViewModel.routeResultState.reduce { _, latest ->
                latest
            }
        }

        val fullRoutes = routeResultSharedViewModel.fullRouteFlow.filterNotNull()
        MapStateFilterFlow(fullRoutes, this).onEach { fullRoute ->
            moveSearchPage = false
            currentItem.value = null
            prepareForNewRoute()
            // A counter instead of a Boolean, because StateFlow drops a value equal to the current
            // one. Each new route gives a fresh number (0, 1, 2, …), so the enter animation can
            // fire every time.
            showCardEnterAnimation.update { it + 1 }
            onFullRouteChanged(fullRoute)
            clearFuelMenu()
        }.launchIn(viewModelScope)

        val events = routeResultSharedViewModel.event
        MapEventFlow(events, this).onEach { event ->
            when (event) {
                is DriveStartController.RouteEffect.InitializeComplete -> {
                    val fullRoute = event.routeResultFullRoute
                    // The initial route goes through onRouteInitialized and then through the same
                    // path as a later successful request.
                    onRouteInitialized(fullRoute)
                    onFullRouteReceived(event.routeResultFullRoute)
                }
                is DriveStartController.RouteEffect.FullRouteRequestSuccess -> {
                    val fullRoute = event.routeResultFullRoute
                    onFullRouteReceived(fullRoute)
                }
                is DriveStartController.RouteEffect.ShowLoading -> {
                    eventFlow.emit(ResumeNavigation)
                }
                is DriveStartController.RouteEffect.HideLoading -> {
                    eventFlow.emit(StopNavigation)
                }
                is DriveStartController.RouteEffect.ShowErrorDialog -> {
                    val npError = event.npError
                    val strategy = event.strategy
                    showErrorDialog(npError, strategy)
                }
                is DriveStartController.RouteEffect.ShowToast -> {
                    val type = event.type
                    val onClick = event.onClick
                    showToast(type, onClick)
                }
                is DriveStartController.RouteEffect.ShowElectro -> {
                    eventFlow.emit(ShowRoutePreview)
                }
            }
        }.launchIn(viewModelScope)

        val selectedCardFlow: Flow<RouteResultCardListUIModel.CardItem?> = NonNullCardFlow(cardUIModel)
        // Only index changes pass, so re-emitting the same card does not clear the item.
        val selectedIndexFlow: Flow<Int> = IndexFlow2(selectedCardFlow).distinctUntilChanged()
        combine(
            selectedIndexFlow,
            LoadedStateFlow(routeResultSharedViewModel.routeResultState).distinctUntilChanged(),
            enabledFlow,
            FlagTripleCombiner()
        ).distinctUntilChanged().onEach {
            // Any change to the selected index, the loaded state or the fuel button state drops
            // the current item. A new selection therefore starts with nothing picked.
            currentItem.value = null
        }.launchIn(viewModelScope)

        val selectedCards = SelectedCardFlow3(cardUIModel)
        IndexFlow(selectedCards).distinctUntilChanged().onEach {
            // Switching to a different card clears the fuel menu, so it never shows results for
            // another route.
            clearFuelMenu()
        }.launchIn(viewModelScope)

        MapViewStateFilterFlow(routeResultSharedViewModel.adviceDestination, this).onEach { advice ->
            onAdviceDestinationChanged(advice)
        }.launchIn(viewModelScope)

        observeRouteMap()
    }
}
