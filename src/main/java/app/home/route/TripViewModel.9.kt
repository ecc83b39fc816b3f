package app.home.route

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.lab.FuelType
import app.livedata.LiveDataHelper
import app.mapstate.MapSheetState
import app.navi.route.Quadruple
import app.navi.settings2.AppSettings
import app.navi.settings2.NaviSettingRepository
import app.route.events.CollapseTripView
import app.route.events.ExpandTripView
import app.route.events.HomeEvent
import app.route.filter.RouteResultTiaraLogger
import app.route.map.RouteResultCardListUIModel
import app.route.map.RouteResultSearchMenuUIModel
import app.route.map.RouteButtonState
import app.route2.NpRoute
import app.route2.NPTrip
import app.route2.PreRouteV2
import app.route2.RouteSummary
import app.route4.RouteResult
import app.route4.TripData
import app.vehicle.ConnectedCarOption
import trip.listener.MapEventListener
import trip.listener.TripEventListener
import analytics2.AnalyticsLogger
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class TripViewModel :
    ViewModel(),
    LiveDataHelper,
    KoinComponent {
    private val appSettings: AppSettings = get()
    val tripViewEvent: TripEventListener = get()
    val mapViewEvent: MapEventListener = get()
    private val carInfoSource: NaviSettingRepository = get()
    private val tiaraTracker: RouteResultTiaraLogger = get()
    private val tripController: DriveStartController = get()

    val fuelType: FuelType
        get() = tripController.fuelType
    /**
     * With no replay, an event emitted while nothing collects is dropped. The one extra buffer
     * slot lets emit return without waiting for a slow collector.
     */
    private val eventFlow = MutableSharedFlow<HomeEvent>(extraBufferCapacity = 1)
    val event get() = effects
    /**
     * Sharing starts on the first subscriber and then never stops. Late subscribers get no replay
     * of earlier events. The getter on event reads this lazily, so declaring it after event is
     * safe.
     */
    private val effects =
        merge(eventFlow, _commandsForwardFlow)
            .shareIn(
                viewModelScope,
                SharingStarted.Lazily
            )

    private val _contentState = MutableStateFlow<MapSheetState>(fetchHomeState())
    private val contentState = _contentState.asStateFlow()
    val viewState get() = contentState

    internal val searchMenuState: StateFlow<RouteResultSearchMenuUIModel> = MutableStateFlow(RouteResultSearchMenuUIModel())
    private val teslaOptionFlow = MutableStateFlow(ConnectedCarOption.EMPTY)
    /**
     * fetchTrunkState runs once, when the first collector starts this flow. Collectors see EMPTY
     * until a value is set.
     */
    internal val teslaOption =
        teslaOptionFlow
            .onStart { fetchTrunkState(viewModelScope, appSettings, tripController, teslaOptionFlow) }
            .stateIn(viewModelScope, SharingStarted.Lazily, ConnectedCarOption.EMPTY)

    val showCardEnterAnimation: MutableStateFlow<Int> = MutableStateFlow(-1)
    val cardUIModel: StateFlow<RouteResultCardListUIModel> = MutableStateFlow(RouteResultCardListUIModel.EMPTY)

    /**
     * The route status is read once, at construction. Any value that isn't TripData falls back to
     * DEFAULT with isExclusiveVisible set to false.
     */
    private val tripUIModelFlow =
        MutableStateFlow<TripData>(tripController.routeStatus.value as? TripData ?: TripData.DEFAULT.copy(isExclusiveVisible = false))
    val tripUIModel: StateFlow<TripData> get() = tripUIModelFlow

    val teslaButtonUIModel: StateFlow<RouteButtonState> = MutableStateFlow(RouteButtonState.Hide)
    val showTelriToButton: StateFlow<Boolean> = MutableStateFlow(false)
    val bizGroupSelectionName: StateFlow<String> = MutableStateFlow("")

    private var allPois =
        MutableStateFlow(
            listOf<NpRoute>()
        )

    /**
     * Nothing is emitted until all four sources have emitted at least once. After that, a change
     * in any one of them emits a new Quadruple.
     */
    private val combinedFlow =
        combine(
            tripController.liveRoute4.asFlowWithoutSideEffect(),
            tripController.liveWalkingRoutes.asFlowWithoutSideEffect(),
            _contentState,
            tripController.requestState.asFlowWithoutSideEffect()
        ) { a, b, c, d -> Quadruple(a, b, c, d) }

    /**
     * flatMapLatest cancels the requests still running whenever any input changes, so results from
     * an older input are never emitted.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val routeMapData =
        combinedFlow.flatMapLatest { (currentBase, walkings, standardLatLng, requestState) ->
            _isDeepLink.update { true }

            val combinedPoi = currentBase.toCombinedRoute4()
            flow {
                // The base route is emitted first, so the map can draw before the walking and
                // public traffic requests finish. The state is read at emit time, not taken from
                // the combined value.
                emit(listOf(combinedPoi) to _contentState.value)
                val result = mutableListOf<PreRouteV2>()
                result += requestWalkingRoute4(combinedPoi)
                result += requestPublicTrafficRoute(combinedPoi, requestState)
                // Only the first successful result becomes the route; if none succeeded, the route
                // becomes null.
                teslaOptionFlow.update {
                    it.copy(route = result.firstOrNull { it.status == RouteResult.RouteStatus.Success }?.let { route -> NPTrip(standardLatLng.routeType, route) })
                }
                emit(result.toCombinedRoute4(standardLatLng) to _contentState.value)
            }
        }.flowOn(net.daum.mf.common.IO)

    /**
     * The first branch passes only while the current state is a search filter map list. Its third
     * element is read when mapping, so it can differ from the second.
     */
    val cameraData =
        merge(
            combine(allPois, _contentState, ::Pair).map {
                Triple(
                    it.first,
                    it.second,
                    _contentState.value
                )
            }.filter { _contentState.value.isSearchFilterMapList() },
            routeMapData.map { (pois, state) ->
                Triple(pois, state, _contentState.value)
            }
        )

    val fuelMarkerData =
        combine(
            tripController.liveTrip.asFlowWithoutSideEffect(),
            _closestFuelList,
            _contentState,
            ::Triple
        )

    val roadAndTotalBlockingYugoData =
        combine(
            fuelMarkerData,
            _fuelMode.flow(),
            ::Pair
        )

    val trafficData =
        combine(
            roadAndTotalBlockingYugoData,
            tripController.liveLaboratoryResult.asFlowWithoutSideEffect(),
            tripController.liveRoute.asFlowWithoutSideEffect(),
            showLaboratoryCard,
            ::Quadruple
        )
    val insUiEvent = _dialogLiveData
    val insState = _insState

    fun collapseTripWithTiara(isAnim: Boolean) {
        viewModelScope.launch {
            eventFlow.emit(CollapseTripView(isAnim))
            tiaraTracker.sendNewTiaraEventCloseTrip(getCurrentState())
        }
    }

    fun collapseTripWithoutTiara(isAnim: Boolean) {
        viewModelScope.launch {
            eventFlow.emit(CollapseTripView(isAnim))
        }
    }

    fun expandTripWithTiara(isAnim: Boolean) {
        viewModelScope.launch {
            // With a deep link connection, the view is not expanded and no open event is logged;
            // LoginError is handled instead.
            if (hasDeepLinkConnection()) {
                handleRouteResult(RouteResult.RouteStatus.LoginError)
                return@launch
            }
            eventFlow.emit(ExpandTripView(isAnim))
            tiaraTracker.sendNewTiaraEventOpenTrip(getCurrentState())
        }
    }

    fun expandTripWithoutTiara(isAnim: Boolean) {
        viewModelScope.launch {
            if (hasDeepLinkConnection()) {
                handleRouteResult(RouteResult.RouteStatus.LoginError)
                return@launch
            }
            eventFlow.emit(ExpandTripView(isAnim))
        }
    }

    fun goToSectionInfo(routeSummary: RouteSummary) {
        viewModelScope.launch {
            // The fuel menu is cleared and the UI event emitted before the section info state is
            // pushed.
            clearFuelMenu()

            emitUiEvent()

            tripController.pushState(MapSheetState.SectionInfoState.SectionInfoDefaultState)
            tiaraTracker.sendRouteResultSectionInfoPageView(AnalyticsLogger.RouteResultViewType.MAP)
        }
    }

    fun handleCarInfoResult() {
        viewModelScope.launch {
            // This only acts while the current state is the map; otherwise the car type is not
            // read.
            if (isCurrentStateMap().not()) return@launch
            val carType = carInfoSource.getCarType()
            tripController.setShownTruckToast(false)
            tripController.handleCarTypeChangeResult(carType)
        }
    }

    fun handleLaboratoryResult() {
        viewModelScope.launch {
            if (isCurrentStateMap().not()) return@launch
            val value = tripUIModel.value ?: return@launch
            tripController.setShownIndoorToast(false)
            applyTripState(value, false)
        }
    }
}
