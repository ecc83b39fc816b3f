package app.home.route

import app.data.api.DestinationRepository
import app.deeplink2.NavigateScheme
import app.drive.theme2.toDisplayName
import app.drive.usecase.DriveRouteUseCase
import app.drive.usecase.RouteTabBuilder
import app.drive.usecase.getTitleForPreferRoute
import app.error.createPreferError
import app.error.createUnknownError
import app.guide.model.RoutePriority
import app.location5.GetCurrentAddressUseCase
import app.map2.CheckDriveAvailableMemoryUseCase
import app.navi.route.NaviSettings
import app.navi.route.NaviState
import app.navi.settings2.AppSettings
import app.poi.model.AdviceDestination
import app.poi.model.PoiCctv
import app.route.filter.MapRouteStateMachine
import app.route.filter.StartYugoTracker
import app.route.map.RouteResultCardListUIModel
import app.route.map.RouteResultSearchMenuUIModel
import app.route.map.RouteResultSearchMenuUIModel.FuelButtonState
import app.route2.FullRoute
import app.route2.NPTrip
import app.route2.NpRoute
import app.route2.NppPoi
import app.route2.PreRouteV2
import app.route2.RouteOption2
import app.route2.RouteOptionSet
import app.route2.toLegacyOption
import app.route4.RouteResultFullRoute
import app.route4.TripData
import com.brisavik.navi.drive.sdk.domain.exception.NPException
import com.brisavik.navi.home.util.toNPPoi
import kotlin.math.hypot
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class DriveStartController(
    private val destinationRepository: DestinationRepository,
    private val backstackManager: MapRouteStateMachine,
    private val driveRouteRepository: DriveRouteUseCase,
    private val locationProvider: GetCurrentAddressUseCase,
    private val routeSummaryUseCase: RouteTabBuilder,
    private val routeResultStore: AppSettings,
    private  val checkDriveAvailableMemoryUseCase: CheckDriveAvailableMemoryUseCase,
    internal val routeCache: RouteFetcher,
    internal val carRepository: CarRepository,
) : v61.a_2 {

    private var lastScheme: NppPoi? = null
    private var isFirstRequest = false
    private var indoorToastShown = false
    private var insTurnOnPending = false
    private var deepLinkScheme: NavigateScheme? = null
    private var currentRouteOption: RouteOption2? = null
    val routeStateFlow = MutableStateFlow<TripData?>(null)
    val routeState: StateFlow<TripData?> = routeStateFlow
    val cardListState = RollbackState<RouteResultCardListUIModel?>(null)
    val mutableBottomState = MutableStateFlow(RouteResultSearchMenuUIModel(
        expended = true,
        fuelButtonState = FuelButtonState.UnSelected(fuelType),
    ))

    val fullRouteFlow = cardListState.flowOn(Dispatchers.Default).map {
        it?.selectedCardItem?.summary?.fullRoute
    }

    private var currentFullRoute: RouteResultFullRoute? = null

    val fullRouteWithTime = MutableStateFlow<Pair<RouteResultFullRoute?, Long>>(null to System.currentTimeMillis())

    private val routeHistory = StartYugoTracker()

    private val cctvInfoCache = HashMap<String, PoiCctv>()

    val adviceDestination: StateFlow<AdviceDestination> = routeHistory.adviceDestination
    var argumentHashCode: Int? = null
    var goalForScheme: NppPoi? = null

    private suspend fun requestTripAndPreRoute(
        npRoute: NpRoute,
        trip: NPTrip,
        preRoute: PreRouteV2,
        routeOption2: RouteOption2
    ): Result<Pair<NPTrip, PreRouteV2>> {
        // In simulated driving the given trip and pre-route are returned unchanged, without
        // reading the current location.
        if (NaviSettings.isSimulDrive) {
            return Result.success(Pair(trip, preRoute))
        }
        val currentLocation = getCurrentLocation().getOrNull()
            ?: return Result.failure(createUnknownError())
        // Straight-line distance between the trip start and the current position, in the units of
        // pos; e.g. (100,200) against (130,240) gives hypot(30,40) = 50, which still keeps the
        // trip.
        val currentDistance = hypot(
            (trip.start.location.pos.x - currentLocation.location.pos.x).toDouble(),
            (trip.start.location.pos.y - currentLocation.location.pos.y).toDouble()
        )
        // Keep the existing trip while the start is still close to the current location
        if (currentDistance <= 50) {
            return Result.success(Pair(trip, preRoute))
        } else {
            // The trip is re-requested from the current location with the same goal, vias and
            // config, and only the one given option. For a preferred-road route any failure is
            // replaced by a prefer-route error titled from npRoute, so the original cause is not
            // passed on.
            return if (routeOption2.priority == RoutePriority.RoutePriorityPrefer) {
                driveRouteRepository.invokeForDrive(
                    currentLocation,
                    trip.goal,
                    trip.vias,
                    trip.useMultiRoute,
                    trip.config,
                    arrayListOf(routeOption2).map { it.toLegacyOption() }
                ).fold(
                    onSuccess = {
                        Result.success(Pair(it.trip, it.preRoute))
                    },
                    onFailure = {
                        Result.failure(
                            NPException.NPPreferRouteException(
                                createPreferError(getTitleForPreferRoute(npRoute).toDisplayName())
                            )
                        )
                    }
                )
            } else {
                driveRouteRepository.invokeForDrive(
                    currentLocation,
                    trip.goal,
                    trip.vias,
                    trip.useMultiRoute,
                    trip.config,
                    arrayListOf(routeOption2).map { it.toLegacyOption() }
                ).fold(
                    onSuccess = {
                        Result.success(Pair(it.trip, it.preRoute))
                    },
                    onFailure = {
                        Result.failure(it)
                    }
                )
            }
        }
    }

    private suspend fun applyNpRoute(npFullRoute: RouteResultFullRoute) {
        // The old route must be read before it is overwritten, because updateRouteCards receives
        // both the old and the new route.
        val oldFullRoute = currentFullRoute
        currentFullRoute = npFullRoute
        insTurnOnPending = isSettingTruck()
        // This runs before the cards are built so that the goal already carries the home or work
        // beehiveId.
        checkBeehiveId(npFullRoute)
        val currentCardListUIModel = updateRouteCards(oldFullRoute, npFullRoute)
        val routeSummary = currentCardListUIModel.selectedCardItem?.summary?.route
        // The selected card's summary may be null; TripData is then created without it.
        val tripData = TripData.create(npFullRoute.trip, routeSummary)
        updateCardUIModel(currentCardListUIModel)
        updateTripData(tripData)
        // Pairing the route with a timestamp makes each assignment a new value, so collectors
        // usually see it even when the route itself is equal.
        fullRouteWithTime.value = npFullRoute to System.currentTimeMillis()
    }

    private var collectJob: Job? = null

    suspend fun activeFuel(isActive: Boolean,needCheckSettings: Boolean) {
        // Any earlier station search is cancelled first, so at most one runs.
        collectJob?.cancel()
        collectJob = null
        if (!isActive) {
            mutableBottomState.update { it.copy(fuelButtonState = FuelButtonState.UnSelected(fuelType)) }
            return
        }
        // coroutineScope suspends until the launched task finishes or is cancelled, so this call
        // does not return while the search runs.
        coroutineScope { collectJob = launch { SearchStationsTask(this@DriveStartController,needCheckSettings = needCheckSettings)}}

    }

    suspend fun checkBeehiveId(npFullRoute: RouteResultFullRoute) {
        // The goal is changed in place. If it matches both home and work, work's beehiveId wins
        // because it is checked last.
        npFullRoute.trip.goal.let { goal ->
            destinationRepository.getDestinationModel("_home")?.toNPPoi()?.let { home ->
                if (goal.equalsPoi(home))
                    goal.location.beehiveId = home.location.beehiveId
            }
            destinationRepository.getDestinationModel("_work")?.toNPPoi()?.let { work ->
                if (goal.equalsPoi(work))
                    goal.location.beehiveId = work.location.beehiveId
            }
        }
    }

    /**
     * The checks run in a fixed order and only the first failing reason is returned. A null
     * goalForScheme never triggers CHANGE_SCHEME_GOAL.
     */
    fun checkDrivingAvailability(route: NpRoute, goal: NppPoi,): DriveAvailability {

        // A scheme connection is active but the goal differs from the scheme's goal
        if (NaviState.schemeConnInfo != null && goalForScheme?.equalsPoi(goal) == false) {
            return DriveAvailability.CHANGE_SCHEME_GOAL
        }
        if (!checkDriveAvailableMemoryUseCase()) {
            return DriveAvailability.UNAVAILABLE_NOT_ENOUGH_MEMORY
        }
        if (route.containsFerryRoute) {
            return DriveAvailability.UNAVAILABLE_CONTAIN_FERRY_ROUTE
        }
        return DriveAvailability.DRIVE_AVAILABLE
    }

    fun clear(hashCode:Int) {
        // A call is ignored only when a different hashCode is recorded; with none recorded, any
        // caller clears.
        if (this.argumentHashCode != null && this.argumentHashCode != hashCode) return
        this.argumentHashCode = null
        backstackManager.clear()
        cctvInfoCache.clear()
        routeHistory.clear()
        routeStateFlow.value = null
        cardListState.value = null
        currentFullRoute = null
        isFirstRequest = false
        indoorToastShown = false
        fullRouteWithTime.value = null to System.currentTimeMillis()
        insTurnOnPending = false
        deepLinkScheme = null
        currentRouteOption = null
        lastScheme = null
        goalForScheme = null
        // These fields live in the companion object, so this resets them for every instance.
        cachedGoalPoi = null
        cachedDriveInfo = null
        cachedConfig = null
        cachedOptionSet = null
        cachedOptions = null
        mutableBottomState.value = RouteResultSearchMenuUIModel(expended = true, fuelButtonState = FuelButtonState.UnSelected(fuelType))
        carRepository.clear()
        routeCache.clear()
    }

    fun expandSearchMenu(isExpand: Boolean) {
        mutableBottomState.update { it.copy(expended = isExpand) }
    }

    companion object {
        /**
         * These caches are shared by all instances and outlive any single controller until clear
         * runs.
         */
        private var cachedConfig: FullRoute? = null
        private var cachedOptionSet: List<RouteOptionSet>? = null
        private var cachedOptions: RouteOption2? = null
        private var cachedDriveInfo: NppPoi? = null
        private var cachedGoalPoi: NppPoi? = null
    }
}
