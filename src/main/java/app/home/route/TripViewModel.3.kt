package app.home.route

import androidx.lifecycle.o0_2
import androidx.lifecycle.s1_2
import app.torravan.ApiContainer
import di.ComponentScope
import app.guidance.FuelPoiSearcher
import kotlin.Lazy
import kotlin.Pair
import kotlin.Triple
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.emptyFlow
import trip.listener.MapEventListener
import trip.listener.TripEventListener
import app.livedata.Event2
import app.livedata.LiveDataHelper
import app.mapstate.MapSheetState
import app.route2.NPTrip
import app.route2.NppPoi
import app.route2.NpRoute
import app.route2.PreRouteV2
import app.poi.detail.OpenHourLoader
import app.poi.model.AdviceDestination
import app.poi.model.PoiCctv
import app.route.events.HomeEvent
import app.route.filter.ResourceProvider
import app.route.filter.RouteResultTiaraLogger
import app.route.map.RouteButtonState
import app.route.map.RouteResultCardListUIModel
import app.route.map.RouteResultFuelMarker
import app.route.map.RouteResultSearchMenuUIModel
import app.navi.settings2.AppSettings
import app.navi.settings2.NaviSettingRepository
import app.trip.TripClickHandler
import app.trip.TripEditor
import app.trip.TripPageResultHandler
import app.route4.TripData
import app.navi.route.Quadruple
import util.CombinedResult
import app.vehicle.ConnectedCarOption
import app.vertical.VerticalMelneNoApplyResult

/**
 * Screen state holder for trip route results, built on s1_2 and exposing its state as flows and
 * one o0_2 of dialog events.
 */
class TripViewModel(
    private val tripRepository: AppSettings,
    private val carInfoSource: NaviSettingRepository,
    private val contextManager: ResourceProvider,
    private val bizApiProvider: ApiContainer,
    private val tiaraTracker: RouteResultTiaraLogger,
    private val tripController: AaModeSettings,
    private val melneNoViewModel: RouteJoinResult,
    private val fuelPoiSearcher: FuelPoiSearcher,
    private val openHourLoader: OpenHourLoader,
    // Dependencies resolved on first access
    private val lazyDependency: Lazy<Any>,
    private val lazyProvider: Lazy<Any>,
    private val lazyRepository: Lazy<Any>,
    private val tripPageResultHandler: TripPageResultHandler,
    private val tripClickHandler: TripClickHandler,
    private val tripEditor: TripEditor,
    private val tripEventListener: TripEventListener,
    private val mapEventListener: MapEventListener,
) : s1_2(), LiveDataHelper, ComponentScope {
    private var hasPendingUpdate = false

    /**
     * One-shot events. No replay, so a collector that subscribes late never sees earlier events.
     * The single extra buffer slot lets tryEmit hand one event to a slow collector without
     * suspending; a second tryEmit before it is consumed returns false.
     */
    private val eventFlow = MutableSharedFlow<HomeEvent>(extraBufferCapacity = 1)
    private val effects: SharedFlow<HomeEvent> = eventFlow.asSharedFlow()

    /**
     * Declared as read-only StateFlow, so callers can only observe the initial MapSheetState here.
     */
    private val contentState: StateFlow<MapSheetState> = MutableStateFlow(MapSheetState())

    private val dialogLiveData = o0_2<Event2<RouteJoinResult.CardInfo>>()

    private val insState: StateFlow<VerticalMelneNoApplyResult> =
        MutableStateFlow(VerticalMelneNoApplyResult(type = null, location = null, forceVisible = null))

    private val itemsState: StateFlow<RouteResultSearchMenuUIModel> =
        MutableStateFlow(RouteResultSearchMenuUIModel(items = persistentListOf()))
    private val teslaOption: StateFlow<ConnectedCarOption> = MutableStateFlow<ConnectedCarOption>(ConnectedCarOption.None)
    /**
     * StateFlow skips values equal to the current one, so setting the same request code twice in a
     * row triggers no second emission.
     */
    private val showCardEnterAnimation = MutableStateFlow<Int>(NO_ANIMATION_REQUEST_CODE_AFTER_SEARCH)
    private val cardUIModel: StateFlow<RouteResultCardListUIModel> =
        MutableStateFlow<RouteResultCardListUIModel>(RouteResultCardListUIModel(cardList = persistentListOf()))

    private val tripUIModelFlow: StateFlow<TripData> = MutableStateFlow<TripData>(TripData(persistentListOf()))
    private val cardPanelStateFlow: StateFlow<RouteButtonState> = MutableStateFlow<RouteButtonState>(RouteButtonState())

    private val currentItem = MutableStateFlow(NpRoute())

    private val isOverlapVisible = MutableStateFlow(false)
    /**
     * Read-only view of isOverlapVisible, so observers cannot write the flag themselves.
     */
    private val overlapVisible: StateFlow<Boolean> = isOverlapVisible.asStateFlow()

    private val bizGroupNameFlow = MutableStateFlow("")
    /**
     * Observers see only the latest group name. Reassigning an equal string emits nothing.
     */
    private val bizGroupName: StateFlow<String> = bizGroupNameFlow.asStateFlow()

    private val loadingFlag: StateFlow<Boolean> = MutableStateFlow(false)

    private val enabledFlow: Flow<Boolean> = MutableStateFlow(false)

    /**
     * emptyFlow completes at once without emitting, so collectors of this and the combined flows
     * below receive no values.
     */
    private val selectedCardFlow: Flow<Triple<RouteResultCardListUIModel.CardItem, List<RouteResultCardListUIModel.CardItem>, MapSheetState>> =
        emptyFlow()

    private val initialDataFlow: Flow<CombinedResult<NPTrip, PreRouteV2, AdviceDestination, MapSheetState, RouteResultCardListUIModel.CardItem, Boolean, ConnectedCarOption>> =
        emptyFlow()

    private val routeListFlow: Flow<Pair<List<NpRoute>, MapSheetState>> = emptyFlow()

    private val routeListSheetChangeFlow: Flow<Triple<List<NpRoute>, MapSheetState, MapSheetState>> = emptyFlow()

    private val fuelMarkerFlow: Flow<Triple<NppPoi, List<RouteResultFuelMarker>, MapSheetState>> = emptyFlow()

    private val selectedCardStateFlow: Flow<Pair<Triple<RouteResultCardListUIModel.CardItem, List<RouteResultCardListUIModel.CardItem>, MapSheetState>, Boolean>> =
        emptyFlow()

    private val cctvRequestFlow: Flow<Quadruple<Triple<RouteResultCardListUIModel.CardItem, List<RouteResultCardListUIModel.CardItem>, MapSheetState>, Boolean, NpRoute, List<PoiCctv>>> =
        emptyFlow()
}
