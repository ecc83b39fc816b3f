package app.home.route

import analytics2.AnalyticsLogger
import app.torravan.ApiContainer
import app.deeplink2.NavigateScheme
import app.drive.theme2.isRequirePreferRoute
import app.drive.usecase.CarConfigProvider
import app.drive.usecase.DriveRouteUseCase
import app.error.createUnknownError
import app.guide.model.RoutePriority
import app.guide.state.GuideState
import app.lab.CarType
import app.mapstate.MapSheetState
import app.route.filter.RouteResultChecker
import app.route.filter.StartYugoTracker
import app.route.map.RouteResultCardListUIModel
import app.route.summary.RouteSummary
import app.route2.NppPoi
import app.route2.RouteOption2
import app.route2.toLegacyOption
import app.route4.RouteResultFullRoute
import app.route4.TripData
import com.brisavik.navi.drive.sdk.domain.exception.NPException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map

class DriveStartController(
    private val analyticsLogger: AnalyticsLogger,
    // repository
    private val driveRouteRepository: DriveRouteUseCase,
    private val routeConfigurationUseCase: CarConfigProvider,
    private val pluginContext: ApiContainer,
    private val carRepository: CarRepository,
    private val guideState: StateFlow<GuideState>,
    private val routeSummaries: Flow<RouteSummary>,
    private val routeHistory: StartYugoTracker,
    private val routeChecker: RouteResultChecker
) : v61.a_2 {
    private var lastFullRoute: RouteResultFullRoute? = null
    private var lastScheme: NppPoi? = null
    private var lastPoi: NppPoi? = null
    private var isRouteRequested = false
    private var isDriveStarted = false
    private var isCancelled = false
    private var sheetState: MapSheetState.Step? = null
    private var deepLinkScheme: NavigateScheme? = null

    /**
     * No replay or buffer, so effects emitted while nothing collects are dropped.
     */
    private val events = MutableSharedFlow<RouteEffect>()
    private val routeStateFlow = MutableStateFlow<TripData>(TripData())
    private val _cardListUIModel: RollbackState<RouteResultCardListUIModel> = RollbackState(null)
    private val fullRouteWithTime = MutableStateFlow<Pair<RouteResultFullRoute, Long>>(RouteResultFullRoute() to 0L)
    private val fullRouteFlow: Flow<RouteResultFullRoute> = fullRouteWithTime.map { it.first }

    fun stopTimer() {
        // Skips a redundant update once stopped; a null model stays null.
        if (_cardListUIModel.value?.isStopTimer == true) return
        _cardListUIModel.update { it?.copy(isStopTimer = true) }
    }

    fun updateCardUIModel(cardListUIModel: RouteResultCardListUIModel) {
        _cardListUIModel.value = cardListUIModel
    }

    suspend fun updateTripData(tripData: TripData) {
        routeStateFlow.emit(tripData)
    }

    suspend fun requestRoute(
        start: NppPoi,
        goal: NppPoi,
        viaList: List<NppPoi>? = null,
        routeOptionList: List<RouteOption2>,
        errorStrategy: GuidanceEndMode = GuidanceEndMode.DEFAULT
    ) {
        // Read before the request so the later start and goal comparison uses the route that
        // existed when this call began.
        val currentMainGoal = currentFullRoute?.trip?.goal
        val currentMainStart = currentFullRoute?.trip?.start

        events.emit(RouteEffect.ShowLoading)

        val optionList = if (_cardListUIModel.value?.isSelectRecommend == true) {
            // True when no scheme is recorded or its point differs from this start.
            val requireTruthOption = lastScheme?.equalsPoi(start) != true
            val isPrefer = isRequirePreferRoute(
                start = start,
                goal = goal,
                viaList = viaList,
                isRequireTruthOption = requireTruthOption,
                pluginContext = pluginContext,
                isMotor = carTypeState == CarType.CarType_Bike,
                isTruck = isSettingTruck()
            )
            if (isPrefer) {
                var result = routeOptionList
                // 不含偏好选项时,复制第一项为偏好选项并插入到第二位
                val containRoutePriorityPrefer =
                    routeOptionList.any { option -> option.priority == RoutePriority.RoutePriorityPrefer }
                if (!containRoutePriorityPrefer) {
                    // The list must be non-empty here, because first() throws on an empty list.
                    val preferOption = routeOptionList.first()
                        .copy(priority = RoutePriority.RoutePriorityPrefer)
                    val tempList = routeOptionList.toMutableList()
                    // For example, [A, B] becomes [A, A', B] and [A] becomes [A, A'], where A' is
                    // A with the prefer priority.
                    tempList.add(1, preferOption)
                    result = tempList
                }
                result
            } else {
                // 不需要偏好路线时去掉偏好选项
                routeOptionList.filter { option -> option.priority != RoutePriority.RoutePriorityPrefer }
            }
        } else {
            routeOptionList
        }

        val carConfig = routeConfigurationUseCase.invoke(
            deepLinkScheme?.carType,
            deepLinkScheme?.carHeight,
            deepLinkScheme?.carWeight
        )
        driveRouteRepository.invokeForRouteResult(
            start = start,
            goal = goal,
            viaList = viaList,
            useMultiRoute = currentFullRoute?.trip?.useMultiRoute ?: true,
            config = carConfig,
            options = optionList.map { toLegacyOption(it) }
        ).onSuccess { fullRoute ->
            routeHistory.applyStartYugoIfNeeded(fullRoute.trip.transId)
            routeHistory.checkStartYugo(fullRoute)

            // Read again after the request because the card model can change while the call is
            // suspended.
            val isSelectRecommend = _cardListUIModel.value?.isSelectRecommend == true
            val result =
                routeChecker.check(fullRoute.routeResultList, isSelectRecommend)
            // HideLoading is emitted on both success and failure so every ShowLoading is closed.
            events.emit(RouteEffect.HideLoading)
            handleResult(isSelectRecommend, fullRoute, result, true, errorStrategy)
            if (result is RouteResultChecker.RouteCheckResult.SuccessResult) {
                // Start and goal changes are applied only after the check succeeds, and only when
                // a main route already existed.
                if (currentMainStart != null && !currentMainStart.equalsPoi(start)) {
                    // 已有主路线更换起点
                    carRepository.changeStart(start)
                }

                if (currentMainGoal != null && !currentMainGoal.equalsPoi(goal)) {
                    // 已有主路线更换终点
                    getCurrentLocation().onSuccess { currentLocation ->
                        carRepository.changeGoal(currentLocation, goal)
                    }
                }
            }
        }.onFailure {
            events.emit(RouteEffect.HideLoading)
            // Any failure that is not an NPException is reported as an unknown error.
            val npError = if (it is NPException) it.error else createUnknownError()
            events.emit(RouteEffect.ShowErrorDialog(npError, errorStrategy))
        }
    }
}
