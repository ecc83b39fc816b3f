/*
 * Backs the section-info screen of a route result. It builds a list of route sections from the
 * selected route card and exposes flows that pair that list with the shared route state for map,
 * road and marker drawing. Map input, picking a start, via or goal point, and the start-drive flow
 * are all handled here. Trip and route state live in the shared DriveStartController. This class
 * keeps only the section UI model and sends one-shot events, and it ignores map input, back
 * presses and shared effects unless the section-info state is current.
 */
package app.home.route

import app.livedata.updateEvent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.torravan.ApiContainer
import tuple.FiveTuple
import app.config.server.GeoPoint
import app.error.ErrorCode
import app.error.createNPError
import app.error.createNetworkError
import app.guide.model.RouteAvoidType
import app.guide.model.RoutePriority
import app.livedata.LiveDataHelper
import app.map.layer.PlaceLayerItem
import map.layer2.MapPlaceItem
import app.map6.TrackingMode
import app.mapstate.MapSheetState
import app.mapstate.isPicking
import app.mapstate.isSectionInfo
import app.navigation.model.sectionInfoList
import app.place.PlaceInfo
import app.res2.StringIds
import app.route.events.DismissDialog
import app.route.events.MapMoveStarted
import app.route.events.MapRotateChanged
import app.route.events.OnClickDone
import app.route.events.OnClickSectionInfoItem
import app.route.events.OnConfigurationChanged
import app.route.events.OnDriveStartAfterEvent
import app.route.events.ResumeNavigation
import app.route.events.RouteResultActivityEvent
import app.route.events.ShowChangedSchemeGoalPopup
import app.route.events.ShowCustomToast
import app.route.events.ShowDriveFerryErrorDialog
import app.route.events.ShowErrorDialog
import app.route.events.ShowMap
import app.route.events.StopNavigation
import app.route.filter.ResourceProvider
import app.route.filter.RouteResultTiaraLogger
import app.route.filter.checkDuplicated
import app.route.list.SectionInfoItem
import app.route.result.SectionInfoUiModel
import app.route2.NppPoi
import app.route2.NpRoute
import app.route2.RouteOption2
import app.route2.appendAvoid
import app.route2.getRecommendedRouteOptionList
import app.route4.RouteResult
import app.route4.RouteResultBottomSheet
import app.route4.RouteResultFullRoute
import app.route4.TripData
import app.route4.getEnd
import app.route4.getPoi
import app.route4.getStart
import app.route4.getVias
import app.route4.poi
import app.trip.TripClickHandler
import app.trip.TripEditor
import com.brisavik.navi.drive.sdk.domain.model.NPError
import com.brisavik.navi.home.util.toNPPoi
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import map.camera.MapEvent
import org.koin.core.component.KoinComponent
import trip.listener.MapEventListener
import trip.listener.TripEventListener


/**
 * All trip, route, card and navigation state is read from and written to
 * routeResultSharedViewModel. Only the section UI model and the UI events sent from here are owned
 * by this class.
 */
class RouteResultViewModel2(
    private val contextManager: ResourceProvider,
    private val routeResultLogger: RouteResultTiaraLogger,
    private val pluginContext: ApiContainer,
    private val routeResultSharedViewModel: DriveStartController,
    private val melneNoViewModel: MelneNoViewModel
    ) : ViewModel(), LiveDataHelper, KoinComponent {

    private val selector: TripEditor = TripEditor()
    private val dataStore: TripClickHandler = TripClickHandler()

    /**
     * One-shot UI events such as dialogs, toasts, map move and rotate notices and navigation
     * signals are all posted here through updateEvent.
     */
    val activityEvent = createEventLiveData<RouteResultActivityEvent>()
    /**
     * This flow has no replay or buffer, so emit suspends until collectors take the value, and a
     * value emitted while nothing collects is dropped. Callers therefore emit from a launched
     * coroutine.
     */
    private val _collapseBottomSheet = MutableSharedFlow<Any>()
    val collapseBottomSheet: SharedFlow<Any> = _collapseBottomSheet.asSharedFlow()

    /**
     * WhileSubscribed(5000) keeps the upstream alive for five seconds after the last collector
     * leaves, so a quick resubscribe, such as after rotation, reuses the current value. The value
     * stays null until the shared state first emits.
     */
    val viewState =
        routeResultSharedViewModel.routeResultState.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    /**
     * The picking handlers read this value once when they run and stop if it is null, so there is
     * no trip to edit.
     */
    val tripData = routeResultSharedViewModel.tripUIModel
    /**
     * The init block rebuilds this value each time the selected card or route state emits, and
     * every item starts unselected. Only onClickItem changes which item is selected.
     */
    private val _sectionInfoUi = MutableStateFlow<SectionInfoUiModel?>(null)
    val sectionInfoUIModel: StateFlow<SectionInfoUiModel?> =
        _sectionInfoUi.asStateFlow()

    internal val teslaOption = routeResultSharedViewModel.teslaOption

    /**
     * A missing summary maps to null and is filtered out, so collectors keep the last route
     * instead of getting a null. The result is a (route, viewState) pair.
     */
    val routeData = combine(_sectionInfoUi, routeResultSharedViewModel.routeResultState) { sectionInfo, viewState ->
        sectionInfo?.summary?.route?.let { npRoute -> npRoute to viewState }
    }.filterNotNull().distinctUntilChanged()

    /**
     * This follows the same pattern as routeData but carries the summary's road list. An empty
     * model emits nothing.
     */
    val roadData = combine(_sectionInfoUi, routeResultSharedViewModel.routeResultState) { sectionInfo, viewState ->
        sectionInfo?.summary?.let { summary -> summary.roadList to viewState }
    }.filterNotNull().distinctUntilChanged()

    /**
     * Unlike routeData and roadData, this flow is not null-filtered. When no item is selected, or
     * the model is cleared, it emits (null, viewState) so collectors can clear a shown section.
     */
    val sectionData = combine(
        _sectionInfoUi.map { it?.sectionInfos?.find { item -> item.isSelected } },
        routeResultSharedViewModel.routeResultState
    ) { selectedItem, viewState ->
        selectedItem to viewState
    }.distinctUntilChanged()

    /**
     * Each source is deduplicated first (a route without a trip is skipped), so a fullRouteFlow change that touches neither trip nor
     * preRoute does not re-emit. Nothing is emitted until all five sources have produced a value.
     */
    val tripMarkerData = combine(
        routeResultSharedViewModel.fullRouteFlow.map { it?.trip }.filterNotNull().distinctUntilChanged(),
        routeResultSharedViewModel.fullRouteFlow.map { it?.preRoute }.distinctUntilChanged(),
        routeResultSharedViewModel.routeResultState.distinctUntilChanged(),
        routeResultSharedViewModel.cardUIModel.state.map { it?.selectedCardItem }.distinctUntilChanged(),
        teslaOption
    ) { trip, preRoute, viewState, selectedItem, teslaOption ->
        FiveTuple(trip, preRoute, viewState, selectedItem, teslaOption)
    }.distinctUntilChanged()

    /**
     * Only the back callback has an effect, and it goes through onBackPressed, which does nothing
     * outside the section-info state.
     */
    val tripViewEvent = object : TripEventListener {
        override fun onClickAddVia() {}
        override fun onClickBack() = onBackPressed()
        override fun onClickRemoveVia(position: Int, yugoDisable: Boolean) {}
        override fun onClickShare() {}
        override fun onClickSwapTrip() {}
        override fun onClickTrip(position: Int) {}
        override fun onClickTripCollapseHandle() {}
        override fun onClickTripExpandHandle() {}
        override fun onDragStart() {}
        override fun onDropTrip(prePosition: Int, curPosition: Int) {}
    }

    /**
     * Each callback first checks isCurrentStateSectionInfo, so map input that arrives while
     * another sheet state is current is ignored by this ViewModel.
     */
    val mapViewEvent = object : MapEventListener {
        override fun onChangeTrackingMode(trackingMode: TrackingMode) {
            if (!isCurrentStateSectionInfo) return
        }

        override fun onMapClick() {
            if (!isCurrentStateSectionInfo) return
            handleMapClick()
        }

        override fun onMapInfoWindowClick(event: MapEvent.InfoWindowClickEvent) {
            if (!isCurrentStateSectionInfo) return
        }

        override fun onMapLongClick(event: MapEvent.MapLongClickEvent) {
            if (!isCurrentStateSectionInfo) return
            handleMapLongClick(event)
        }

        override fun onMapMarkerClick(event: MapEvent.LabelClickEvent) {
            if (!isCurrentStateSectionInfo) return
            handleMarkerClick(event)
        }

        override fun onMapMoveEnd(event: MapEvent.CameraMoveEndEvent) {
            if (!isCurrentStateSectionInfo) return
        }

        override fun onMapMoveStart(event: MapEvent.MapMoveStartEvent) {
            if (!isCurrentStateSectionInfo) return
            updateEvent(activityEvent, MapMoveStarted(event))
            // The move-start event is posted to the activity before it is logged with the current
            // state.
            routeResultLogger.sendNewTiaraMapMoveStart(currentState, event)
        }

        override fun onMapPoiClick(event: MapEvent.PoiClickEvent) {
            if (!isCurrentStateSectionInfo) return
            handlePoiClick(event)
        }

        override fun onMapRadiusChanged(radian: Double) {
            if (!isCurrentStateSectionInfo) return
            updateEvent(activityEvent, MapRotateChanged(radian))
        }

        override fun onMapResized() {
            if (!isCurrentStateSectionInfo) return
            updateEvent(activityEvent, ShowMap)
        }
    }

    /** 현재 모드/ViewState 접근 */
    val currentState: MapSheetState
        get() = routeResultSharedViewModel.currentState

    /**
     * The value is recomputed from the shared controller on every read, so every guard sees the
     * state at call time.
     */
    val isCurrentStateSectionInfo: Boolean
        get() = currentState.isSectionInfo()


    init {
        // The route state value is ignored (it is destructured as _). It is combined in only so
        // that any route state emission rebuilds the model from the current card, which also
        // clears the section selection.
        combine(
            routeResultSharedViewModel.cardUIModel.state.map { it?.selectedCardItem }.distinctUntilChanged(),
            routeResultSharedViewModel.routeResultState
        ) { cardModel, viewState ->
            cardModel to viewState
        }.onEach { (cardModel, _) ->
            val summary = cardModel?.summary
            // A card without a summary clears the model. routeData and roadData then stop
            // emitting, while sectionData emits a null selection.
            if (summary == null) {
                _sectionInfoUi.value = null
                return@onEach
            }
            // Each section from the route's sectionInfoList becomes an item with isSelected =
            // false.
            _sectionInfoUi.value = SectionInfoUiModel(
                summary = summary,
                sectionInfos = summary.route.sectionInfoList().map { SectionInfoItem(it, false) }
            )
        }.launchIn(viewModelScope)

        // Shared events are handled only while the section info screen is shown
        routeResultSharedViewModel.event
            .filter { isCurrentStateSectionInfo }
            .onEach {
                // Loading start and end become ResumeNavigation and StopNavigation, and toast
                // effects become a custom toast. All other effect types are ignored here.
                when (it) {
                    is DriveStartController.RouteEffect.ShowLoading -> updateEvent(activityEvent, ResumeNavigation)
                    is DriveStartController.RouteEffect.ShowErrorDialog -> showErrorDialog(it.npError, it.strategy)
                    is DriveStartController.RouteEffect.ShowToast -> showTripErrorDialog(it.type)
                    is DriveStartController.RouteEffect.HideLoading -> updateEvent(activityEvent, StopNavigation)
                    else -> {}
                }
            }.launchIn(viewModelScope)
    }

    /**
     * A via point can be added unless the current trip has exactly 3 vias. For example,
     * tripViaCount 2 gives true and 3 gives false, and a null trip gives true because null == 3 is
     * false.
     */
    private fun createPickingItem(
        markerItem: MapPlaceItem? = null,
        poiId: String?,
        wgs84: GeoPoint,
        onClickStart: (PlaceInfo) -> Unit,
        onClickVia: (PlaceInfo) -> Unit,
        onClickGoal: (PlaceInfo) -> Unit
    ) = RouteResultBottomSheet(
        markerItem = markerItem,
        poiId = poiId,
        wgs84 = wgs84,
        isViaAvailable = !(tripData.value?.tripViaCount == 3),
        onClickStart = onClickStart,
        onClickVia = onClickVia,
        onClickGoal = onClickGoal
    )

    /**
     * The result may be null, and every caller returns early in that case.
     */
    private fun getCurrentFullRoute() = routeResultSharedViewModel.currentFullRoute

    /**
     * While picking, the click is handed to the shared controller and nothing else happens.
     * Otherwise it marks the action done, logs it and asks the bottom sheet to collapse.
     */
    private fun handleMapClick() {
        if (currentState.isPicking()) {
            routeResultSharedViewModel.mapClickForState()
            return
        }
        updateEvent(activityEvent, OnClickDone)
        routeResultLogger.sendNewTiaraMapClick(currentState)
        viewModelScope.launch {
            _collapseBottomSheet.emit(Any())
        }
    }

    /**
     * A long-pressed spot has no POI id, so each action copies the place name into addr before
     * conversion. The trip item then shows the name as its address.
     */
    private fun handleMapLongClick(event: MapEvent.MapLongClickEvent) {
        val bottomSheetItem = createPickingItem(
            poiId = null,
            wgs84 = event.wgs84,
            onClickStart = { poi -> setStartPoint(poi.copy(addr = poi.name).toNPPoi()) },
            onClickVia = { poi -> addViaPoint(poi.copy(addr = poi.name).toNPPoi()) },
            onClickGoal = { poi -> setEndPoint(poi.copy(addr = poi.name).toNPPoi()) }
        )
        routeResultSharedViewModel.picking(bottomSheetItem, event)
        routeResultLogger.sendNewTiaraMapLongClick(currentState)
        routeResultLogger.sendNewTiaraPicking(currentState)
    }

    /**
     * Battery markers never open a picking sheet.
     */
    private fun handleMarkerClick(event: MapEvent.LabelClickEvent) {
        if (event.markerItem is PlaceLayerItem.BatteryItem) return

        val markerItem = event.markerItem
        val placeId = markerItem.mapPlaceInfo.poiId
        // A marker whose place has no poiId gets the same name-as-address copy as a long press. A
        // marker with a poiId is converted unchanged.
        val bottomSheetItem = createPickingItem(
            markerItem = markerItem,
            poiId = placeId,
            wgs84 = markerItem.mapPlaceInfo.wgs84,
            onClickStart = { poi ->
                setStartPoint(
                    if (placeId == null) poi.copy(addr = poi.name).toNPPoi() else poi.toNPPoi()
                )
            },
            onClickVia = { poi ->
                addViaPoint(
                    if (placeId == null) poi.copy(addr = poi.name).toNPPoi() else poi.toNPPoi()
                )
            },
            onClickGoal = { poi ->
                setEndPoint(
                    if (placeId == null) poi.copy(addr = poi.name).toNPPoi() else poi.toNPPoi()
                )
            }
        )
        routeResultSharedViewModel.picking(bottomSheetItem, event)

        // Only PlaceLayerItem markers are logged. Other MapPlaceItem types still open the sheet
        // above.
        if (markerItem !is PlaceLayerItem) return

        routeResultLogger.sendNewTiaraMapMarkerClick(currentState, markerItem = markerItem)
    }

    /**
     * A duplicate shows a toast and leaves the trip unchanged. Otherwise the steps run in order:
     * log, store the new trip in the shared controller, pop back to the map or grid, then request
     * a route with updatedTrip. The trip is passed directly rather than read again from tripData.
     */
    private fun setEndPoint(poi: NppPoi) {
        viewModelScope.launch {
            val trip = tripData.value ?: return@launch
            // The goal's index is passed as lastIndex, so a 3-item trip gives index 2. The list is
            // a copy made by toMutableList, so checkDuplicated cannot change the trip's own list.
            val isDuplicated = checkDuplicated(poi, trip.tripItemList.lastIndex, trip.tripItemList.toMutableList())

            if (isDuplicated) {
                showTripErrorDialog(RouteResult.RouteStatus.TripContinuousDuplicated)
                return@launch
            }

            val updatedTrip = trip.updateEnd(poi)

            routeResultLogger.sendNewTiaraPickingEnd(currentState)
            routeResultSharedViewModel.updateTripData(updatedTrip)
            routeResultSharedViewModel.onBackPressUntilMapOrGrid()
            requestRoute(updatedTrip, false)
        }
    }

    private fun setStartPoint(poi: NppPoi) {
        viewModelScope.launch {
            val trip = tripData.value ?: return@launch
            // Index 0 is the start position, so the new point is checked where the start would go.
            val isDuplicated = checkDuplicated(poi, 0, trip.tripItemList.toMutableList())
            if (isDuplicated) {
                showTripErrorDialog(RouteResult.RouteStatus.TripContinuousDuplicated)
                return@launch
            }

            val updatedTrip = trip.updateStart(poi)
            routeResultLogger.sendNewTiaraPickingStart(currentState)
            routeResultSharedViewModel.updateTripData(updatedTrip)
            routeResultSharedViewModel.onBackPressUntilMapOrGrid()
            requestRoute(updatedTrip, false)
        }
    }

    /**
     * This follows the same sequence as setEndPoint, but the trip gains a via point instead of a
     * new goal. The duplicate check is made against lastIndex.
     */
    private fun addViaPoint(poi: NppPoi) {
        viewModelScope.launch {
            val trip = tripData.value ?: return@launch
            val tripItems = trip.tripItemList.toMutableList()
            val isDuplicated = checkDuplicated(poi, tripItems.lastIndex, tripItems)
            if (isDuplicated) {
                showTripErrorDialog(RouteResult.RouteStatus.TripContinuousDuplicated)
                return@launch
            }

            val updatedTrip = trip.addVia(poi)
            routeResultLogger.sendNewTiaraPickingVia(currentState)
            routeResultSharedViewModel.updateTripData(updatedTrip)
            routeResultSharedViewModel.onBackPressUntilMapOrGrid()
            requestRoute(updatedTrip, false)
        }
    }

    /**
     * POI clicks carry an id, so the picked place is converted without the address substitution
     * used for long presses.
     */
    private fun handlePoiClick(event: MapEvent.PoiClickEvent) {
        val bottomSheetItem = createPickingItem(
            poiId = event.poiId,
            wgs84 = event.wgs84,
            onClickStart = { poi -> setStartPoint(poi.toNPPoi()) },
            onClickVia = { poi -> addViaPoint(poi.toNPPoi()) },
            onClickGoal = { poi -> setEndPoint(poi.toNPPoi()) }
        )
        routeResultSharedViewModel.picking(bottomSheetItem, event)
        routeResultLogger.sendNewTiaraMapPoiClick(currentState)
    }

    /**
     * The result is true whenever the deep-link scheme exists and has any connInfo.
     */
    private fun hasDeepLinkConnInfo(): Boolean = when (routeResultSharedViewModel.deepLinkScheme?.connInfo) {
        null -> false
        else -> true
    }

    /**
     * The network is checked before anything else, and an offline device gets the network error
     * dialog and no request.
     */
    private suspend fun requestRoute(tripData: TripData, yugoDisable: Boolean = false) {
        if (!contextManager.isConnectNetwork()) {
            showErrorDialog(createNetworkError())
            return
        }
        // Options from the current full route are reused when one exists, so a new request keeps
        // the route options already shown. With yugoDisable true, RouteAvoidRoadEvent is appended
        // to that list.
        val routeList = (getCurrentFullRoute()?.routeOptionList ?: getRecommendedRouteOptionList()).let {
            when (yugoDisable) {
                true -> it.appendAvoid(RouteAvoidType.RouteAvoidRoadEvent)
                else -> it
            }
        }

        // A trip with fewer than two items has no start-goal pair, so no request is sent.
        if (tripData.tripItemList.size <= 1) {
            showErrorDialog(createNetworkError())
            return
        }

        val start: NppPoi = tripData.tripItemList.getStart().poi
        val end: NppPoi = tripData.tripItemList.getEnd().poi
        // checkNotNull throws IllegalStateException if any via item has a null poi.
        val via = tripData.tripItemList.getVias().map { checkNotNull(it.poi) }

        routeResultSharedViewModel.requestRoute(start, end, via, routeList)
    }

    /**
     * The dialog cannot be cancelled. The caller's callback is attached as the negative action,
     * and both button texts and the message come from the resource provider.
     */
    private fun showFerryGuideDialog(onClickNegative: () -> Unit) {
        val dialogEvent = ShowDriveFerryErrorDialog(
            npError = createNPError(
                errorCode = ErrorCode.R20415,
                msg = contextManager.getString(StringIds.msg_ferry_guide_included)
            ),
            onClickNegative = onClickNegative,
            negativeText = contextManager.getString(StringIds.label_cancel_directions),
            positiveText = contextManager.getString(StringIds.label_continue_directions),
            isCancelable = false
        )
        updateEvent(activityEvent, dialogEvent)
    }

    /**
     * Each retry callback reads tripUIModel when it is clicked, not when the dialog is built, so
     * it requests a route for the trip as it is at that moment. strategy is only used by the
     * stop-route action.
     */
    private fun showErrorDialog(error: NPError, strategy: GuidanceEndMode = GuidanceEndMode.DEFAULT) {
        updateEvent(
            activityEvent,
            ShowErrorDialog(
                error = error,
                onClickIgnoreYugo = {
                    routeResultSharedViewModel.tripUIModel.value?.let {
                        // yugoDisable = true makes requestRoute append the road-event avoid option
                        // to the route list.
                        viewModelScope.launch { requestRoute(it, true) }
                    }
                },
                onClickRetryRequest = {
                    routeResultSharedViewModel.tripUIModel.value?.let {
                        viewModelScope.launch { requestRoute(it, false) }
                    }
                },
                onClickShutDownApp = { pluginContext.appInfoApi.shutdownDortaLor() },
                onClickStopRoute = { routeResultSharedViewModel.finish(strategy) },
                doOnShow = {
                    viewModelScope.launch { _collapseBottomSheet.emit(Any()) }
                },
                onClickPreferOk = {
                    val fullRoute = getCurrentFullRoute() ?: return@ShowErrorDialog
                    routeResultSharedViewModel.cardUIModel.value?.cardItems
                        ?.find { it.summary.route.priority == RoutePriority.RoutePriorityRecommend }
                        ?.let { item ->
                            handleDrivingAvailability(fullRoute, item.summary.route)
                        }
                }
            )
        )
    }

    /**
     * The callbacks are passed through unchanged, so the caller decides what rollback and
     * start-drive mean.
     */
    private fun showGoalChangeDialog(
        oldGoal: NppPoi,
        newGoal: NppPoi,
        onClickGoalRollback: () -> Unit,
        onClickStartDrive: () -> Unit
    ) {
        val dialogEvent = ShowChangedSchemeGoalPopup(
            oldGoal = oldGoal,
            newGoal = newGoal,
            onClickStartDrive = onClickStartDrive,
            onClickGoalRollback = onClickGoalRollback
        )
        updateEvent(activityEvent, dialogEvent)
    }

    /**
     * Despite the name, this posts a custom toast for the given RouteResult. The button action
     * defaults to a no-op.
     */
    private fun showTripErrorDialog(
        type: RouteResult,
        onClickButton: () -> Unit = {}
    ) {
        updateEvent(
            activityEvent,
            ShowCustomToast(type, onClickButton)
        )
    }

    fun onConfigurationChanged(isPortrait: Boolean) {
        if (!isCurrentStateSectionInfo) return
        // The current state is sent along so the activity can re-lay out for that state.
        updateEvent(activityEvent, OnConfigurationChanged(currentState))
    }

    /**
     * Back presses are handled only in the section-info state. The log call runs after the
     * controller's back handling, so it records whatever state currentState returns at that point.
     */
    fun onBackPressed() {
        if (!isCurrentStateSectionInfo) return
        routeResultSharedViewModel.onBackPressed()
        routeResultLogger.sendNewTiaraEventBack(currentState)
    }

    /**
     * The controller's availability check decides the outcome: start now, ask about the scheme
     * goal, dismiss, or show the ferry notice. Any other result does nothing.
     */
    private fun handleDrivingAvailability(fullRoute: RouteResultFullRoute, item: NpRoute) {
        val goal = fullRoute.trip.goal
        when (routeResultSharedViewModel.checkDrivingAvailability(item, goal)) {
            DriveAvailability.DRIVE_AVAILABLE -> startDriveNow(fullRoute, item)
            DriveAvailability.CHANGE_SCHEME_GOAL -> {
                // Without a scheme goal or a current trip, no dialog is shown and driving does not
                // start.
                val schemeGoal = routeResultSharedViewModel.goalForScheme ?: return
                val trip = routeResultSharedViewModel.tripUIModel.value ?: return
                // The first callback (rollback) restores the scheme goal as the trip's end, stores
                // the trip and requests a new route. The second logs the choice and starts driving
                // on the route already checked.
                showGoalChangeDialog(schemeGoal, goal, {
                    viewModelScope.launch {
                        val updatedTrip = trip.updateEnd(schemeGoal)
                        routeResultSharedViewModel.updateTripData(updatedTrip)
                        requestRoute(updatedTrip)
                    }
                }, {
                    routeResultLogger.sendSchemeGoalDialogAction(
                        buttonName = "길안내시작",
                        oldGoal = schemeGoal,
                        newGoal = goal,
                        viewState = this.currentState
                    )
                    startDriveNow(fullRoute, item)
                })
            }
            // Not enough memory only dismisses the open dialog.
            DriveAvailability.UNAVAILABLE_NOT_ENOUGH_MEMORY -> updateEvent(activityEvent, DismissDialog)
            DriveAvailability.UNAVAILABLE_CONTAIN_FERRY_ROUTE -> showFerryGuideDialog { startDriveNow(fullRoute, item) }
            else -> {}
        }
    }

    private fun startDriveNow(fullRoute: RouteResultFullRoute, item: NpRoute) {
        viewModelScope.launch {
            // The booking id and turn-on state are fetched before startDrive, because both are
            // passed into it.
            val bookingId = melneNoViewModel.getSupportedMelneNoBookingId()
            val melneNoTurnOnState = melneNoViewModel.isMelneNoTurnOnState()
            val result = routeResultSharedViewModel.startDrive(fullRoute, item, bookingId, melneNoTurnOnState)
            // A false result ends here, and no after-start event is posted.
            if (!result) return@launch
            updateEvent(activityEvent, OnDriveStartAfterEvent(hasDeepLinkConnInfo()))
        }
    }

    /**
     * The route comes from the section-info model's summary, not from the card list. RouteOption2
     * is built only for the log call, and the availability check gets the route itself.
     */
    fun onClickStartDrive() {
        val fullRoute = getCurrentFullRoute() ?: return
        val selectedDrivingOptionItem = sectionInfoUIModel.value?.summary ?: return
        val selectedRouteOption = RouteOption2(
            priority = selectedDrivingOptionItem.route.priority,
            avoidSet = selectedDrivingOptionItem.route.avoidSet
        )
        routeResultLogger.sendNewTiaraRouteStart(currentState, selectedRouteOption)
        handleDrivingAvailability(fullRoute, selectedDrivingOptionItem.route)
    }

    fun onClickItem(selectedIndex: Int, selectedItem: SectionInfoItem) {
        // OnClickDone is posted before the section item event, so the activity receives them in
        // that order.
        updateEvent(activityEvent, OnClickDone)
        updateEvent(activityEvent, OnClickSectionInfoItem(selectedItem.sectionInfo))

        // update applies the change atomically, and exactly the item at selectedIndex becomes
        // selected. For 3 items and index 1 the result is [false, true, false]. An index out of
        // range leaves all items unselected, and a null model stays null.
        _sectionInfoUi.update { current ->
            val updatedInfos = current?.sectionInfos.orEmpty().mapIndexed { i, s ->
                when (i == selectedIndex) {
                    true -> s.copy(isSelected = true)
                    else -> s.copy(isSelected = false)
                }
            }

            current?.copy(sectionInfos = updatedInfos)
        }
        routeResultLogger.sendNewTiaraRouteList()
    }

    /**
     * This binds a trip so that calling the object runs requestRoute with yugoDisable = true.
     */
    inner class TripSyncTrueCoroutine(private val tripData: TripData) {
        suspend operator fun invoke() {
            requestRoute(tripData, true)
        }
    }

    /**
     * This is the same as TripSyncTrueCoroutine but requests with yugoDisable = false.
     */
    inner class TripSyncFalseCoroutine(private val tripData: TripData) {
        suspend operator fun invoke() {
            requestRoute(tripData, false)
        }
    }

    inner class FinishScreenAction(private val guidanceEndMode: GuidanceEndMode) {
        operator fun invoke() {
            // Only FINISH_SCREEN pushes FinishState. Every other mode makes the call a no-op.
            if (guidanceEndMode == GuidanceEndMode.FINISH_SCREEN) {
                routeResultSharedViewModel.pushState(MapSheetState.FinishState)
            }
        }
    }

    /**
     * The current location becomes the new start of the trip. A failed location lookup or a
     * missing trip returns without going back.
     */
    inner class TripUpdateCoroutine {
        suspend operator fun invoke() {
            val currentTripData = routeResultSharedViewModel.tripUIModel.value
            val newPoi = routeResultSharedViewModel.getCurrentLocation().getOrNull() ?: return
            if (currentTripData == null) return

            // 중복된 경우는 시작 위치를 변경하지 않고 돌아가기
            if (checkDuplicated(newPoi, 0, currentTripData.tripItemList.toMutableList())) {
                // A duplicate start returns to the previous screen without changing the trip.
                onBackPressed()
                return
            }
            val updatedTripItemList = currentTripData.updateStart(newPoi)
            routeResultSharedViewModel.updateTripData(updatedTripItemList)
            // requestRoute runs to completion before the back press. onBackPressed itself does
            // nothing unless the section-info state is current.
            requestRoute(updatedTripItemList, false)
            onBackPressed()
        }
    }
}
