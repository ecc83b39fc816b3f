package app.home.route

import app.transaction.TransactionParamsInfo
import buildtype.isTypeBIZ
import coord.toNPCoordWgs84
import app.deeplink2.NavigateScheme
import app.data.api.DestinationRepository
import app.map2.CheckDriveAvailableMemoryUseCase
import entry.Screen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.sync.Mutex
import app.location5.GetCurrentAddressUseCase
import org.json.JSONArray
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import app.torravan.ApiContainer
import app.guidance.CctvMapFilter
import app.guidance.FuelPoiSearcher
import app.poi.model.PoiCctv
import app.destination.repository.PlaceDestinationSaver
import app.route2.NPTrip
import app.route2.NpRoute
import app.route2.NppPoi
import route.RouteEntry
import app.route2.RouteOption2
import app.route2.RouteOptionSet
import app.route2.RouteSummary
import app.route.filter.MapRouteStateMachine
import app.route.filter.RouteResultChecker
import app.route.filter.RouteResultTiaraLogger
import app.route.filter.StartYugoTracker
import routeoption.filterMainAvoid
import app.route4.RouteResultFullRoute
import app.route4.TripData
import app.route.map.RouteResultCardListUIModel
import app.route.map.RouteResultSearchMenuUIModel
import app.drive.usecase.CarConfigProvider
import app.drive.usecase.DriveRouteUseCase
import app.drive.usecase.RouteOptionsFetcher
import app.drive.usecase.RouteTabBuilder
import app.navi.settings2.AppSettings
import app.navi.settings2.NaviSettingRepository
import java.util.HashMap

class DriveStartController(
    private val destinationRepository: DestinationRepository,
    private val settingRepository: AppSettings,
    private val naviSettingRepository: NaviSettingRepository,
    private val setRecentDestinationUseCase: PlaceDestinationSaver,
    private val backstackManager: MapRouteStateMachine,
    private val routeResultLogger: RouteResultTiaraLogger,
    private val fullRouteUseCase: DriveRouteUseCase,
    private val recentGpsPoiUseCase: GetCurrentAddressUseCase,
    private val routeSummaryUseCase: RouteTabBuilder,
    private val routeWithPriorityUseCase: RouteOptionsFetcher,
    private val checkDriveAvailableMemoryUseCase: CheckDriveAvailableMemoryUseCase,
    private val poiCCTVUseCase: CctvMapFilter,
    private val routeConfigurationUseCase: CarConfigProvider,
    private val routeWithSummaryUseCase: RouteTabBuilder,
    private val pluginContext: ApiContainer,
    private val searchOilStationOnRouteUseCase: FuelPoiSearcher
) : KoinComponent {

    /**
     * These caches live in the companion object, so every controller instance shares them.
     */
    companion object {
        private var cachedPoi: NppPoi? = null
        private var cachedGoalPoi: List<RouteOptionSet>? = null
        private var cachedConfig: RouteOption2? = null
        private var cachedOptionSet: RouteEntry? = null
        private var cachedOptions: RouteEntry? = null
    }

    /**
     * SupervisorJob keeps one failing child from cancelling the others. Main.immediate runs the
     * work without a redispatch when the caller is already on the main thread.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main.immediate + SupervisorJob())
    private val routeCache = RouteFetcher()
    private var cachedJob: Job? = null
    private val mutex = Mutex()

    private var fromPage: Screen.EntryPoint? = null
    private var deepLinkScheme: NavigateScheme? = null
    private var currentRouteOption: RouteOption2? = null
    private var insTurnOnPending = false
    private var currentFullRoute: RouteResultFullRoute? = null
    private var argumentHashCode: Int? = null
    private var lastScheme: RouteEntry? = null
    private var goalForScheme: RouteEntry? = null
    private var indoorToastShown = false
    private var isFirstRequest = false

    private val teslaController = TeslaRouteViewModel(
        get(),
        get(),
        get(),
        get(),
        get(),
        { event ->
            if (event is TeslaRouteViewModel.UiEvent.ShowToast) {
                // Only toast events from the Tesla controller are passed on; all other events are
                // ignored.
                events.emit(RouteEffect.ShowToast(event.toastMsg))
            }
        }
    )

    /**
     * No replay or buffer is configured, so an effect emitted while nothing is collecting is lost.
     */
    private val events = MutableSharedFlow<RouteEffect>()
    val events2 = events.asSharedFlow()

    private val routeStateFlow = MutableStateFlow<TripData?>(null)
    val routeState = routeStateFlow.asStateFlow()

    private val cardListState = RollbackState<RouteResultCardListUIModel?>(null)
    val teslaButtonUIModel = teslaController.teslaButtonUIModel
    val teslaOption = teslaController.teslaOption

    private val mutableBottomState = MutableStateFlow(
        RouteResultSearchMenuUIModel(
            isVisible = true,
            fuelState = RouteResultSearchMenuUIModel.FuelButtonState.UnSelected(fuelType)
        )
    )
    private val bottomState = mutableBottomState.asStateFlow()

    /**
     * Pairing each route with a timestamp makes a repeated route a new value, so the StateFlow
     * emits it again instead of dropping it as equal.
     */
    private val fullRouteWithTime = MutableStateFlow<Pair<RouteResultFullRoute?, Long>>(null to System.currentTimeMillis())
    // Emits only the full routes that are set, dropping the paired timestamp
    private val fullRouteFlow = fullRouteWithTime.asStateFlow().mapNotNull { it.first }

    private val uiState = routeCache.state
    val routeResultState = backstackManager.routeResultState
    val prevRouteResultState = backstackManager.prevRouteResultState

    private val routeHistory = StartYugoTracker()
    private val routeChecker = RouteResultChecker()
    /**
     * Keyed by String; entries are only kept for as long as this controller exists.
     */
    private val cctvInfoCache = HashMap<String, PoiCctv>()

    private suspend fun startPrineVikIfNeeded(trip: NPTrip, route: NpRoute): Boolean {
        // Only business builds register the drive with the business API
        if (!isTypeBIZ()) return true

        // Without a WGS84 polyline the drive is reported as failed and no request is sent.
        val wgs84 = route.routePolylineWGS84() ?: return false
        val request = buildLanteVelRequest(trip, route, wgs84)

        val success = pluginContext.bizApi.startPrineVik(request)
        if (success) {
            // The transaction id is stored only after the API accepts the drive.
            naviSettingRepository.setBizTransId(trip.transId)
            return true
        } else {
            return false
        }
    }

    private fun buildLanteVelRequest(
        trip: NPTrip,
        route: NpRoute,
        routePolyline: List<Map<String, Number>>?
    ): TransactionParamsInfo {
        val input = trip.config
        val goal = trip.goal.location.pos.toNPCoordWgs84()
        // carTypeState is offset by one here. For example, a value of 6 gives vehicleType 7, which
        // sends 4 in the field below; every other type sends 100.
        val vehicleType = carTypeState.value + 1

        return TransactionParamsInfo(
            trip.transId,
            null,
            pluginContext.bizApi.tBizGroupId.value,
            pluginContext.bizApi.tBizDaldeTro.value,
            route.drKey,
            false,
            route.totalDist,
            route.totalTime,
            route.totalCost,
            if (vehicleType == 7) 4 else 100,
            input.useHipass.toString(),
            vehicleType,
            JSONObject(
                mapOf(
                    "lng" to goal.x,
                    "lat" to goal.y,
                    "rpFlag" to trip.goal.location.rpFlag,
                    "name" to trip.goal.location.name
                )
            ).toString(),
            null,
            JSONArray().also { arr ->
                routePolyline?.forEach { coord ->
                    arr.put(
                        JSONObject().apply {
                            // Polyline points use the "x" and "y" keys, written out as longitude
                            // and latitude. A null polyline is sent as an empty array "[]".
                            put("longitude", coord["x"])
                            put("latitude", coord["y"])
                        }
                    )
                }
            }.toString()
        )
    }

    private fun updateRouteCards(
        oldFullRoute: RouteResultFullRoute?,
        fullRoute: RouteResultFullRoute
    ): RouteResultCardListUIModel {
        // Requires the card list to be set already; a null value throws here.
        val oldCardList = cardListState.value!!
        val selectedIndex = findMatchingRouteIndex(
            oldFullRoute = oldFullRoute,
            newFullRoute = fullRoute,
            cardList = oldCardList,
            summaryList = fullRoute.routeSummaryList
        )
        val originAvoid = oldCardList.firstAvoid

        // The new option list goes to firstAvoid when it is selected, and otherwise to
        // secondAvoid, which stays null when it was null. The cards are rebuilt from the new
        // summaries in both cases.
        return if (originAvoid?.isSelected == true) {
            val updatedAvoid = oldCardList.firstAvoid.copy(
                routeOptionList = fullRoute.routeOptionList
            )
            oldCardList.copy(
                firstAvoid = updatedAvoid,
                cardItems = fullRoute.routeSummaryList.mapIndexed { idx, summary ->
                    RouteResultCardListUIModel.CardItem(idx, summary, idx == selectedIndex)
                }
            )
        } else {
            oldCardList.copy(
                secondAvoid = oldCardList.secondAvoid?.copy(
                    routeOptionList = fullRoute.routeOptionList
                ),
                cardItems = fullRoute.routeSummaryList.mapIndexed { idx, summary ->
                    RouteResultCardListUIModel.CardItem(idx, summary, idx == selectedIndex)
                }
            )
        }
    }

    private fun findMatchingRouteIndex(
        oldFullRoute: RouteResultFullRoute?,
        newFullRoute: RouteResultFullRoute,
        cardList: RouteResultCardListUIModel,
        summaryList: List<RouteSummary>
    ): Int {
        // The previous selection is kept only when both results carry the same main avoid options;
        // otherwise the first card is selected.
        if (oldFullRoute == null) return 0

        val oldAvoidSet = oldFullRoute.routeOptionList
            .flatMap { it.avoidSet }
            .toSet()
            .filterMainAvoid()

        val newAvoidSet = newFullRoute.routeOptionList
            .flatMap { it.avoidSet }
            .toSet()
            .filterMainAvoid()

        if (oldAvoidSet != newAvoidSet) return 0

        // No selected card, or a card without a summary, also falls back to the first card.
        val selectedCardItem = cardList.selectedCardItem ?: return 0
        val selectedSummary = selectedCardItem.summary ?: return 0
        val selectedAvoidSet = selectedSummary.route.avoidSet.filterMainAvoid()
        val selectedPriority = selectedSummary.route.priority

        // indexOfFirst gives -1 when no card matches, which maxOf turns into 0; minOf keeps the
        // result inside the new list. With an empty summary list lastIndex is -1, so the result is
        // -1 and no card is selected.
        return minOf(
            summaryList.lastIndex,
            maxOf(
                0,
                summaryList.indexOfFirst { summary ->
                    selectedAvoidSet == summary.route.avoidSet.filterMainAvoid() &&
                            selectedPriority == summary.route.priority
                }
            )
        )
    }
}
