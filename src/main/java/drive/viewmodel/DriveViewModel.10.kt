package drive.viewmodel

import app.cruise.DirectionIngEvent
import app.cruise.DriveEndPage
import app.cruise.DriveStartSettings
import app.cruise.SafetyGuide
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import camera.ScreenAnchor
import app.guidance.image.UiMode
import drivelog.DriveLogInfo
import app.drive.model.DriveUIModel
import app.drive.model.DriveUIModel.Type2
import drivemodel.isDefault
import app.blackbox.PrineVikViewModel
import app.blackbox.MelneNoViewModel
import app.blackbox.CenterGuidanceViewModel
import app.blackbox.DriveBottomSheetViewModel
import app.blackbox.DriveEvent
import app.blackbox.EmergencyPanelViewModel
import app.blackbox.GoalRegistViewModel
import app.blackbox.GuideBaseViewModel
import app.blackbox.HighwayGuideViewModel
import app.blackbox.HipassViewModel
import app.blackbox.HudViewModel
import app.blackbox.IndoorViewModel
import app.blackbox.JunctionImageViewModel
import app.blackbox.LaneDataViewModel
import app.blackbox.MapViewModel
import app.blackbox.OppositeGuideViewModel
import app.blackbox.RouteGuidanceViewModel
import app.blackbox.RouteResultViewModel
import app.blackbox.RouteToastViewModel
import app.blackbox.SearchViewModel
import app.blackbox.SearchViewModel2
import app.blackbox.TrafficLightViewModel
import app.blackbox.TrafficSignViewModel
import app.blackbox.YugoGuidanceViewModel
import driveui.combine6
import app.drive.usecase.GetDriveInfoUseCase
import app.drive.usecase.ResetDriveInfoUseCase
import app.drive.usecase.StartDriveWithTripUseCase
import app.drive.usecase.StartGuidanceUseCase
import app.drive.usecase.StopDriveUseCase
import app.common3.GuideController
import app.common3.NaviEngine
import app.error.ErrorCode
import errors.createUnknownError
import app.guidance.BusLaneFlowSource
import app.guidance.DriveGuideFlow
import app.guidance.GpsStateFlowProvider
import app.guidance.GpsStatusUseCase
import app.guidance.GuidancePairFlowProvider
import app.guidance.GuideSignProvider
import app.guidance.HighwayInfoFlowProvider
import app.guidance.HighwayPoiFlow
import app.guidance.HipassCodeFlow
import app.guidance.LocationGuideUseCase
import app.guidance.MapScaleController2
import app.guidance.NextRouteInfoFlowProvider
import app.guidance.RoadEventFlowProvider
import app.guidance.RouteGuidanceFlow
import app.guidance.RouteGuideUseCase
import app.guidance.RouteGuideUseCase2
import app.guidance.RouteImageFlow
import guidance.SecondaryPositionFlowProvider
import app.guidance.YugoEventFlowProvider
import app.guide.model.RouteRequestState
import app.guide.model.SafetyCode
import app.guide.model.ViaOperation
import app.guidance.route.GuideEndedFlowProvider
import app.guidance.route.GuideStartedFlowProvider
import app.guidance.route.OutOfRouteFlowProvider
import app.guidance.route.RouteChangeStateUseCase
import app.guidance.route.RouteChangedFlowProvider
import app.guidance.route.RouteErrorFlowProvider
import app.guidance.route.RouteUnChangedUseCase
import app.guidance.route.RouteUpdateUseCase
import app.parking.state3.IndoorPlaceMarkersState
import insurance.isCarInsApplyOk
import mapper.toPickingMarker
import mapper.toRouteMarkers
import app.analytics3.PerformanceMetrics
import outcome.Outcome
import outcome.isSuccess
import app.route2.DidUpdateRoute
import app.route2.Guidance
import app.route2.NppPoi
import app.route2.RouteChange2
import app.drive.theme2.ResultEmitter
import app.navi.setting.SetSoundVolume
import app.navi.setting.UserEnvUpdater
import theme.ThemeType
import timber.log.Timber
import tuple.Tuple6
import app.audio2.SoundPlayer
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.reduce
import kotlinx.coroutines.flow.stateIn

/**
 * Hosts the drive screen. It builds the per-feature child view models from the injected use cases
 * and shared state flows, then wires every use case flow to them in collectFlows.
 */
class DriveViewModel(
    private val mapConfig2: StartDriveWithTripUseCase,
    private val driveSource: StartGuidanceUseCase,
    private val stateHolder: GetDriveInfoUseCase,
    private val driveAnalytics: RouteUpdateUseCase,
    private val guideRequestUseCase: GuideStartedFlowProvider,
    private val guideEndedUseCase: GuideEndedFlowProvider,
    private val outOfRouteUseCase: OutOfRouteFlowProvider,
    private val checkingRouteChangeUseCase: RouteChangeStateUseCase,
    private val routeChangedUseCase: RouteChangedFlowProvider,
    private val routeUnChangedUseCase: RouteUnChangedUseCase,
    private val mapInitializer: RouteErrorFlowProvider,
    private val analyticsTracker: UserEnvUpdater,
    private val driveStateRepository: SetSoundVolume,
    private val npCurrentRGDirectionUseCase: RouteGuideUseCase2,
    private val npNextRgUseCase: NextRouteInfoFlowProvider,
    private val navigator: RouteGuidanceFlow,
    private val indoorTracker: HighwayInfoFlowProvider,
    private val mapState: RouteImageFlow,
    private val bottomSheetController: MapScaleController2,
    private val routeCalculator: SecondaryPositionFlowProvider,
    private val driveEventHandler: GpsStatusUseCase,
    private val gpsState: RouteGuideUseCase,
    private val mapCache: HipassCodeFlow,
    private val cameraState: StopDriveUseCase,
    private val markerState: ResetDriveInfoUseCase,
    private val npGuideSignUseCase2: GuideSignProvider,
    private val mapConfig: HighwayPoiFlow,
    private val navigationState: NaviEngine,
    private val voiceGuide: SoundPlayer,
    private val oppositeGuideUseCase: LocationGuideUseCase,
    private val yugoUseCase: RoadEventFlowProvider,
    private val guidanceRepository: GuideController,
    private val yugoEmergencyUseCase: YugoEventFlowProvider,
    private val gpsTimerUseCase: GpsStateFlowProvider,
    private val npBottomUseCase: DriveGuideFlow,
    private val startGuideAfterDidUpdateAndLocationUseCase: GuidancePairFlowProvider,
    private val busLaneUseCase: BusLaneFlowSource,
) : ViewModel(), v61.a_2, DefaultLifecycleObserver {
    val driveState: MutableStateFlow<Type2> =
        MutableStateFlow(Type2.Drive.DrivingNormal())
    val themeState: MutableStateFlow<ThemeType> = MutableStateFlow(themeTypeInit)

    private val dataLoader = RouteGuidanceViewModel(mapState, mapConfig2, themeState)
    private val settingsLoader =
        CenterGuidanceViewModel(
            driveState, bottomSheetController, driveEventHandler, gpsState, mapCache,
            mapConfig2, cameraState, markerState, npCurrentRGDirectionUseCase, mapConfig,
            npGuideSignUseCase2, navigationState, navigationState.mapScaleController,
            navigationState.panController, mapState,
        )
    private val mapStyleHandler = HipassViewModel(npBottomUseCase, mapConfig)
    // The dark-theme flag is read once, at construction. Later themeState changes do not reach
    // this constructor argument.
    private val jcPanel =
        JunctionImageViewModel(
            driveState, npCurrentRGDirectionUseCase, npNextRgUseCase,
            themeState.value != ThemeType.light,
        )
    private val bottomContent = DriveBottomSheetViewModel(driveState, navigator)
    private val speedController =
        LaneDataViewModel(
            mapState, npCurrentRGDirectionUseCase, npNextRgUseCase,
            themeState.value != ThemeType.light,
        )
    private val trafficSignViewModel =
        TrafficSignViewModel(
            driveState,
            npCurrentRGDirectionUseCase,
            npNextRgUseCase,
            indoorTracker,
            scope = viewModelScope,
            themeState.value != ThemeType.light,
        )
    private val cardSelector = RouteResultViewModel(driveState, mapConfig2)
    private val highwayPanel = HighwayGuideViewModel(driveState, indoorTracker)
    private val searchCategoryController = SearchViewModel(mapConfig2, bottomSheetController, driveEventHandler)
    private val markerSelector = SearchViewModel2(driveState, mapConfig2, bottomSheetController)
    private val toastController = RouteToastViewModel(bottomSheetController)
    private val trafficLightViewModel = TrafficLightViewModel(navigator)
    private val adviceViewModel = GoalRegistViewModel(mapConfig2, bottomSheetController)
    private val blackBoxSwitch =
        MelneNoViewModel(
            driveState, driveEventHandler, cameraState, markerState,
            npGuideSignUseCase2, npCurrentRGDirectionUseCase,
        )
    private val parkingController =
        IndoorViewModel(driveState, cameraState, markerState, npCurrentRGDirectionUseCase)
    private val emergencyController2 =
        EmergencyPanelViewModel(bottomSheetController, mapConfig2, driveState)
    private val hudController = HudViewModel(driveState, indoorTracker, themeState.value != ThemeType.light)
    private val dialogPresenter = OppositeGuideViewModel(mapConfig2, bottomSheetController)
    private val floatingYugoController = YugoGuidanceViewModel(mapConfig2, driveState)
    private val mapController = MapViewModel(driveState, mapConfig, cameraState)
    private val prineVik =
        PrineVikViewModel(
            driveState, driveSource, themeState, markerState, jcPanel, npCurrentRGDirectionUseCase,
        )

    // Every child view model that extends GuideBaseViewModel, kept together so they can be handled
    // as a group.
    private val mapLayers: List<GuideBaseViewModel> = listOf(
        settingsLoader, mapStyleHandler, jcPanel, bottomContent, speedController, trafficSignViewModel,
        cardSelector, highwayPanel, searchCategoryController, markerSelector, toastController,
        trafficLightViewModel, adviceViewModel, blackBoxSwitch, parkingController,
        emergencyController2, hudController, dialogPresenter, floatingYugoController,
        mapController, prineVik,
    )

    // The mapping stays active for 5 s after the last subscriber leaves. The initial value comes
    // from the current driveState.
    private val uiModel: StateFlow<DriveUIModel> =
        driveState
            .map { DriveUIModel(it) }
            .distinctUntilChanged()
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), DriveUIModel(driveState.value))

    // With replay 1, a collector that subscribes late still gets the latest event. The result of
    // tryEmit on these flows is ignored.
    private val guideStartedEvents = MutableSharedFlow<Guidance>(replay = 1)

    private val guideEndedEvents = MutableSharedFlow<Guidance>(replay = 1)

    private val outOfRouteEvents = MutableSharedFlow<Guidance>(replay = 1)

    private val routeCheckEvents = MutableSharedFlow<Guidance>(replay = 1)

    private val routeChangedEvents = MutableSharedFlow<RouteChange2>(replay = 1)

    private val routeUnchangedEvents = MutableSharedFlow<Guidance>(replay = 1)

    // Starts as Empty and is updated only by a complete route update in collectFlows.
    private val routeInfoState = MutableStateFlow<DidUpdateRoute>(DidUpdateRoute.Empty)
    private val didUpdateRouteEvents = MutableSharedFlow<DidUpdateRoute>(replay = 1)

    private val driveSessionRunner = ResultEmitter()

    private var uiModeState: MutableStateFlow<UiMode> = MutableStateFlow(UiMode())

    private var loadJob: Job? = null
    private var elapsedTime = 0L
    var isLoading = MutableStateFlow(false)
    private var pendingViaPoi: NppPoi? = null

    private val navigationStarted = MutableStateFlow(false)
    // Kept as a field so the same instance can later be passed to removeObserver.
    private val indoorChangeObserver = Observer<Type2> { setStateType(it) }

    // Every collector runs in viewModelScope and is cancelled when the ViewModel is cleared.
    private fun collectFlows() {
        viewModelScope.launch {
            // reduce only returns when driveState completes, so this coroutine runs for the life
            // of viewModelScope. The first state goes only through onEach. After that, whatever
            // GuideStateChangeHandler returns becomes prevType for the next change, so that return
            // value must be the new state.
            driveState
                .onEach { TypeAssignLambda(this@DriveViewModel, it) }
                .reduce { prevType, newType -> GuideStateChangeHandler(this@DriveViewModel, prevType, newType) }
        }

        driveSessionRunner.resultFlow.onEach {
            setStateType(it)
        }.launchIn(viewModelScope)

        themeState
            .onEach {
                bottomContent.fetchTheme(it)
            }.launchIn(viewModelScope)

        // Refs keep the shown flag and the count across emissions, because the lambda is called
        // fresh each time.
        val locationGuideShown = Ref.BooleanRef()
        val locationGuideCount = Ref.IntRef()
        guidanceRepository.locationGuideFlow
            .onEach {
                LocationUpdateLambda(locationGuideCount, this, locationGuideShown, it)
            }.launchIn(viewModelScope)

        // distinctUntilChanged makes the toast fire only when the value turns true, and only if
        // car insurance is applied at that moment.
        val inValidWithErrorGPS = gpsTimerUseCase().InvalidWith20()
        inValidWithErrorGPS
            .distinctUntilChanged()
            .onEach {
                if (blackBoxSwitch.userInsState.value.isCarInsApplyOk() && it) {
                    toastController.showToast(DriveEvent.GPSFailInsuranceEvent)
                }
            }.launchIn(viewModelScope)

        guideRequestUseCase().onEach {
            it.onSuccess { didUpdatePair ->
                PerformanceMetrics.metricStop(PerformanceMetrics.metricHomeToDrive)
                PerformanceMetrics.metricStop(PerformanceMetrics.metricRouteResultToDrive)
                PerformanceMetrics.metricStop(PerformanceMetrics.metricSchemeToDrive)
                navigationStarted.value = true
                // Any pending panning job from a previous guide end is cancelled once guidance
                // starts again.
                loadJob?.cancel()
                loadJob = null
                guideStartedEvents.tryEmit(didUpdatePair)
            }
        }.launchIn(viewModelScope)

        guideEndedUseCase()
            .onEach { result ->
                result.onSuccess { guidance ->
                    sendEndPageView()
                    sendEndActionDrivePageView(DriveEndPage.DriveEndWay.EndWayType.ARRIVAL)
                    guideEndedEvents.tryEmit(guidance)
                    dialogPresenter.hide()
                    adviceViewModel.show()
                    startSafetyMode()
                    DriveStartSettings.setSafetyStartPage(SafetyGuide.Safety.SafetyStartScreen.ARRIVE)
                    sendNaviPageView()
                    prineVik.endPrineVikIfBiz(
                        onEnd = { toastController.showToast(DriveEvent.EndPrineVikEvent) },
                        onSend = {},
                    )

                    // The previous job is cancelled before a new one is launched, so at most one
                    // panning job runs.
                    loadJob?.cancel()
                    loadJob = null
                    loadJob = viewModelScope.launch {
                        panning()
                    }
                }
            }.launchIn(viewModelScope)

        outOfRouteUseCase()
            .onEach { result ->
                result.onSuccess { guidance ->
                    toastController.showToast(DriveEvent.OutOfRangeEvent)
                    dialogPresenter.hide()
                    markerSelector.hideSearchList()
                    floatingYugoController.showFloating()
                    // Out of route, the full-route, section-info and search views go back to the
                    // default state.
                    val value = driveState.value
                    if (
                        value is Type2.Drive.DriveFullRoute ||
                        value is Type2.Drive.DriveSectionInfo ||
                        value is Type2.Drive.DriveSearch
                    ) {
                        resetToDefault()
                    }
                    outOfRouteEvents.tryEmit(guidance)

                    // The refresh type is kept until the next route change or unchange sends one
                    // RefreshRoute event and resets it to NONE. A route error resets it without
                    // sending anything.
                    DriveStartSettings.directionIngRefreshRouteCache =
                        DirectionIngEvent.RefreshRoute.RefreshType.BREAKAWAY
                }
            }.launchIn(viewModelScope)

        checkingRouteChangeUseCase().onEach { result ->
            Timber.tag("godgod").e("checking route change")
            result.onSuccess { guidance ->
                routeCheckEvents.tryEmit(guidance)
                // A route check marks the next refresh as AUTO.
                DriveStartSettings.directionIngRefreshRouteCache =
                    DirectionIngEvent.RefreshRoute.RefreshType.AUTO
            }
        }.launchIn(viewModelScope)

        routeChangedUseCase()
            .onEach { result ->
                Timber.tag("godgod").e("routeChanged")
                result.onSuccess { data ->
                    val isViaAdd = toastController.cachedActionForToast == ViaOperation.ViaAddIfError
                    toastController.executeActionForToastIfRouteChanged(data)
                    pendingViaPoi = null

                    // After a via removal, pendingViaPoi is already cleared, but collapsing the
                    // sheet, hiding the dialog and emitting routeChangedEvents are all skipped.
                    if (isViaAdd) return@onSuccess

                    bottomContent.collapseIfExpand()
                    dialogPresenter.hide()
                    routeChangedEvents.tryEmit(data)

                    val cache = DriveStartSettings.directionIngRefreshRouteCache
                    if (cache != DirectionIngEvent.RefreshRoute.RefreshType.NONE) {
                        // true marks a changed route. The unchanged path below sends false.
                        analytics.sendClickEvent(DirectionIngEvent.RefreshRoute(true, DriveStartSettings.directionIngRefreshRouteCache))
                        DriveStartSettings.directionIngRefreshRouteCache =
                            DirectionIngEvent.RefreshRoute.RefreshType.NONE
                    }
                }
            }
            .launchIn(viewModelScope)

        routeUnChangedUseCase()
            .onEach { result ->
                Timber.tag("godgod").e("routeUnchanged")
                result.onSuccess { guidance ->
                    toastController.executeActionForToastIfRouteUnChanged()
                    pendingViaPoi = null
                    routeUnchangedEvents.tryEmit(guidance)

                    val cache = DriveStartSettings.directionIngRefreshRouteCache
                    if (cache != DirectionIngEvent.RefreshRoute.RefreshType.NONE) {
                        analytics.sendClickEvent(DirectionIngEvent.RefreshRoute(false, DriveStartSettings.directionIngRefreshRouteCache))
                        DriveStartSettings.directionIngRefreshRouteCache =
                            DirectionIngEvent.RefreshRoute.RefreshType.NONE
                    }
                }
            }
            .launchIn(viewModelScope)

        mapInitializer()
            .onEach { result ->
                Timber.tag("godgod").e("routeError \n - ${result.getOrNull()}")
                result
                    .onSuccess { error ->
                        DriveStartSettings.directionIngRefreshRouteCache =
                            DirectionIngEvent.RefreshRoute.RefreshType.NONE

                        // Any saved toast action is dropped first. Only the via-removal branch
                        // below saves ViaAddIfError again, for the following route change to see.
                        toastController.clearActionForToast()
                        val trip = navigationState.getTrip()
                        if (trip == null) {
                            reportError(error, true)
                        } else {
                            // Local copy so the null check holds for the lookup below.
                            val pendingPoi = pendingViaPoi
                            if (pendingPoi != null) {
                                // indexOfFirst gives -1 when the pending via is no longer in the
                                // trip. That case is reported as a plain error.
                                val viaIndex = trip.vias.indexOfFirst { it.equalsPoi(pendingPoi) }
                                if (viaIndex < 0) {
                                    reportError(error, true)
                                } else if (error.code == ErrorCode.R20013) {
                                    reportError(
                                        error,
                                        true,
                                        CancelViaAction(this, trip, viaIndex),
                                    )
                                } else {
                                    // The via that was just added made the route fail, so it is taken out again
                                    toastController.saveActionForToast(ViaOperation.ViaAddIfError)
                                    // The sound state and the toast action are set before
                                    // removeVia, so they are already in place when the reroute
                                    // from the removal reports back.
                                    voiceGuide.setNPStateForSDKVoiceGuide(RouteRequestState.STATE_CANCEL_VIA_IF_ERROR)
                                    trip.removeVia(viaIndex)
                                    reportError(error, true)
                                }
                            } else {
                                reportError(error, true)
                            }
                        }
                    }

                // A failed result never reaches onSuccess above. It is recorded and reported as an
                // unknown error, so every emission of this flow ends in an error report.
                if (result.isFailure) {
                    val error = createUnknownError()
                    analytics.sendRecordException(error)
                    reportError(error, true)
                }
            }.launchIn(viewModelScope)

        startGuideAfterDidUpdateAndLocationUseCase()
            .onEach { pair ->
                didUpdateRouteEvents.tryEmit(pair.second)
            }.launchIn(viewModelScope)

        driveAnalytics()
            .onEach { result ->
                run {
                    // Each missing piece (failure, no routes, no drKey, no trip) silently skips
                    // the whole update. routeInfoState and DriveLogInfo change only when all are
                    // present.
                    if (!result.isSuccess()) return@run
                    val didUpdateRoute = (result as Outcome.Success<DidUpdateRoute>).value
                    Timber.tag("godgod").e("didUpdateRoute")
                    val route = didUpdateRoute.routes.firstOrNull() ?: return@run
                    val drKey = route.drKey ?: return@run
                    val trip = navigationState.getTrip() ?: return@run
                    adviceViewModel.saveTrip(trip)
                    cardSelector.fetchRoutes(didUpdateRoute.routes)
                    // first() cannot throw here, because firstOrNull above already returned early
                    // on an empty list.
                    markerSelector.setRoute(didUpdateRoute.routes.first())
                    DriveLogInfo.setDrKey(drKey)
                    DriveLogInfo.setLocation(trip.goal, trip.vias)
                    routeInfoState.value = didUpdateRoute
                }
            }.launchIn(viewModelScope)

        npCurrentRGDirectionUseCase()
            .onEach { result ->
                result.onSuccess { list ->
                    dataLoader.fetchData(list)
                    hudController.fetchRgData(list)
                }
            }.launchIn(viewModelScope)

        // Failures are filtered out, so getOrThrow below does not throw.
        npBottomUseCase()
            .filter { it.isSuccess }
            .onEach { result ->
                bottomContent.fetchBottom(result.getOrThrow())
                hudController.fetchBottom(result.getOrThrow())
            }.launchIn(viewModelScope)

        // launchIn(this) makes the collection a child of this launched coroutine.
        viewModelScope.launch {
            navigator()
                .map { it.getOrNull() }
                .onEach { trafficLightViewModel.fetchData(it) }
                .launchIn(this)
        }

        indoorTracker()
            .onEach { result ->
                result.onSuccess { info ->
                    settingsLoader.fetchData(info)
                }
            }.launchIn(viewModelScope)

        mapState()
            .onEach { result ->
                jcPanel.fetchState(result.getOrNull())
            }.launchIn(viewModelScope)

        viewModelScope.launch {
            driveEventHandler.flow().collect { gpsStatus ->
                hudController.fetchGpsStatus(gpsStatus)
            }
        }

        // combine emits only after all four sources have produced a value.
        viewModelScope.launch {
            combine(
                npBottomUseCase(),
                gpsTimerUseCase(),
                getMapUiState().map { it.isPanning },
                blackBoxSwitch.userInsState,
            ) { bottom, gpsTimer, isPanning, insState ->
                MelneNoDriveState(bottom, gpsTimer, isPanning, insState)
            }.collect { blackBoxSwitch.fetchDriveState(it) }
        }

        gpsState()
            .onEach { result ->
                speedController.fetchData(result.getOrNull())
                hudController.fetchLane(result.getOrNull())
            }.launchIn(viewModelScope)

        mapCache()
            .onEach { result ->
                mapStyleHandler.fetchData(result.getOrNull())
                hudController.fetchHipassLane(result.getOrNull())
            }.launchIn(viewModelScope)

        npGuideSignUseCase2()
            .onEach { result ->
                trafficSignViewModel.fetchData(result.getOrNull())
                hudController.fetchGuideSigns(result.getOrNull())
            }
            .distinctUntilChangedBy { it.getOrNull()?.firstOrNull()?.code }
            .onEach { result ->
                val code = result.getOrNull()?.firstOrNull()?.code
                if (code == SafetyCode.SafetyCodeSpeedViolationSectionInOnlyCamera) {
                    toastController.showToast(DriveEvent.SpeedViolationCameraEvent)
                }
            }.launchIn(viewModelScope)

        mapConfig()
            .onEach { result ->
                highwayPanel.fetchData(result.getOrNull())
            }.launchIn(viewModelScope)

        // mapNotNull drops failed route updates, so nothing is drawn until the first successful
        // one. Full-route and section-info views prefer routesForMap, the normal, search and
        // detail views use the guided routes, and every other state clears the routes.
        combine(
            driveState,
            driveAnalytics().mapNotNull { (it as? Outcome.Success<DidUpdateRoute>)?.value?.routes },
            cardSelector.routesForMap,
        ) { type, routes, routesForMap -> Triple(type, routes, routesForMap) }
            .distinctUntilChanged()
            .onEach { (type, routes, routesForMap) ->
                if (type is Type2.Drive.DriveFullRoute || type is Type2.Drive.DriveSectionInfo) {
                    mapController.setRoute(routesForMap ?: routes)
                } else if (
                    type is Type2.Drive.DrivingNormal ||
                    type is Type2.Drive.DriveSearch ||
                    type is Type2.Drive.DriveDetail
                ) {
                    mapController.setRoute(routes)
                } else {
                    mapController.setRoute(emptyList())
                }
            }.launchIn(viewModelScope)

        // Markers follow the first route of whichever list the map shows.
        val routeForMarkers =
            combine(
                driveState,
                driveAnalytics().mapNotNull { (it as? Outcome.Success<DidUpdateRoute>)?.value?.routes },
                cardSelector.routesForMap,
            ) { type, routes, routesForMap -> Triple(type, routes, routesForMap) }
                .distinctUntilChanged()
                .map { (_, routes, routesForMap) -> (routesForMap ?: routes).firstOrNull() }
        val locationForMarkers =
            combine(
                driveState,
                guidanceRepository.locationGuideFlow.map { it.location },
                cardSelector.locationForMap,
            ) { type, location, locationForMap -> Triple(type, location, locationForMap) }
                .distinctUntilChanged()
                .map { (type, location, locationForMap) ->
                    if (type == Type2.Drive.DriveFullRoute || type == Type2.Drive.DriveSectionInfo) {
                        locationForMap ?: location
                    } else {
                        location
                    }
                }
        combine(driveState, navigationStarted, routeForMarkers) { type, isStarted, route ->
            Triple(type, isStarted, route)
        }
            .mapNotNull { (type, isStarted, route) ->
                val trip = navigationState.getTrip()
                // Markers need a Drive state, a started guidance, a route and a trip. While any is
                // missing, mapNotNull emits nothing, and the combine below keeps its last marker
                // triple.
                if (type is Type2.Drive && isStarted && route != null && trip != null) {
                    Triple(type, trip.toRouteMarkers(), route)
                } else {
                    null
                }
            }
            .combine(locationForMarkers) { markers, location -> markers to location }
            .distinctUntilChanged()
            .onEach { (markers, location) ->
                val (type, markerList, route) = markers
                // Nothing is drawn until a location is known.
                if (location == null) return@onEach
                mapController.updateRouteMarkers(type, route, markerList, location)
            }.launchIn(viewModelScope)

        // Outside Preview, positions come from bottomSheetController. In Preview, the
        // routeCalculator collectors below take over with the same handling.
        bottomSheetController()
            .filter { driveState.value !is Type2.Preview }
            .onEach { result ->
                result.onSuccess { position ->
                    if (driveState.value.isDefault()) {
                        // The around-search request is only made in the default state.
                        requestAroundSearchThrottled(searchCategoryController.data.value.selectedSearchType)
                    }
                    parkingController.setIndoorInfoData(position.indoorInfo)
                    markerSelector.updateRoutePoiWithCurrentPosition(position)
                }
            }.launchIn(viewModelScope)

        bottomSheetController()
            .mapNotNull { it.getOrNull() }
            .distinctUntilChanged()
            .combine(isLoading) { position, forceMove -> position to forceMove }
            .filter { driveState.value !is Type2.Preview }
            .onEach { (position, forceMove) ->
                val isDefault = stateType.value.isDefault()
                // A map update right after a state change also moves the camera
                val shouldMove = forceMove || isDefault && System.currentTimeMillis() - elapsedTime < 300L
                // toInt() drops the fraction toward zero: 123.7 becomes 123.0 and -4.6 becomes
                // -4.0.
                val x = position.x.toInt().toFloat()
                val y = position.y.toInt().toFloat()
                mapController.handleNPMap(position.copy(x = x, y = y), shouldMove, isDefault)
            }.launchIn(viewModelScope)

        combine(
            bottomSheetController().mapNotNull { it.getOrNull()?.location },
            cardSelector.locationForMap,
        ) { location, locationForMap -> location to locationForMap }
            .distinctUntilChanged()
            .filter { driveState.value !is Type2.Preview }
            .onEach { (location, locationForMap) ->
                val value = stateType.value
                // Same location choice as locationForMarkers, but read from stateType.
                if (value != Type2.Drive.DriveFullRoute && value != Type2.Drive.DriveSectionInfo) {
                    mapController.setLocation(location)
                } else {
                    mapController.setLocation(locationForMap ?: location)
                }
            }.launchIn(viewModelScope)

        routeCalculator()
            .filter { driveState.value is Type2.Preview }
            .onEach { result ->
                result.onSuccess { position ->
                    if (driveState.value.isDefault()) {
                        requestAroundSearchThrottled(searchCategoryController.data.value.selectedSearchType)
                    }
                    parkingController.setIndoorInfoData(position.indoorInfo)
                    markerSelector.updateRoutePoiWithCurrentPosition(position)
                }
            }.launchIn(viewModelScope)

        routeCalculator()
            .mapNotNull { it.getOrNull() }
            .distinctUntilChanged()
            .combine(isLoading) { position, forceMove -> position to forceMove }
            .filter { driveState.value is Type2.Preview || !navigationStarted.value }
            .onEach { (position, forceMove) ->
                val isDefault = stateType.value.isDefault()
                val shouldMove = forceMove || isDefault && System.currentTimeMillis() - elapsedTime < 300L
                if (driveState.value is Type2.Preview) {
                    val x = position.x.toInt().toFloat()
                    val y = position.y.toInt().toFloat()
                    mapController.handleNPMap(position.copy(x = x, y = y), shouldMove, isDefault)
                    mapController.setLocation(position.location)
                } else {
                    mapController.handleNPMap(position, shouldMove, isDefault)
                    mapController.setLocation(position.location)
                }
            }.launchIn(viewModelScope)

        parkingController.firstIndoorDataEvent
            .onEach { mapController.clearGuideLine() }
            .launchIn(viewModelScope)

        // The goal is read again from the trip on each route update. It starts as null.
        val goalState =
            driveAnalytics()
                .map { navigationState.getTrip()?.goal }
                .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)
        // The tuple is compared as a whole, so the car icon is redrawn only when one of the six
        // inputs changes.
        combine6(
            gpsTimerUseCase().map { it.isGpsLost }.distinctUntilChanged(),
            driveState,
            themeState,
            uiModeState.map { it.isPortrait }.distinctUntilChanged(),
            uiModel.map { it.isPreview }.distinctUntilChanged(),
            goalState,
        ) { isGpsLost, type, theme, isPortrait, isPreview, goal ->
            Tuple6(isGpsLost, type, theme, isPortrait, isPreview, goal)
        }
            .distinctUntilChanged()
            .onEach { (isGpsLost, type, theme, isPortrait, isPreview, goal) ->
                updateCarIcon(isGpsLost, type, isPortrait, theme, isPreview, goal)
            }.launchIn(viewModelScope)

        trafficLightViewModel.markerModel
            .onEach { mapController.setCitsMarker(it) }
            .launchIn(viewModelScope)

        // observeForever has no lifecycle owner. The observer stays registered until
        // removeObserver is called with this same indoorChangeObserver instance.
        parkingController.indoorChangeType.observeForever(indoorChangeObserver)

        parkingController.indoorSelectFloor
            .onEach { floor ->
                mapController.setIndoorFloor(floor)
                parkingController.setIndoorInfoData(floor)
                val indoorInfo = parkingController.indoorInfo.value
                // Place markers and the guide line are shown only when the selected floor is the
                // current indoor floor. Any other floor clears them.
                if (floor == indoorInfo?.floorName) {
                    val markerData = parkingController.indoorPlaceMarkerData.value
                    if (markerData is IndoorPlaceMarkersState.Loaded) {
                        showIndoorMarkers(markerData)
                        setGuideLineVisible(parkingController.indoorPlaceMarkerGuideLineData.value != null)
                    }
                } else {
                    clearIndoorMarkers()
                    setGuideLineVisible(false)
                }
            }.launchIn(viewModelScope)

        parkingController.indoorParkingPoint.asFlow()
            .onEach { pair ->
                if (pair != null) {
                    moveCamera(pair.second, 0.4f)
                    mapController.setIndoorParking(pair.first)
                }
            }.launchIn(viewModelScope)

        parkingController.showChangeIndoorDialog.asFlow()
            .onEach { show ->
                if (show) {
                    dialogPresenter.showChangeIndoorDialog()
                }
            }.launchIn(viewModelScope)

        oppositeGuideUseCase()
            .onEach { result ->
                result.onSuccess { oppositeGuide ->
                    if (driveState.value is Type2.Drive) {
                        dialogPresenter.showOppositeGuideDialogIfNeeded(oppositeGuide)
                    }
                }
            }.launchIn(viewModelScope)

        // A failed update clears the floating list rather than keeping stale entries.
        yugoUseCase()
            .onEach { result ->
                result
                    .onSuccess { list -> floatingYugoController.setYugo(list) }
                    .onFailure { floatingYugoController.setYugo(emptyList()) }
            }.launchIn(viewModelScope)

        yugoEmergencyUseCase()
            .onEach { result ->
                emergencyController2.fetchData(result.getOrNull())
            }.launchIn(viewModelScope)

        markerSelector.searchInfoState
            .onEach { dialogPresenter.handlePoiDetail(it) }
            .launchIn(viewModelScope)

        markerSelector.searchInfoState
            .map { it.position }
            .distinctUntilChanged()
            .filterNotNull()
            .onEach { position ->
                mapController.moveCamera(
                    position,
                    anchor = if (uiModeState.value.isPortrait) ScreenAnchor(0.5f, 0.4f) else ScreenAnchor(0.7f, 0.5f),
                )
            }.launchIn(viewModelScope)

        // The picking marker exists only while the POI detail marker is selected.
        // distinctUntilChanged keeps show and clear from repeating for the same position.
        markerSelector.searchInfoState
            .combine(markerSelector.poiDetailMarkerSelected) { state, selected -> state to selected }
            .map { (state, selected) -> if (selected) state.position else null }
            .distinctUntilChanged()
            .onEach { position ->
                if (position != null) {
                    showPickingMarker(position.toPickingMarker())
                } else {
                    clearPickingMarker()
                }
            }.launchIn(viewModelScope)

        busLaneUseCase()
            .onEach { result ->
                result.onSuccess { busLane ->
                    toastController.showToast(
                        if (busLane.usable) DriveEvent.BusLaneUsableEvent else DriveEvent.BusLaneUnusableEvent,
                    )
                }
            }.launchIn(viewModelScope)
    }
}
