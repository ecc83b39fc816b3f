/*
 * Carries the route-result screen from a finished route search to the start of guidance.
 * initialize reads the Bundle and the route left in the companion's shared fields, checks it with
 * RouteResultChecker and builds the two avoid tabs, the route cards and the TripData. User actions
 * call requestRoute; its result goes through handleResult and applyNpRoute, which keep the chosen
 * card where they can, and rollback restores the previous card list. startDrive, guarded by a
 * mutex, may re-plan the trip from the current position, stores settings and the destination, and
 * then hands the trip to DriveFacade. All one-shot UI reactions go out as RouteEffect values on
 * the events flow, and clear(hashCode) resets everything for the instance that registered that
 * hash.
 */
package app.home.route

import app.transaction.TransactionParamsInfo
import app.navi.route.NaviState.isTypeBIZ
import app.geo.toNPCoordWgs84
import app.deeplink2.NavigateScheme
import app.data.api.DestinationRepository
import app.map2.CheckDriveAvailableMemoryUseCase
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
import app.route2.RouteOption2
import app.route2.RouteOptionSet
import app.route2.RouteSummary
import app.route.filter.MapRouteStateMachine
import app.route.filter.RouteResultChecker
import app.route.filter.RouteResultTiaraLogger
import app.route.filter.StartYugoTracker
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
import app.mapstate.isMap
import app.place.PlaceInfo
import app.route.filter.getRemainBattery
import app.route4.RouteResult
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import analytics2.AnalyticsLogger.EntryPoint
import app.destination.toPlaceInfo
import app.drive.theme2.toDisplayName
import app.guide.model.RoutePriority
import app.home2.NavigateAction
import app.poi.model.AdviceDestination
import app.route.filter.RouteResultChecker.RouteCheckResult
import app.route2.FullRoute
import app.route2.getRecommendedRouteOptionList
import app.route2.toOption2
import com.brisavik.navi.home.util.toPlaceInfo
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.StateFlow
import app.guide.model.filterMainAvoid
import app.guide.model.toAvoidSet
import app.lab.CarType
import app.mapstate.MapSheetState
import app.navi.route.NaviState
import app.route.filter.isNullOrWarningError
import app.route.filter.isSucceed
import app.route.map.RouteResultCardListUIModel.CardItem
import route.request.RouteRequest
import app.route2.getRouteOptionList
import app.route2.mapping
import fullroute.FirstAvoidItem
import fullroute.SecondAvoidItem
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import app.drive.usecase.getTitleForPreferRoute
import app.error.createPreferError
import app.error.createUnknownError
import app.navi.route.NaviSettings
import app.route.map.RouteResultSearchMenuUIModel.FuelButtonState
import app.route2.PreRouteV2
import app.route2.toLegacyOption
import com.brisavik.navi.drive.sdk.domain.exception.NPException
import com.brisavik.navi.home.util.toNPPoi
import kotlin.math.hypot
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.update
import app.lab.FuelType
import app.poi.model.getOrNull
import app.route.map.RouteButtonState
import app.route4.RouteResultBottomSheet
import app.route4.TripUIModel
import app.vehicle.ConnectedCarOption
import kotlinx.coroutines.flow.SharedFlow
import map.camera.MapEvent
import app.analytics3.PerformanceMetrics
import app.cruise.GuideStartPage
import app.cruise.GuideStartType
import app.drive3.DriveFacade
import app.guide.model.RouteAvoidType
import app.vertical.DriveMode
import analytics2.AnalyticsLogger
import app.drive.theme2.isRequirePreferRoute
import app.guide.state.GuideState
import com.brisavik.navi.drive.sdk.domain.model.NPError

/**
 * Controller for the drive screen, responsible for managing drive start/arguments/state.
 */

/**
 * 주행 시작 컨트롤러
 *
 * 경로 선택 후 실제 주행 시작까지의 흐름을 관리합니다.
 */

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
    internal val searchOilStationOnRouteUseCase: FuelPoiSearcher,
    private val routeResultStore: AppSettings,
    internal val analytics: RouteResultTiaraLogger,
    private val driveRouteRepository: DriveRouteUseCase,
    private val locationProvider: GetCurrentAddressUseCase,
    internal val routeCache: RouteFetcher,
    destinationSaver: PlaceDestinationSaver,
    roadInfoUseCase: RouteTabBuilder,
    routeFetcher: RouteOptionsFetcher,
    private val analyticsLogger: AnalyticsLogger,
    private val guideState: StateFlow<GuideState>,
    private val routeSummaries: Flow<RouteSummary>,
) : KoinComponent {


    // Main.immediate plus a SupervisorJob, so a failing child does not cancel its siblings; it
    // runs the non-suspending toast click callbacks and finish().
    internal val coroutineScope = CoroutineScope(Dispatchers.Main.immediate + SupervisorJob())

    private var cachedJob: Job? = null
    // startDrive takes this with tryLock, so a second tap while a start is running returns false
    // instead of waiting.
    private val mutex = Mutex()

    /**
     * Has no replay and no buffer, so emit suspends until current collectors take the event, and
     * events emitted with no collector are dropped.
     */
    // 주행 시작 진입 화면
    private var fromPage: EntryPoint? = null

    // ═══════════════════════════════════════════════════
    // 비즈내비 주행
    // ═══════════════════════════════════════════════════/
    
    /**
     * 선택된 비즈내비 경로로 주행 시작
     *
     * 전체 주행 시작 플로우:
     * 1. 회피 옵션 계산
     * 2. 트립 및 Pre-Route 요청
     * 3. 사용자 회피 설정 저장
     * 4. 목적지 정보 저장
     * 5. 주행 시작 및 화면 전환
     *
     * @param fullRoute 최종 선택된 경로
     * @param route 사용자가 선택한 경로 옵션
     */
    internal var deepLinkScheme: NavigateScheme? = null

    /**
     * No replay or buffer, so effects emitted while nothing collects are dropped.
     */
    // 딥링크 스킴으로 지정된 경로 옵션
    private var currentRouteOption: RouteOption2? = null

    // ── 의존성 ────────────────────────────────────────────────

    private var insTurnOnPending = false

    // Replaced by buildRouteCards and applyNpRoute and set to null by clear; requestRoute,
    // rollback and onClickTesla read it as the route now shown.
    var currentFullRoute: RouteResultFullRoute? = null
        private set

    // region initialize
    private var argumentHashCode: Int? = null

    // Holds the trip start from handleArguments; requestRoute compares it with each new start to
    // decide isChangeStart for the prefer-route check.
    private var lastScheme: NppPoi? = null
    // Holds the trip goal from handleArguments; while NaviState.schemeConnInfo is set,
    // checkDrivingAvailability rejects a drive to any other goal.
    var goalForScheme: NppPoi? = null
        private set

    private var indoorToastShown: Boolean = false

    private var isFirstRequest = false

    // Built with five dependencies from Koin; the callback forwards only ShowToast UI events, as
    // toasts with the default no-op click, and reads events when it runs rather than when it is
    // created.
    private val teslaController = TeslaRouteViewModel(
        get(),
        get(),
        get(),
        get(),
        get(),
        { event ->
            if (event is TeslaRouteViewModel.UiEvent.ShowToast) {
                events.emit(RouteEffect.ShowToast(event.toastMsg))
            }
        }
    )

    /** 이벤트 채널 */
    val events = MutableSharedFlow<RouteEffect>()

    // ── 경로 히스토리 (StartYugoTracker) ─────────────────────

    /**
     * 경로 rollback용 히스토리.
     */
    val events2 = events.asSharedFlow()

    // TripData for the selected card, written through updateTripData after every card rebuild and
    // reset to null by clear.
    private val routeStateFlow = MutableStateFlow<TripData?>(null)
    val routeState = routeStateFlow.asStateFlow()

    // Card list with a previous value kept for rollback; updateRouteCards needs it non-null, so a
    // card model must exist before a route is re-applied.
    private val cardListState = RollbackState<RouteResultCardListUIModel?>(null)

    /**
     * 현재 보유 중인 FullRoute + 요청 메타데이터.
     */
    val teslaButtonUIModel: StateFlow<RouteButtonState> = teslaController.teslaButtonUIModel

    val teslaOption = teslaController.teslaOption

    // Reads the fuel type through Koin directly because userSettings is declared further down and
    // has not been assigned while this initializer runs; clear rebuilds this same default.
    internal val mutableBottomState = MutableStateFlow(
        RouteResultSearchMenuUIModel(
            isExpand = true,
            fuelButtonState = RouteResultSearchMenuUIModel.FuelButtonState.UnSelected(get<NaviSettingRepository>().fuelType)
        )
    )
    private val bottomState = mutableBottomState.asStateFlow()

    // The route is paired with the current time, so assigning it gives a new value each time, and
    // a StateFlow, which skips values equal to the current one, re-emits even an unchanged route.
    private val fullRouteWithTime = MutableStateFlow<Pair<RouteResultFullRoute, Long>?>(null)
    // Nulls written by clear are filtered out, upstream work runs on Dispatchers.Default, and
    // collectors see only the route without its timestamp.
    val fullRouteFlow = fullRouteWithTime.filterNotNull().flowOn(Dispatchers.Default).map {
        it.first
    }

    // Advice for the current start and goal, refreshed by routeCache.fetch after each initialized
    // or re-applied route.
    private val uiState: StateFlow<AdviceDestination?> = routeCache.state

    val routeResultState: Flow<MapSheetState> = backstackManager.getRouteResultState()

    val prevRouteResultState: StateFlow<MapSheetState?> = backstackManager.getPrevRouteResultState()

    /**
     * CCTV cache keyed by id, filled on the first traffic CCTV request
     */
    private val routeHistory = StartYugoTracker()

    // ── 경로 결과 판별 (RouteResultChecker) ──────────────────

    /**
     * 경로 결과를 판별 결과 데이터 클래스(RouteCheckResult)로 반환하는 체커.
     */
    private val routeChecker = RouteResultChecker()

    // ── 카드 리스트 상태 관리 ────────────────────────────────

    /**
     * 카드 리스트 state. 이전 값으로 rollback할 수 있다.
     */
    private val cctvInfoCache = HashMap<String, PoiCctv>()

    // Outside the BIZ build this returns true without a request. Otherwise it returns false when
    // the route has no WGS84 polyline or the business API refuses, and startDrive then shows a
    // toast instead of starting.
    private suspend fun startPrineVikIfNeeded(trip: NPTrip, route: NpRoute): Boolean {
        // Only business builds register the drive with the business API
        if (!isTypeBIZ()) return true

        val wgs84 = route.routePolylineWGS84() ?: return false
        val request = buildLanteVelRequest(trip, route, wgs84)

        // The transaction id is stored in the settings only after the API reports success.
        val success = pluginContext.bizApi.startPrineVik(request)
        if (success) {
            naviSettingRepository.bizTransId = trip.transId
            return true
        } else {
            return false
        }
    }

    // Arguments are positional. The goal becomes a JSON object string (lng, lat, rpFlag, name)
    // from the WGS84 goal. The polyline becomes a JSON array of {longitude, latitude} objects
    // built from each map's "x" and "y", and a null polyline gives an empty array.
    private fun buildLanteVelRequest(
        trip: NPTrip,
        route: NpRoute,
        routePolyline: List<Map<String, Number>>?
    ): TransactionParamsInfo {
        val input = trip.config
        val goal = trip.goal.location.pos.toNPCoordWgs84()
        // The car type value is shifted by one: value 6 gives 7, which picks 4 for the argument
        // below, while value 0 gives 1 and picks 100.
        val vehicleType = getCarTypeState().value + 1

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
                            // With org.json, putting a null value removes the key, so a point map
                            // missing "x" or "y" produces an object without that field.
                            put("longitude", coord["x"])
                            put("latitude", coord["y"])
                        }
                    )
                }
            }.toString()
        )
    }

    // Keeps the user on the same avoid tab. If the first tab is selected, only its option list is
    // replaced; otherwise the second tab's list is, when it exists. The cards are then rebuilt
    // from the new summaries, with findMatchingRouteIndex choosing the selected one.
    private fun updateRouteCards(
        oldFullRoute: RouteResultFullRoute?,
        fullRoute: RouteResultFullRoute
    ): RouteResultCardListUIModel {
        val oldCardList = cardListState.value!!
        val selectedIndex = findMatchingRouteIndex(
            oldFullRoute = oldFullRoute,
            newFullRoute = fullRoute,
            cardList = oldCardList,
            summaryList = fullRoute.routeSummaryList
        )
        val originAvoid = oldCardList.firstAvoid

        // A missing first tab counts as not selected, so the second tab's branch is taken.
        return if (originAvoid?.isSelected == true) {
            val updatedAvoid = oldCardList.firstAvoid.copy(
                optionList = fullRoute.routeOptionList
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
                    optionList = fullRoute.routeOptionList
                ),
                cardItems = fullRoute.routeSummaryList.mapIndexed { idx, summary ->
                    RouteResultCardListUIModel.CardItem(idx, summary, idx == selectedIndex)
                }
            )
        }
    }

    // Chooses which new card to select. It gives 0 when there was no old route, when the union of
    // main avoid types over all options changed, or when nothing was selected. Otherwise it gives
    // the first summary with the same main avoid set and priority, clamped to the list. Examples:
    // a match at the third of three summaries gives 2; no match gives -1, raised to 0; an empty
    // summary list gives minOf(-1, 0) = -1, so no card is selected.
    private fun findMatchingRouteIndex(
        oldFullRoute: RouteResultFullRoute?,
        newFullRoute: RouteResultFullRoute,
        cardList: RouteResultCardListUIModel,
        summaryList: List<RouteSummary>
    ): Int {
        if (oldFullRoute == null) return 0

        // Combines the avoid types of every option and keeps only the main ones, so options that
        // differ only in minor avoid types still compare equal.
        val oldAvoidSet = oldFullRoute.routeOptionList
            .flatMap { it.avoidSet }
            .toSet()
            .filterMainAvoid()

        val newAvoidSet = newFullRoute.routeOptionList
            .flatMap { it.avoidSet }
            .toSet()
            .filterMainAvoid()

        if (oldAvoidSet != newAvoidSet) return 0

        val selectedCardItem = cardList.selectedCardItem ?: return 0
        val selectedSummary = selectedCardItem.summary ?: return 0
        val selectedAvoidSet = selectedSummary.route.avoidSet.filterMainAvoid()
        val selectedPriority = selectedSummary.route.priority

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

    // Starts the route fetch, the event dispatch and the battery check as siblings in the receiver
    // scope and returns only the battery job, so a caller can cancel that one alone.
    private fun CoroutineScope.launchJobs(
        from: NppPoi,
        to: NppPoi,
        placeInfo: PlaceInfo?,
    ): Job {
        launch {
            FetchRouteTask(this@DriveStartController, from, to).run()
        }

        launch {
            EventDispatchTask(this@DriveStartController, placeInfo).run()
        }

        val batteryCheckJob = launch {
            batteryCheck(from, to)
        }
        return batteryCheckJob
    }

    // Shows a battery toast when the selected Tesla is low or may not reach the destination.
    private suspend fun batteryCheck(from: NppPoi, to: NppPoi) {
        // Each missing piece (car, location, card model, selected card, summary) ends the check
        // quietly, and a car that isTesla rejects ends it before the location is read.
        val car = carRepository.getSelectedCar().getOrNull() ?: return
        if (!carRepository.isTesla(car)) {
            return
        }
        val current = getCurrentLocation().getOrNull() ?: return
        val cardModel = cardUIModel.value ?: return
        val selectedCardItem = cardModel.selectedCardItem ?: return
        val summary = selectedCardItem.summary ?: return
        // initialize runs before the map-state check, so the car state is prepared with the
        // current position, start and goal even when no toast follows.
        carRepository.initialize(current, from, to)
        if (!currentState.isMap())
            return
        val option = carRepository.getOption(car.id).getOrNull() ?: return
        if (carRepository.is3kmOver(from, option)) {
            return
        }
        // Below 10 the empty-battery toast is shown and the check stops, without computing the
        // remaining battery for the trip.
        if (option.batteryLevel < 10) {
            val emptyTeslaBattery =
                RouteResult.BatteryStatus.EmptyTeslaBattery(option.batteryLevel.toInt())
            analytics.sendImpressionTeslaBetteryToast(
                viewState = currentState,
                routeResultToastType = emptyTeslaBattery,
            )
            // The click handler is a plain function, so it launches on the controller scope to log
            // the click and emit ShowElectro.
            events.emit(
                RouteEffect.ShowToast(
                    emptyTeslaBattery,
                    onClick = {
                        coroutineScope.launch {
                            analytics.sendClickElectroHome(currentState, emptyTeslaBattery)
                            events.emit(RouteEffect.ShowElectro)
                        }
                    },
                )
            )
            return
        }
        // Remaining battery is computed from the selected card's total distance, the car's
        // distance per battery unit and its current level; above 20 no warning is shown.
        val remainBattery =
            getRemainBattery(summary.route.totalDist, option.distMPerBattery, option.batteryLevel)
        if (remainBattery > 20) {
            return
        }
        // activeFuel waits inside coroutineScope for the station search it starts, so the fuel
        // button state is read below only after that task has returned.
        activeFuel(true, false)
        val isFuelSelected =
            searchMenuUIModel.value.fuelButtonState is RouteResultSearchMenuUIModel.FuelButtonState.Selected
        val warningTeslaBattery =
            RouteResult.BatteryStatus.WarningTeslaBattery(remainBattery, isFuelSelected)
        analytics.sendImpressionTeslaBetteryToast(currentState, warningTeslaBattery)
        events.emit(RouteEffect.ShowToast(warningTeslaBattery, {
            coroutineScope.launch {
                analytics.sendClickElectroHome(currentState, warningTeslaBattery)
                events.emit(RouteEffect.ShowElectro)
            }
        }))
    }
    internal val destinationSaver: PlaceDestinationSaver = destinationSaver

    // Alias of teslaController, declared here but only used at run time, after construction has
    // finished.
    private val carRepository = teslaController

    // Success builds a new full route from the filtered routes and applies it, keeping the card
    // selection, then refreshes the advice and logs a prefer-card impression if one exists. Error
    // shows a dialog carrying errorStrategy. EmptyResult toasts the active tab's name and then
    // either rolls back or retries on the recommended tab. Any other result does nothing.
    private suspend fun handleResult(
        isSelectRecommended: Boolean,
        fullRoute: app.route2.FullRoute,
        result: RouteCheckResult,
        emitFullRouteRequestSuccess: Boolean,
        errorStrategy: GuidanceEndMode
    ) {
        when (result) {
            is RouteCheckResult.Success -> {
                val builtFullRoute = RouteResultFullRoute(
                         trip = fullRoute.trip,
                         preRoute = fullRoute.preRoute,
                         routeSummaryList = routeSummaryUseCase.invoke(result.filteredRouteList, isRecommendedTab = isSelectRecommended),
                         routeOptionList = fullRoute.routeOptionList.map { it.toOption2() }
                     )
                // The route is applied before the advice fetch, so currentFullRoute and the cards
                // already match this trip when the fetch starts.
                applyNpRoute(builtFullRoute)
                routeCache.fetch(builtFullRoute.trip.start, builtFullRoute.trip.goal)

                // Only the start/goal requestRoute passes true here; the trip-based requestRoute
                // passes false.
                if (emitFullRouteRequestSuccess) {
                    events.emit(RouteEffect.FullRouteRequestSuccess(builtFullRoute))
                }
                val preferCard = cardListState.value?.cardItems?.firstOrNull {
                         it.summary.route.priority == RoutePriority.RoutePriorityPrefer
                     }

                if (preferCard != null) {
                    val state = currentState
                    analytics.sendImpressionPreferCard(
                             viewState = state,
                             tabName = cardListState.value?.firstAvoid?.displayName ?: "실시간",
                             title = preferCard.summary.title,
                             tags = preferCard.summary.tagMessage,
                             tagMsg = preferCard.summary.preferRouteTagMessage2
                                 ?: (preferCard.summary.trafficInfos.toDisplayName()
                                     ?: "" )
                         )
                    return
                }
                else return
            }
            is RouteCheckResult.Error -> {
                // The strategy travels with the dialog; finish(strategy) later decides whether the
                // screen ends or the route rolls back.
                events.emit(
                    RouteEffect.ShowErrorDialog(
                        npError = result.npError,
                        strategy = errorStrategy
                    )
                )
                return
            }
            else ->{
                // Apart from Success and Error, only EmptyResult gets handling; any other result
                // type returns with no effect.
                if (result !is RouteCheckResult.EmptyResult) return
                cardListState.value?.let { card ->
                    val errorTitle = card.secondAvoid?.displayName
                        ?: card.firstAvoid?.displayName
                    if (errorTitle != null) {
                        events.emit(
                            RouteEffect.ShowToast(
                                RouteResult.OptionErrorResult(errorTitle)
                            )
                        )
                    }
                    // Without a result for the chosen options, fall back to the recommended card or roll back.
                    if (isSelectRecommended) {
                        // The recommended tab was already selected, so there is nothing to fall
                        // back to; the route history and the card list go back one step.
                        rollback(true)
                    } else {
                        // Switches to the recommended tab and retries with that tab's option, or
                        // the default recommended options. That request re-reads isSelectRecommend
                        // from the card model stored here, so when that model reports the
                        // recommended tab, an empty result on the retry rolls back instead of
                        // looping.
                        cardListState.value?.selectRecommend()?.let { card ->
                            val newCard = card
                            updateCardUIModel(newCard)
                            requestRoute(fullRoute.trip,newCard.selectedAvoidOption
                                ?: getRecommendedRouteOptionList(), fullRoute.preRoute, errorStrategy)
                        } ?: run {
                            rollback(true)
                        }
                    }
                    return
                }
                return
            }
        }
    }

    // Consumes the companion's pending route and option set, then reads the external Uri, the end
    // place and the entry point from the Bundle and builds the cards. If a route is then held, it
    // emits InitializeComplete, fetches advice and saves the destination together, and logs the
    // page view.
    private suspend fun handleArguments(arguments: Bundle?) {
        val bundle = arguments ?: return
        // Without arguments, a cached route or an option set, nothing is read and the cache is not
        // cleared. With no arguments, a null inputFullRoute or a null inputOptionSet, this returns
        // before the clearing below, so whatever is cached stays for a later call.
        val fullRoute = inputFullRoute ?: return
        val optionSet = inputOptionSet ?: return
        val schemeOption = schemeSelectedOption

        // The cached route data is consumed only once.
        inputFullRoute = null
        // These are shared companion fields, so clearing them also means no other controller
        // instance can pick up the same input.
        inputOptionSet = null
        schemeSelectedOption = null


        // API 33 added the typed getParcelable overload; older releases read an untyped Parcelable
        // and cast it.
        val scheme: Uri? = if (Build.VERSION.SDK_INT >= 33) {
            bundle.getParcelable("externalScheme", Uri::class.java)
        }
        else {
            bundle.getParcelable<Parcelable>("externalScheme") as? Uri
        }

        // For a NAVIGATE scheme the parsed scheme also becomes deepLinkScheme and its route option
        // becomes currentRouteOption. The destination then comes only from the scheme, so a scheme
        // without one saves nothing, while other entries fall back to the trip goal.
        val destination = if (scheme?.host == NavigateAction.NAVIGATE.action) {
            NavigateScheme.createFormUri(scheme).also {
                deepLinkScheme = it
                currentRouteOption = it?.rpOption
            }?.let {
                it.destination?.let { poi -> poi.toPlaceInfo() }
            }
        }
        else {
            if (Build.VERSION.SDK_INT >= 33) {
                bundle.getParcelable("end_place_info", PlaceInfo::class.java)
            } else {
                bundle.getParcelable<Parcelable>("end_place_info") as? PlaceInfo
            } ?: fullRoute.trip.goal.toPlaceInfo()
        }
        lastScheme = fullRoute.trip.start
        goalForScheme = fullRoute.trip.goal
        fromPage = bundle.run {
            if (Build.VERSION.SDK_INT >= 33) {
                getSerializable("route_log_type", EntryPoint::class.java)
            } else {
                getSerializable("route_log_type") as? EntryPoint
            }
        }
        bundle.run {
            classLoader = PlaceInfo::class.java.classLoader
        }
        // When the base result fails, buildRouteCards pops back and leaves currentFullRoute as it
        // was, so the block below runs only if a route is held.
        buildRouteCards(fullRoute, optionSet, schemeOption)
        currentFullRoute?.let {
            fullRouteWithTime.value = it to System.currentTimeMillis()
            events.emit(RouteEffect.InitializeComplete(it))
            val start = fullRoute.trip.start
            val goal = fullRoute.trip.goal
            // coroutineScope waits for the advice fetch and the destination save before the page
            // view is logged.
            coroutineScope {
                launch { routeCache.fetch(start, goal) }
                launch { destination?.let { destinationSaver(it) } }
            }
            analytics.sendRouteResultPageView(
                 viewState = backstackManager.getCurrentState(),
                 trip = fullRoute.trip,
                 cardListUIModel = cardListState.value,
                 startType = fromPage,
                 isTesla = carRepository.getSelectedCar().getOrNull()?.let {
                                     carRepository.isTesla(it)
                                 }
                     ?: false)
        }
    }


    private var schemePoi: NppPoi? = null

    private var routeRequest: RouteRequest? = null

    // ── 카드 리스트 UI 모델 빌드 & 자동 선택
    private suspend fun buildRouteCards(
        fullRoute: FullRoute,
        optionSet: List<RouteOptionSet>,
        schemeOption: RouteOption2?
    ) {
        // The first pair is the base (unavoidable) option set with its routes and the optional
        // second pair is the avoid set; first() throws on an empty mapping.
        val mapping2 = optionSet.mapping(fullRoute.routeResultList)
        val unavoidable = mapping2.first()
        val avoidable = mapping2.getOrNull(1)

        // result1: 기본 routeList에 대한 검사 결과
        val result1 = routeChecker.check(unavoidable.second, isRecommended = true)

        // Without a usable base result no card model is built and the screen goes back.
        if (!result1.isSucceed()) {
            backstackManager.onBackPress()
            return
        }

        // result2: 회피 옵션 선택 시 사용할 routeList 검사 결과
        val result2 = avoidable?.let { routeChecker.check(it.second, isRecommended = false) }

        val unavoidableCard = FirstAvoidItem.create(
            isTruckOn = isSettingTruck(),
            isBike = isSettingBike(),
            // 두 번째 결과가 없거나 실패하면 기본 경로 선택
            isSelected = when (mapping2.size) {
                // One result set means only the base tab exists, so it is selected.
                1 -> true
                // With two sets, the base tab is selected only when the avoid result is missing or
                // failed.
                2 -> result2 == null || !result2.isSucceed()
                else -> true
            },
            optionList = unavoidable.first.optionList
        )

        // The first value is the stored avoid list and the second says whether the user kept
        // avoids on; both are written by startDrive.
        val cachedAvoids = userSettings.userSettingAvoids.first
        val cachedAvoidSet = cachedAvoids?.toAvoidSet()
        val rememberAvoid = userSettings.userSettingAvoids.second

        // Checked in order. A B2B build gets a placeholder second tab unless the car is a bike or
        // truck, which get no second tab. A successful avoid result gives a second tab selected
        // opposite to the base tab. Stored avoids that were not kept on, or whose avoid result is
        // missing or a warning or error, give an unselected tab with those options. Anything else
        // gets the default tab.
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
                    isTruckOn = isSettingTruck(),
                    isBike = isSettingBike(),
                    isSelected = !unavoidableCard.isSelected,
                    optionList = avoidable.first.optionList
                )

            cachedAvoidSet != null && (!rememberAvoid || result2.isNullOrWarningError()) ->
                SecondAvoidItem.create(
                    isTruckOn = isSettingTruck(),
                    isBike = isSettingBike(),
                    isSelected = false,
                    optionList = cachedAvoidSet.getRouteOptionList()
                )

            else ->
                SecondAvoidItem.createDefault(
                    isTruckOn = isSettingTruck(),
                    isBike = isSettingBike()
                )
        }
        // 선택된 회피 옵션에 따라 사용할 routeList/optionSet
        val routeList = if (avoidableCard?.isSelected == true) {
            (result2 as RouteCheckResult.Success).filteredRouteList
        } else {
            (result1 as RouteCheckResult.Success).filteredRouteList
        }
        val optionSet = if (avoidableCard?.isSelected == true) avoidable!! else unavoidable

        val fullRoute = RouteResultFullRoute(
            trip = fullRoute.trip,
            preRoute = fullRoute.preRoute,
            routeSummaryList = routeSummaryUseCase(
                routeList = routeList,
                isRecommendedTab = unavoidableCard.isSelected
            ),
            routeOptionList = optionSet.first.optionList
        )

        // With a scheme option, a card is selected when its priority and main avoid set equal the
        // option's; without one, the first card is. If nothing matches, the fallback below selects
        // the first of, for example, three cards.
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

        // Runs before TripData is built, because it writes the saved home or work beehiveId into
        // the goal object itself.
        checkBeehiveId(fullRoute)

        val uiModel = RouteResultCardListUIModel(
            firstAvoid = unavoidableCard,
            secondAvoid = avoidableCard,
            cardItems = cards,
            isStopTimer = false,
        )
        val selectedRoute = uiModel.selectedCardItem?.summary?.route
        val tripData = TripData.create(fullRoute.trip, selectedRoute)
        // The card model is stored before the trip data, so TripData observers already find the
        // matching cards.
        updateCardUIModel(uiModel)
        updateTripData(tripData)

        // Base-tab problems were handled above by going back; here only the avoid tab's empty or
        // failed result is reported, as a toast naming the tab or an error dialog with the default
        // strategy.
        when (result2) {
            is RouteCheckResult.EmptyResult -> {
                val reason = uiModel.secondAvoid?.displayName
                    ?: uiModel.firstAvoid?.displayName
                reason?.let {
                    events.emit(RouteEffect.ShowToast(RouteResult.OptionErrorResult(it)))
                }
            }

            is RouteCheckResult.Error -> {
                events.emit(RouteEffect.ShowErrorDialog(result2.npError))
            }

            else -> {}
        }

        // Logs an impression for the first prefer-priority card, using the first tab's name or the
        // fixed default label.
        uiModel.cardItems?.firstOrNull {
            it.summary.route.priority == RoutePriority.RoutePriorityPrefer
        }?.let { cardItem ->
            analytics.sendImpressionPreferCard(
                currentState,
                tabName = uiModel.firstAvoid?.displayName ?: "실시간",
                title = cardItem.summary.title,
                tags = cardItem.summary.tagMessage,
                tagMsg = cardItem.summary.preferRouteTagMessage2
                    ?: cardItem.summary.trafficInfos.toDisplayName().orEmpty()
            )
        }
    }

    // ── 내부 유틸 ────────────────────────────────────────────────────────────────

    private fun pushRouteViewState() {
        // View state 1 (set by the grid switch) opens the grid; any other value opens the default
        // map sheet.
        if (routeResultStore.routeResultViewState == 1) {
            backstackManager.push(MapSheetState.GridState)
        } else {
            backstackManager.push(MapSheetState.MapState.MapDefaultState)
        }

    }


    val adviceDestination: StateFlow<AdviceDestination?> = uiState

    // A simulated drive and a start within 50 position units of the current location keep the
    // searched trip. Otherwise the trip is planned again from the current location with only the
    // chosen option. Example: start (100,100) and current (130,140) give a distance of 50 and the
    // trip is kept; current (130,141) gives about 50.8 and the trip is re-planned. A missing
    // location fails with an unknown error.
    private suspend fun requestTripAndPreRoute(
        npRoute: NpRoute,
        trip: NPTrip,
        preRoute: PreRouteV2?,
        routeOption2: RouteOption2
    ): Result<Pair<NPTrip, PreRouteV2?>> {
        if (NaviSettings.isSimulDrive()) {
            return Result.success(Pair(trip, preRoute))
        }
        val currentLocation = getCurrentLocation().getOrNull()
            ?: return Result.failure(createUnknownError())
        val currentDistance = hypot(
            (trip.start.location.pos.x - currentLocation.location.pos.x).toDouble(),
            (trip.start.location.pos.y - currentLocation.location.pos.y).toDouble()
        )
        // Keep the existing trip while the start is still close to the current location
        if (currentDistance <= 50) {
            return Result.success(Pair(trip, preRoute))
        } else {
            // A failed prefer-priority re-plan becomes a prefer-route error titled from the route;
            // other failures pass through unchanged.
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

    // The old route is read before it is overwritten, because updateRouteCards compares old and
    // new to keep the selected card; the timestamped pair then re-emits fullRouteFlow even for an
    // unchanged route.
    private suspend fun applyNpRoute(npFullRoute: RouteResultFullRoute) {
        val oldFullRoute = currentFullRoute
        currentFullRoute = npFullRoute
        insTurnOnPending = isSettingTruck()
        checkBeehiveId(npFullRoute)
        val currentCardListUIModel = updateRouteCards(oldFullRoute, npFullRoute)
        val routeSummary = currentCardListUIModel.selectedCardItem?.summary?.route
        val tripData = TripData.create(npFullRoute.trip, routeSummary)
        updateCardUIModel(currentCardListUIModel)
        updateTripData(tripData)
        fullRouteWithTime.value = npFullRoute to System.currentTimeMillis()
    }

    // The running station search, kept so the next activeFuel call can cancel it.
    private var collectJob: Job? = null

    // Any running search is cancelled first. Turning off only marks the fuel button unselected
    // with the current fuel type. Turning on starts SearchStationsTask and suspends until that
    // task completes or is cancelled.
    suspend fun activeFuel(isActive: Boolean,needCheckSettings: Boolean) {
        collectJob?.cancel()
        collectJob = null
        if (!isActive) {
            mutableBottomState.update { it.copy(fuelButtonState = FuelButtonState.UnSelected(fuelType)) }
            return
        }
        coroutineScope { collectJob = launch { SearchStationsTask(this@DriveStartController, needCheckSettings).run() }}

    }

    // Copies the beehiveId from the saved home or work place when the goal equals it; work is
    // checked second, so it wins if both match. The goal object is changed in place.
    suspend fun checkBeehiveId(npFullRoute: RouteResultFullRoute) {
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

    // Checked in order: goal differing from the scheme's goal, then free memory, then ferry
    // segments; the first failing check gives the result.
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

    // A hash different from the registered one is ignored; a null registration, before initialize
    // or after an earlier clear, clears anyway. This also resets companion fields shared with
    // other instances and rebuilds the fuel button state from the current fuel type.
    fun clear(hashCode:Int) {
        if (this.argumentHashCode != null && this.argumentHashCode != hashCode) return
        this.argumentHashCode = null
        backstackManager.clear()
        cctvInfoCache.clear()
        cctvCache.clear()
        routeHistory.clear()
        routeStateFlow.value = null
        cardListState.setValue(null)
        currentFullRoute = null
        isFirstRequest = false
        indoorToastShown = false
        fullRouteWithTime.value = null
        insTurnOnPending = false
        deepLinkScheme = null
        currentRouteOption = null
        lastScheme = null
        goalForScheme = null
        cachedGoalPoi = null
        cachedDriveInfo = null
        inputFullRoute = null
        inputOptionSet = null
        schemeSelectedOption = null
        mutableBottomState.value = RouteResultSearchMenuUIModel(isExpand = true, fuelButtonState = FuelButtonState.UnSelected(fuelType))
        carRepository.clear()
        routeCache.clear()
    }

    fun expandSearchMenu(isExpand: Boolean) {
        mutableBottomState.update { it.copy(isExpand = isExpand) }
    }

    // Resolved through Koin at construction, in declaration order; fields above this point cannot
    // read them during their own initializers.
    private val userSettings: NaviSettingRepository = get()
    private val stateMachine: MapRouteStateMachine = get()
    private val tiaraLogger: RouteResultTiaraLogger = get()
    private val driveRouteUseCase: DriveRouteUseCase = get()
    private val getCurrentAddress: GetCurrentAddressUseCase = get()
    private val cctvMapFilter: CctvMapFilter = get()
    private val adviceDestinationRepository: RouteFetcher = routeCache
    // Read-only view of events, which has no replay or buffer, so collectors see only effects
    // emitted while they collect.
    val event: SharedFlow<RouteEffect> = events2

    val tripUIModel: StateFlow<TripUIModel?> = routeState

    internal val searchMenuUIModel: StateFlow<RouteResultSearchMenuUIModel> = bottomState

    private val fullRouteState: MutableStateFlow<Pair<RouteResultFullRoute, Long>?> = fullRouteWithTime

    // Traffic CCTVs keyed by id, filled on the first getRouteTrafficCCTV call and emptied by
    // clear.
    private val cctvCache = HashMap<String, PoiCctv>()

    private var startForScheme: NppPoi? = null

    var isShownIndoorToast = false

    var deepLinkRouteOption: RouteOption2? = null
        private set

    /**
     * 경로 결과 카드 목록의 rollback 을 위한 변수
     */
    val cardUIModel: RollbackState<RouteResultCardListUIModel?>
        get() = cardListState

    // Hands out the truck size at most once until isShownTruckToast is reset. Scheme values are
    // used when the scheme turns truck mode on, with -1 for any it lacks; otherwise the size
    // stored in the settings is used.
    fun getTruckDataIfNeeded(): TruckData? {
        return if (!isSettingTruck() || isShownTruckToast) {
            null
        } else {
            isShownTruckToast = true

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

    // schemeCarTypeClear runs before the bike and truck checks below, which then read the car type
    // after the scheme's type is cleared. The stored avoid setting is dropped, the tabs reset to
    // the default first tab with no cards, and a route is requested for the same start, goal and
    // vias; an error ends the screen.
    suspend fun handleCarTypeChangeResult(newCarType: CarType) {
        schemeCarTypeClear()

        val currentRoute = currentFullRoute ?: return
        userSettings.clearUserSettingAvoid()
        val defaultFirst = FirstAvoidItem.create(
            isTruckOn = isSettingTruck(),
            isBike = isSettingBike(),
            isSelected = true,
            optionList = getRecommendedRouteOptionList(isSettingBike(), isSettingTruck())
        )
        val defaultSecond = SecondAvoidItem.createDefault(isSettingTruck(), isSettingBike())
        val cardListUIModel = RouteResultCardListUIModel(defaultFirst, defaultSecond, emptyList(), true)
        updateCardUIModel(cardListUIModel)
        requestRoute(
            start = currentRoute.trip.start,
            goal = currentRoute.trip.goal,
            viaList = currentRoute.trip.vias,
            routeOptionList = defaultFirst.optionList,
            errorStrategy = GuidanceEndMode.FINISH_SCREEN
        )
    }

    /**
     * whether the truck data has already been handed out (and its toast shown)
     */
    var isShownTruckToast = false
        internal set

    // The hash is recorded first so a later clear can tell whether it belongs to this
    // initialization; the view state is pushed before the arguments are handled.
    suspend fun initialize(argument: Bundle?, hashCode: Int) {
        argumentHashCode = hashCode
        pushRouteViewState()
        handleArguments(argument)
        tiaraLogger.resetPageStartingTime()
    }
    // endregion

    suspend fun onClickTesla() {
        val currentAddress = getCurrentLocation().getOrNull() ?: return
        val trip = currentFullRoute?.trip ?: return
        val goalPoi = trip.goal ?: return
        carRepository.sendDestinationToTeslaConfirmSend(currentAddress, goalPoi, currentState)
    }

    // The scheme's car type is used when CarType.from accepts it; a missing or rejected value
    // falls back to the user setting.
    fun getCarTypeState(): CarType {
        val carType = deepLinkScheme?.carType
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
        get() = stateMachine.getCurrentState()

    val fuelType: FuelType
        get() = userSettings.fuelType

    // Null or empty input returns an empty list without loading. The CCTV list is loaded only
    // while the cache is empty, so an empty load is retried on the next call. CCTV ids not found
    // in the cache are dropped.
    suspend fun getRouteTrafficCCTV(trafficInfo: List<RouteSummary.TrafficInfo>?): List<PoiCctv> {
        if (trafficInfo.isNullOrEmpty()) return emptyList()

        if (cctvMapFilter.isEmptyCache()) {
            cctvMapFilter(false).forEach { cctvCache[it.id] = it }
        }
        return trafficInfo.flatMap { it.cctvList }.mapNotNull { cctvCache[it.infoId] }
    }

    // The receiver is not used; this checks the controller's cctvCache.
    private fun CctvMapFilter.isEmptyCache(): Boolean = cctvCache.isEmpty()

    fun isSettingBike(): Boolean = getCarTypeState() == CarType.CarType_Bike

    // A scheme whose isTruckOn is non-null decides; otherwise the user setting does.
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

    // Hands the sheet data and map event to the state machine, which decides the next sheet state.
    fun picking(bottomSheetData: RouteResultBottomSheet, mapCallbackEvent: MapEvent) {
        stateMachine.picking(bottomSheetData, mapCallbackEvent)
    }

    fun pushState(state: MapSheetState) {
        stateMachine.push(state)
    }

    /**
     * Ends the route after an error as the strategy says: FINISH_SCREEN moves to the finish state,
     * DEFAULT rolls the route history back; any other mode does nothing.
     */
    fun finish(strategy: GuidanceEndMode) {
        // Launched on the controller scope because rollback suspends and the caller need not be a
        // coroutine.
        coroutineScope.launch {
            when (strategy) {
                GuidanceEndMode.FINISH_SCREEN -> pushState(MapSheetState.FinishState)
                GuidanceEndMode.DEFAULT -> rollback(false)
                else -> {}
            }
        }
    }

    /**
     * Returns the alter parking (or else guide valet) advice, each only once per goal.
     */
    suspend fun requestAlterParking(start: NppPoi, goal: NppPoi): AdviceDestination.AdviceDestinationItem? {
        // Alter parking takes precedence over valet. Each shown item records its goal in a shared
        // companion field, and a goal with no such item clears that record. Example: a goal with
        // both items gives alter parking on the first call, valet on the second and null on the
        // third.
        val destination = adviceDestinationRepository.get(start, goal)
        val alterParking = destination?.getOrNull(AdviceDestination.AdviceDestinationItem.AdviceDestinationItemType.ALTER_PARKING)
        val guideValet = destination?.getOrNull(AdviceDestination.AdviceDestinationItem.AdviceDestinationItemType.GUIDE_VALET)

        if (alterParking != null) {
            if (shownAlterParkingPopupPoi?.equalsPoi(goal) != true) {
                shownAlterParkingPopupPoi = goal
                return alterParking
            }
        }
        if (guideValet != null) {
            if (shownValetGoalPopupPoi?.equalsPoi(goal) != true) {
                shownValetGoalPopupPoi = goal
                return guideValet
            }
        }
        if (alterParking == null) {
            shownAlterParkingPopupPoi = null
        }
        if (guideValet == null) {
            shownValetGoalPopupPoi = null
        }
        return null
    }

    // ── 상태 필드 ────────────────────────────────────────────

    private var truckToastShown = false
    private val roadInfoUseCase: RouteTabBuilder = roadInfoUseCase
    private val routeFetcher: RouteOptionsFetcher = routeFetcher

    // ── 이벤트 플로우 ─────────────────────────────────────────

    private val _fullRouteRequestSuccessFlow = MutableSharedFlow<Boolean>()

    private val _fullRouteRequestFailFlow = MutableSharedFlow<Long?>()

    // Loading is shown first and hidden on every path. A failed fetch only hides the loading, with
    // no dialog. The card model decides which tab the check uses, and handleResult is told not to
    // emit FullRouteRequestSuccess.
    suspend fun requestRoute(
        trip: NPTrip,
        routeOptionList: List<RouteOption2>,
        preRouteCached: PreRouteV2?,
        errorStrategy: GuidanceEndMode,
    ) {
        events.emit(RouteEffect.ShowLoading)
        val legacyOptions = routeOptionList.map { it.toLegacyOption() }
        // 경로 요청 실패 시 로딩만 해제하고 종료
        val routes = routeFetcher(trip, legacyOptions).getOrElse {
            events.emit(RouteEffect.HideLoading)
            return
        }
        val isSelectRecommended = cardListState.value?.isSelectRecommend == true
        val result = routeChecker.check(routes, isSelectRecommended)
        val fullRoute = FullRoute(trip, routes, preRouteCached, legacyOptions)
        events.emit(RouteEffect.HideLoading)
        handleResult(isSelectRecommended, fullRoute, result, false, errorStrategy)
    }

    // Does nothing while no route is held. The route history always steps back, and the card list
    // steps back only on request. The route that is still current is then re-applied, so card
    // selection follows the restored card list.
    suspend fun rollback(isRollbackCard: Boolean) {
        val currentFullRoute = this.currentFullRoute
        if (currentFullRoute != null) {
            routeHistory.rollback()
            if (isRollbackCard) {
                cardListState.rollback()
            }
            applyNpRoute(currentFullRoute)
        }
    }

    fun schemeCarTypeClear() {
        deepLinkScheme?.clearCarType()
        currentRouteOption = null
    }

    fun setDeepLinkRouteOption(routeOption: RouteOption2?) {
        currentRouteOption = routeOption
    }

    fun setDeepLinkScheme(scheme: NavigateScheme?) {
        deepLinkScheme = scheme
    }

    // Renamed for the JVM because the isShownIndoorToast property already generates a setter with
    // this signature.
    @JvmName("setShownIndoorToastFn")
    fun setShownIndoorToast(shown: Boolean) {
        indoorToastShown = shown
    }

    fun setShownTruckToast(shown: Boolean) {
        isShownTruckToast = shown
    }
    // Returns true only when DriveFacade.start succeeds. Overlapping calls return false at once,
    // and the finally block releases the lock on every exit, including the early return from the
    // error handler.
    suspend fun startDrive(
        fullRoute: RouteResultFullRoute,
        route: NpRoute,
        insBookingId: Long?,
        insTurnOn: Boolean,
    ): Boolean {
        // ═══════════════════════════════════════════════════
        // 중복 실행 방지
        // ═══════════════════════════════════════════════════
        // 중복 클릭/호출 방지
        // - 주행 시작이 시작되면 mutex 확보
        // - 실행 중인 동안 추가 호출은 무시
        // ═══════════════════════════════════════════════════
        
        // Early return if operation is already running
        if (!mutex.tryLock()) return false

        try {
            // 로딩 시작
            events.emit(RouteEffect.ShowLoading)

            // 성능 측정 시작
            PerformanceMetrics.metricStart(PerformanceMetrics.metricRouteResultToDrive)

            // ═══════════════════════════════════════════════════
            // 회피 옵션 계산
            // ═══════════════════════════════════════════════════
            val avoidSet = route.avoidSet
            // Road-event avoidance is added when the route already avoids road events (adding it
            // again changes nothing) or when this trip was marked start-yugo: a route avoiding {A}
            // on such a trip drives with {A, RoadEvent}.
            val option =
                if (avoidSet.contains(RouteAvoidType.RouteAvoidRoadEvent) || routeHistory.isStartYugo(fullRoute.trip.transId)) {
                    // 행사 회피가 포함되었거나 유고 시작 트립이면 행사 회피를 추가
                    RouteOption2(route.priority, avoidSet + RouteAvoidType.RouteAvoidRoadEvent)
                } else {
                    RouteOption2(route.priority, avoidSet)
                }

            // ═══════════════════════════════════════════════════
            // 경로 적용 및 주행 시작
            // ═══════════════════════════════════════════════════
            val (trip, preRoute) =
                requestTripAndPreRoute(
                    route,
                    fullRoute.trip,
                    fullRoute.preRoute,
                    option,
                ).recoverCatching { e ->
                    val nppError =
                        when (e) {
                            is NPException -> e.error
                            else -> createUnknownError()
                        }
                    // 예외 발생시 로딩 진행했던 것 제거
                    events.emit(RouteEffect.HideLoading)
                    // 에러 다이얼로그 노출
                    events.emit(RouteEffect.ShowErrorDialog(nppError, GuidanceEndMode.STOP_ROLLBACK))
                    events.emit(RouteEffect.HideLoading)
                    // A non-local return from the inline recoverCatching block, so startDrive ends
                    // here with false after the error dialog and the finally block still unlocks.
                    return false
                }.getOrThrow()

            // 두 번째 회피 옵션 선택 여부를 사용자 설정에 저장 (B2B 제외)
            val cost = cardUIModel.value?.secondAvoid?.isSelected == true

            // The second-tab choice is stored for the next buildRouteCards, except in B2B builds.
            if (!NaviState.isTypeB2B()) {
                userSettings.setUserSettingAvoids(enable = cost)
            }

            // ═══════════════════════════════════════════════════
            // 목적지 정보 저장
            // ═══════════════════════════════════════════════════
            destinationSaver(trip.goal.toPlaceInfo())

            // ═══════════════════════════════════════════════════
            // 비즈내비 주행 시작 처리
            // ═══════════════════════════════════════════════════
            // 비즈내비 여부와 관계없이 먼저 실행 후 성공여부 확인 후 화면처리
            val successBusinessDriving = startPrineVikIfNeeded(trip, route)

            // The business registration result decides the path. On success the insurance and
            // drive preparation and the start-page logging all run before DriveFacade.start, and
            // the finish state is pushed only if the start succeeds.
            if (successBusinessDriving) {
                DriveFacade.prepareIns(
                    DriveMode.Drive_Normal,
                    trip.transId,
                    null,
                    insBookingId,
                    insTurnOn,
                )

                // ────────────────────────────────────────────────
                // 현재 렉으로 주행 시작
                // ────────────────────────────────────────────────
                DriveFacade.prepareDrive(
                    trip = trip,
                    route = listOf(route),
                    priority = option.priority,
                    avoidSet = option.avoidSet,
                    preRouteModel = preRoute,
                    isUserAvoid = cost,
                )

                val pageType =
                    fromPage?.let {
                        it.toDrive()
                    } ?: GuideStartType.MAIN

                DriveFacade.prepareFromPageForTiara(GuideStartPage.DESTINATION_INFO, pageType)

                analytics.sendRouteDriveStartUsageLog()

                // ────────────────────────────────────────────────
                // 주행 시작 실행
                // ────────────────────────────────────────────────
                val result = DriveFacade.start()
                if (result) {
                    backstackManager.pushState(MapSheetState.FinishState)
                }
                events.emit(RouteEffect.HideLoading)
                return result
            } else {
                events.emit(RouteEffect.ShowToast(RouteResult.CustomResult("비즈내비 실행에 문제가 발생했습니다.\n잠시 후 다시 시도해주세요.")))
                events.emit(RouteEffect.HideLoading)
                return false
            }
        } catch (e: Throwable) {
            events.emit(RouteEffect.HideLoading)
            throw e
        } finally {
            mutex.unlock()
        }
    }

    private var lastFullRoute: RouteResultFullRoute? = null
    private var lastPoi: NppPoi? = null
    private var isRouteRequested = false
    private var isDriveStarted = false
    private var isCancelled = false
    private var sheetState: MapSheetState? = null
    private val _cardListUIModel: RollbackState<RouteResultCardListUIModel?> = cardListState
    // Does nothing when the timer is already stopped or no card model exists.
    fun stopTimer() {
        if (_cardListUIModel.value?.isStopTimer == true) return
        _cardListUIModel.update { it?.copy(isStopTimer = true) }
    }

    fun updateCardUIModel(cardListUIModel: RouteResultCardListUIModel) {
        _cardListUIModel.setValue(cardListUIModel)
    }

    // routeStateFlow is a StateFlow, so a TripData equal to the current one produces no emission.
    suspend fun updateTripData(tripData: TripData) {
        routeStateFlow.emit(tripData)
    }

    // The current start and goal are captured before the request, since handleResult replaces
    // currentFullRoute. On the recommended tab the prefer option is added or removed, the car
    // config comes from the scheme's values, and a successful Success result then tells
    // carRepository which endpoint changed.
    suspend fun requestRoute(
        start: NppPoi,
        goal: NppPoi,
        viaList: List<NppPoi>? = null,
        routeOptionList: List<RouteOption2>,
        errorStrategy: GuidanceEndMode = GuidanceEndMode.DEFAULT
    ) {
        val currentMainGoal = currentFullRoute?.trip?.goal
        val currentMainStart = currentFullRoute?.trip?.start

        events.emit(RouteEffect.ShowLoading)

        val optionList = if (_cardListUIModel.value?.isSelectRecommend == true) {
            // True when no scheme start is known or the requested start differs from it.
            val requireTruthOption = lastScheme?.equalsPoi(start) != true
            val isPrefer = isRequirePreferRoute(
                start = start,
                goal = goal,
                vias = viaList,
                isChangeStart = requireTruthOption,
                pluginContext = pluginContext,
                isBike = getCarTypeState() == CarType.CarType_Bike,
                isTruckOn = isSettingTruck()
            )
            // When a prefer route is wanted and missing, a copy of the first option with prefer
            // priority goes in second place: [A, B] becomes [A, A-prefer, B]. The list must not be
            // empty here, since first() throws. When no prefer route is wanted, every prefer
            // option is removed.
            if (isPrefer) {
                var result = routeOptionList
                // 不含偏好选项时,复制第一项为偏好选项并插入到第二位
                val containRoutePriorityPrefer =
                    routeOptionList.any { option -> option.priority == RoutePriority.RoutePriorityPrefer }
                if (!containRoutePriorityPrefer) {
                    val preferOption = routeOptionList.first()
                        .copy(priority = RoutePriority.RoutePriorityPrefer)
                    val tempList = routeOptionList.toMutableList()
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
        // Without a current route, multi-route search defaults to on.
        driveRouteRepository.invokeForRouteResult(
            start = start,
            goal = goal,
            viaList = viaList,
            useMultiRoute = currentFullRoute?.trip?.useMultiRoute ?: true,
            routeConfig = carConfig,
            routeOptionList = optionList.map { it.toLegacyOption() }
        ).onSuccess { fullRoute ->
            routeHistory.applyStartYugoIfNeeded(fullRoute.trip.transId)
            routeHistory.checkStartYugo(fullRoute)

            val isSelectRecommend = _cardListUIModel.value?.isSelectRecommend == true
            val result =
                routeChecker.check(fullRoute.routeResultList, isSelectRecommend)
            events.emit(RouteEffect.HideLoading)
            handleResult(isSelectRecommend, fullRoute, result, true, errorStrategy)
            // Runs after handleResult has applied the new route, and only for Success.
            if (result is RouteResultChecker.RouteCheckResult.Success) {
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
            val npError = if (it is NPException) it.error else createUnknownError()
            events.emit(RouteEffect.ShowErrorDialog(npError, errorStrategy))
        }
    }

    // Drive inputs shared across controller instances.
    companion object {
        /**
         * Process-wide fields shared by all instances. The route and options are written before
         * the screen opens and consumed once by handleArguments; the two popup goals remember
         * which advice was already shown.
         */
        var inputFullRoute: FullRoute? = null
        var inputOptionSet: List<RouteOptionSet>? = null
        var schemeSelectedOption: RouteOption2? = null
        var shownAlterParkingPopupPoi: NppPoi? = null
        var shownValetGoalPopupPoi: NppPoi? = null
        private var cachedDriveInfo: NppPoi? = null
        private var cachedGoalPoi: NppPoi? = null
        /**
         * Adapts a flow of pairs into a flow of each pair's first value.
         */
        private class PairFirstFlow<A : Any>(
            private val source: Flow<Pair<A, *>>
        ) : Flow<A> {
            override suspend fun collect(collector: FlowCollector<A>) {
                source.collect { value ->
                    collector.emit(value.first)
                }
            }
        }
        /**
         * Marks a card model as inaccurate by copying it; a null model stays null.
         */
        private object CopyCardModelLambda :
            (RouteResultCardListUIModel?) -> RouteResultCardListUIModel? {
            override fun invoke(model: RouteResultCardListUIModel?): RouteResultCardListUIModel? {
                return model?.copy(showInaccurate = true)
            }
        }
    }

    // One-shot effects sent on events for the screen to act on.
    sealed class RouteEffect {

        data object ShowLoading : RouteEffect()

        data object HideLoading : RouteEffect()

        /**
         * The click defaults to doing nothing; battery toasts pass a handler that opens the
         * charging view.
         */
        data class ShowToast(
            val type: RouteResult,
            val onClick: () -> Unit = {}
        ) : RouteEffect()

        data class FullRouteRequestSuccess(
            val routeResultFullRoute: RouteResultFullRoute
        ) : RouteEffect()

        /**
         * The default strategy is DEFAULT, which finish() turns into a rollback without restoring
         * the card list.
         */
        data class ShowErrorDialog(
            val npError: NPError,
            val strategy: GuidanceEndMode = GuidanceEndMode.DEFAULT
        ) : RouteEffect()

        data class InitializeComplete(
            val routeResultFullRoute: RouteResultFullRoute,
        ) : RouteEffect()

        data object ShowElectro : RouteEffect()
    }

}
