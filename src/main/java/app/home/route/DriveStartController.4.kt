package app.home.route

import app.core.Component
import app.drive.theme2.toDisplayName
import app.drive.usecase.DriveRouteRepository
import app.drive.usecase.RouteSummaryUseCase
import app.guide.model.RoutePriority
import app.guide.model.filterMainAvoid
import app.guide.model.toAvoidSet
import app.lab.CarType
import app.mapstate.MapSheetState
import app.navi.route.NaviState
import app.navi.settings2.RouteResultStore
import app.navi.settings2.UserSettingsRepository
import app.poi.model.AdviceDestination
import app.route.filter.DriveAnalytics
import app.route.filter.MapSheetStateBackstackManager
import app.route.filter.RouteResultRouteChecker
import app.route.filter.isNullOrWarningError
import app.route.filter.isSucceed
import app.route.map.RouteResultCardListUIModel
import app.route.map.RouteResultCardListUIModel.CardItem
import app.route.request.RouteRequest
import app.route2.FullRoute
import app.route2.NppPoi
import app.route2.RouteOption2
import app.route2.RouteOptionSet
import app.route2.getRouteOptionList
import app.route2.mapping
import app.route4.RouteResult
import app.route4.RouteResultFullRoute
import app.route4.TripData
import fullroute.FirstAvoidItem
import fullroute.SecondAvoidItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

class DriveStartController(
    // ── 의존성 ──────────────────────────────────────────────────────────────────
    private val routeResultStore: RouteResultStore,
    private val userSettings: UserSettingsRepository,
    private val backstackManager: MapSheetStateBackstackManager,
    private val analytics: DriveAnalytics,
    private val driveRouteRepository: DriveRouteRepository,
    private val routeSummaryUseCase: RouteSummaryUseCase,
    private val routeChecker: RouteResultRouteChecker,
) : Component {

    /**
     * With no subscriber an emit is dropped rather than buffered; the one extra slot only lets
     * emit return without suspending while a collector is still busy.
     */
    private val events = MutableSharedFlow<RouteEffect>(extraBufferCapacity = 1)
    private val fullRouteWithTime = MutableStateFlow<Pair<RouteResultFullRoute, Long>?>(null)
    /**
     * Emits nothing until the first non-null pair is set, and passes on only the route, not the
     * Long.
     */
    private val fullRouteFlow: Flow<RouteResultFullRoute> = fullRouteWithTime.filterNotNull().map { it.first }
    private val uiState: StateFlow<AdviceDestination> = MutableStateFlow(AdviceDestination())

    private var currentFullRoute: RouteResultFullRoute? = null

    var goalForScheme: NppPoi? = null

    private var schemePoi: NppPoi? = null

    private var isFirstRequest: Boolean = false

    private var indoorToastShown: Boolean = false

    private var insTurnOnPending: Boolean = false

    private var routeRequest: RouteRequest? = null

    // ── 카드 리스트 UI 모델 빌드 & 자동 선택
    private suspend fun buildRouteCards(
        fullRoute: FullRoute,
        optionSet: List<RouteOptionSet>,
        schemeOption: RouteOption2?
    ) {
        // Index 0 is the base (unavoidable) option set and index 1, if present, the avoid set;
        // first() throws when mapping yields nothing.
        val mapping2 = optionSet.mapping(fullRoute.routeResultList)
        val unavoidable = mapping2.first()
        val avoidable = mapping2.getOrNull(1)

        // result1: 기본 routeList에 대한 검사 결과
        val result1 = routeChecker.check(unavoidable.second, isUnavoidable = true)

        // A failed base check backs out of the sheet before any state, UI model or event is
        // touched, so the avoid set is never checked.
        if (!result1.isSucceed()) {
            backstackManager.onBackPress()
            return
        }

        // result2: 회피 옵션 선택 시 사용할 routeList 검사 결과
        val result2 = avoidable?.let { routeChecker.check(it.second, isUnavoidable = false) }

        val unavoidableCard = FirstAvoidItem.create(
            isSettingTruck = isSettingTruck(),
            isSettingBike = isSettingBike(),
            // 두 번째 결과가 없거나 실패하면 기본 경로 선택
            select = when (mapping2.size) {
                // One result keeps the base card selected; with two, the base card is selected
                // only when the avoid check is missing or not a success.
                1 -> true
                2 -> result2 == null || !result2.isSucceed()
                else -> true
            },
            options = unavoidable.first.optionList
        )

        val cachedAvoids = userSettings.userSettingAvoids.first
        val cachedAvoidSet = cachedAvoids?.toAvoidSet()
        val rememberAvoid = userSettings.userSettingAvoids.second

        // Branch order matters: the B2B branch wins even over a successful avoid check, and gives
        // bike or truck users no second card at all.
        val avoidableCard: SecondAvoidItem? = when {
            NaviState.isTypeB2B() -> {
                val isBike: Boolean = getCarTypeState() == CarType.CarType_Bike
                if (!isBike && !isSettingTruck()) {
                    SecondAvoidItem(null, false, emptyList(), true)
                } else {
                    null
                }
            }

            result2 != null && result2.isSucceed() && avoidable != null ->
                SecondAvoidItem.create(
                    isSettingTruck = isSettingTruck(),
                    isSettingBike = isSettingBike(),
                    select = !unavoidableCard.isSelected,
                    options = avoidable.first.optionList
                )

            // Cached user avoids are offered, unselected, when they are not remembered or the
            // avoid check is missing, a warning or an error.
            cachedAvoidSet != null && (!rememberAvoid || result2.isNullOrWarningError()) ->
                SecondAvoidItem.create(
                    isSettingTruck = isSettingTruck(),
                    isSettingBike = isSettingBike(),
                    select = false,
                    options = cachedAvoidSet.getRouteOptionList()
                )

            else ->
                SecondAvoidItem.createDefault(
                    isSettingTruck = isSettingTruck(),
                    isSettingBike = isSettingBike()
                )
        }
        // 선택된 회피 옵션에 따라 사용할 routeList/optionSet
        val routeList = if (avoidableCard?.isSelected == true) {
            (result2 as RouteResultRouteChecker.CheckResult.Success).filteredRouteList
        } else {
            (result1 as RouteResultRouteChecker.CheckResult.Success).filteredRouteList
        }
        // Selecting the second card assumes avoidable is present and result2 is a Success;
        // otherwise this and the cast above throw.
        val optionSet = if (avoidableCard?.isSelected == true) avoidable!! else unavoidable

        val fullRoute = RouteResultFullRoute(
            trip = fullRoute.trip,
            preRoute = fullRoute.preRoute,
            routeSummaryList = routeSummaryUseCase(
                originalRouteList = routeList,
                avoidSelected = unavoidableCard.isSelected
            ),
            routeOptionList = optionSet.first.optionList
        )

        // A scheme option selects every card matching its priority and main avoids; with no scheme
        // option only index 0 is selected.
        val cards = fullRoute.routeSummaryList.mapIndexed { index, summary ->
            val cardSelected = schemeOption?.let {
                // 스킴 추천경로 자동 선택
                summary.route.priority == it.priority &&
                summary
                    .route
                    .avoidSet
                    .filterMainAvoid() == it
                    .avoidSet
                    .filterMainAvoid()
            } ?: (index == 0)  // schemeOption 없으면 첫 번째 선택

            CardItem(index, summary, isSelected = cardSelected)
        }.let { cards ->
            if (cards.any { it.isSelected }) {
                cards
            } else {
                // 선택된 카드가 없으면 첫 번째 카드를 선택
                cards.mapIndexed { idx, card -> card.copy(isSelected = idx == 0) }
            }
        }

        currentFullRoute = fullRoute
        insTurnOnPending = isSettingTruck()

        checkBeehiveId(fullRoute)

        val uiModel = RouteResultCardListUIModel(
            firstAvoid = unavoidableCard,
            secondAvoid = avoidableCard,
            cardItems = cards,
            isOptionErrorOccurred = false,
        )
        // Null when no card is selected, so TripData is then built without a route.
        val selectedRoute = uiModel.getSelectedCardItem()?.summary?.route
        val tripData = TripData.create(fullRoute.trip, selectedRoute)
        updateCardUIModel(uiModel)
        updateTripData(tripData)

        // Only the avoid check's outcome raises an event; a null result2 or a success emits
        // nothing.
        when (result2) {
            is RouteResultRouteChecker.CheckResult.EmptyResult -> {
                // The toast names the avoid card first, falling back to the base card.
                val reason = uiModel.secondAvoid?.displayName
                    ?: uiModel.firstAvoid?.displayName
                reason?.let {
                    events.emit(RouteEffect.ShowToast(RouteResult.OptionErrorResult(it)))
                }
            }

            is RouteResultRouteChecker.CheckResult.ErrorResult -> {
                events.emit(RouteEffect.ShowErrorDialog(result2.npError))
            }

            else -> {}
        }

        // Impression is sent once, for the first Prefer card only.
        uiModel.cardItems?.firstOrNull {
            it.summary.route.priority == RoutePriority.RoutePriorityPrefer
        }?.let { cardItem ->
            analytics.sendImpressionPreferCard(
                getCurrentState(),
                itemTitle = uiModel.firstAvoid?.displayName ?: "실시간",
                realTimeTitle = cardItem.summary.title,
                infoLabel = cardItem.summary.tagMessage,
                hype = cardItem.summary.preferRouteTagMessage2
                    ?: cardItem.summary.trafficInfos.toDisplayName().orEmpty()
            )
        }
    }

    // ── 내부 유틸 ────────────────────────────────────────────────────────────────

    private fun pushRouteViewState() {
        // View state 0 opens the grid; any other value opens the default map sheet.
        if (routeResultStore.getRouteResultViewState() == 0) {
            backstackManager.push(MapSheetState.Grid.GridState)
        } else {
            backstackManager.push(MapSheetState.MapDefaultState)
        }

    }

}
