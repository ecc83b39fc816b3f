package app.home.route

import android.os.Bundle
import app.deeplink2.NavigateScheme
import app.drive.usecase.DriveRouteUseCase
import app.guidance.CctvMapFilter
import app.lab.CarType
import app.lab.FuelType
import app.location5.GetCurrentAddressUseCase
import app.mapstate.MapSheetState
import app.navi.settings2.NaviSettingRepository
import app.poi.model.AdviceDestination
import app.poi.model.PoiCctv
import app.poi.model.getOrNull
import app.route.filter.MapRouteStateMachine
import app.route.filter.RouteResultTiaraLogger
import app.route.map.RouteButtonState
import app.route.map.RouteResultCardListUIModel
import app.route.map.RouteResultSearchMenuUIModel
import app.route2.NppPoi
import app.route2.RouteOption2
import app.route2.RouteSummary
import app.route2.getRecommendedRouteOptionList
import app.route4.RouteResultBottomSheet
import app.route4.RouteResultFullRoute
import app.route4.TripUIModel
import app.vehicle.ConnectedCarOption
import fullroute.FirstAvoidItem
import fullroute.SecondAvoidItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import map.camera.MapEvent
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Controller for the drive screen, responsible for managing drive start/arguments/state.
 */
class DriveStartController : KoinComponent {

    private val userSettings: NaviSettingRepository = get()
    private val stateMachine: MapRouteStateMachine = get()
    private val tiaraLogger: RouteResultTiaraLogger = get()
    private val driveRouteUseCase: DriveRouteUseCase = get()
    private val getCurrentAddress: GetCurrentAddressUseCase = get()
    private val cctvMapFilter: CctvMapFilter = get()
    private val adviceDestinationRepository: AdviceDestinationRepository = get()
    private val carRepository: CarRepository = get()

    val event: SharedFlow<Event>

    val tripUIModel: StateFlow<TripUIModel>

    val teslaButtonUIModel: StateFlow<RouteButtonState>

    val teslaOption: StateFlow<ConnectedCarOption>

    internal val searchMenuUIModel: StateFlow<RouteResultSearchMenuUIModel>

    private val fullRouteState: MutableStateFlow<Pair<RouteResultFullRoute, Long>>

    val fullRouteFlow: Flow<RouteResultFullRoute>

    private val adviceDestination: StateFlow<AdviceDestination>

    val routeResultState: Flow<MapSheetState>

    val prevRouteResultState: StateFlow<MapSheetState>

    /**
     * CCTV cache keyed by id, filled on the first traffic CCTV request
     */
    private val cctvCache = HashMap<String, PoiCctv>()

    var currentFullRoute: RouteResultFullRoute? = null
        private set

    private var startForScheme: NppPoi? = null

    var goalForScheme: NppPoi? = null
        private set

    var isShownIndoorToast = false

    var deepLinkScheme: NavigateScheme? = null
        private set

    var deepLinkRouteOption: RouteOption2? = null
        private set

    /**
     * 경로 결과 카드 목록의 rollback 을 위한 변수
     */
    private val cardListState: RollbackState<RouteResultCardListUIModel> =
        RollbackState<RouteResultCardListUIModel>()

    val cardUIModel: RollbackState<RouteResultCardListUIModel>
        get() = cardListState

    // region initialize
    private var argumentHashCode: Int? = null

    fun getTruckDataIfNeeded(): TruckData? {
        // Truck data is handed out at most once per instance; the flag is set before the data is
        // built.
        return if (!isSettingTruck() || isShownTruckToast) {
            null
        } else {
            isShownTruckToast = true

            // Missing deep-link height or weight becomes -1 rather than falling back to the user
            // settings.
            if (deepLinkScheme?.isTruckOn == true) {
                TruckData(
                    deepLinkScheme?.carHeight ?: -1,
                    deepLinkScheme?.carWeight ?: -1
                )
            } else {
                TruckData(
                    userSettings.sdkTruckHeight,
                    userSettings.sdkTruckWeight
                )
            }
        }
    }

    suspend fun handleCarTypeChangeResult(newCarType: CarType) {
        // The scheme car type is cleared first so the truck and bike checks below read the user
        // settings. This happens even when there is no route and the method returns early.
        schemeCarTypeClear()

        val currentRoute = currentFullRoute ?: return
        userSettings.clearUserSettingAvoid()
        val defaultFirst = FirstAvoidItem.create(
            isTruck = isSettingTruck(),
            isBike = isSettingBike(),
            isDefault = true,
            optionList = getRecommendedRouteOptionList(isSettingBike(), isSettingTruck())
        )
        val defaultSecond = SecondAvoidItem.createDefault(isSettingTruck(), isSettingBike())
        val cardListUIModel = RouteResultCardListUIModel(defaultFirst, defaultSecond, emptyList(), true)
        // The card list is reset to default avoid options before the new request, so cards and
        // route use the same options.
        updateCardUIModel(cardListUIModel)
        requestRoute(
            start = currentRoute.trip.start,
            goal = currentRoute.trip.goal,
            vias = currentRoute.trip.vias,
            optionList = defaultFirst.optionList,
            endMode = GuidanceEndMode.FINISH_SCREEN
        )
    }

    /**
     * whether the truck data has already been handed out (and its toast shown)
     */
    var isShownTruckToast = false
        private set

    suspend fun initialize(argument: Bundle?, hashCode: Int) {
        // The hash is stored before state preparation and argument handling run. The page start
        // time is reset only after both finish.
        argumentHashCode = hashCode
        prepareState()
        handleArguments(argument)
        tiaraLogger.resetPageStartingTime()
    }
    // endregion

    suspend fun onClickTesla() {
        // Any missing location, route or goal ends the call without sending.
        val currentAddress = getCurrentLocation().getOrNull() ?: return
        val trip = currentFullRoute?.trip ?: return
        val goalPoi = trip.goal ?: return
        carRepository.sendDestinationToTeslaConfirmSend(currentAddress, goalPoi, currentState)
    }

    fun getCarTypeState(): CarType {
        val carType = deepLinkScheme?.carType
        // A car type from the deep link overrides the user setting. A value `CarType.from` rejects
        // falls back to it.
        if (carType != null) {
            try {
                return CarType.from(carType.value)
            } catch (e: Exception) {
                // unknown scheme value: fall back to the user setting
            }
        }
        return userSettings.carType
    }

    suspend fun getCurrentLocation(): Result<NppPoi> = getCurrentAddress()

    val currentState: MapSheetState
        get() = stateMachine.currentState

    val fuelType: FuelType
        get() = userSettings.fuelType

    suspend fun getRouteTrafficCCTV(trafficInfo: List<RouteSummary.TrafficInfo>?): List<PoiCctv> {
        if (trafficInfo.isNullOrEmpty()) return emptyList()

        // The cache is filled only while empty. If the filter returns nothing, it is asked again
        // on every call.
        if (cctvMapFilter.isEmptyCache()) {
            cctvMapFilter(false).forEach { cctvCache[it.id] = it }
        }
        // CCTV ids missing from the cache are dropped, so the result can be shorter than the
        // traffic CCTV list.
        return trafficInfo.flatMap { it.cctvList }.mapNotNull { cctvCache[it.infoId] }
    }

    /**
     * Reads this controller's cache, not any state of the filter.
     */
    private fun CctvMapFilter.isEmptyCache(): Boolean = cctvCache.isEmpty()

    fun isSettingBike(): Boolean = getCarTypeState() == CarType.CarType_Bike

    /**
     * A deep-link truck flag, even false, overrides the user setting.
     */
    fun isSettingTruck(): Boolean = deepLinkScheme?.isTruckOn ?: userSettings.isTruckRouteOn

    fun mapClickForState() {
        stateMachine.mapClick()
    }

    fun onBackPressUntilMapOrGrid() {
        stateMachine.onBackPressUntilMapOrGrid()
    }

    fun onBackPressed() {
        stateMachine.onBackPress()
    }

    fun picking(bottomSheetData: RouteResultBottomSheet, mapCallbackEvent: MapEvent) {
        stateMachine.picking(bottomSheetData, mapCallbackEvent)
    }

    fun pushState(state: MapSheetState) {
        stateMachine.push(state)
    }

    /**
     * Returns the alter parking (or else guide valet) advice, each only once per goal.
     */
    suspend fun requestAlterParking(start: NppPoi, goal: NppPoi): AdviceDestination.Item? {
        val destination = adviceDestinationRepository.get(start, goal)
        val alterParking = destination?.getOrNull(AdviceDestination.Item.Type.ALTER_PARKING)
        val guideValet = destination?.getOrNull(AdviceDestination.Item.Type.GUIDE_VALET)

        // Alter parking wins over guide valet. Each is handed out once for the same goal; a repeat
        // for that goal falls through.
        if (alterParking != null) {
            if (lastAlterParkingGoal?.equalsPoi(goal) != true) {
                lastAlterParkingGoal = goal
                return alterParking
            }
        }
        if (guideValet != null) {
            if (lastGuideValetGoal?.equalsPoi(goal) != true) {
                lastGuideValetGoal = goal
                return guideValet
            }
        }
        // Clearing the goal when the advice is absent lets it be shown again later for that same
        // goal.
        if (alterParking == null) {
            lastAlterParkingGoal = null
        }
        if (guideValet == null) {
            lastGuideValetGoal = null
        }
        return null
    }

    companion object {
        /**
         * Held in the companion object, so these goals are shared by every instance and survive a
         * new controller.
         */
        private var lastAlterParkingGoal: NppPoi? = null
        private var lastGuideValetGoal: NppPoi? = null
    }
}
