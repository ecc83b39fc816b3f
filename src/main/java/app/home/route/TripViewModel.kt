/*
 * Holds the state and actions of the route result screen. It reads route, card and trip state from
 * one shared DriveStartController, reached as both routeResultSharedViewModel and tripController.
 * From that state it builds flows for the map, cards, banners and traffic data, and turns clicks
 * on the map, markers, trip list and cards into trip edits, new route requests and drive starts.
 * One-shot requests to the UI go out as HomeEvent values on two shared flows, merged into event.
 * Insurance (MelneNo) dialog events reach the UI as LiveData. A trip edit always stores the trip
 * with applyTripData before applyTripState asks for a route. Most map and trip handlers do nothing
 * unless the sheet is in a map state.
 */
package app.home.route

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.torravan.ApiContainer
import app.blackbox.combine6
import map.camera.MapEvent
import app.route.events.HomeEvent
import app.route.events.ResumeNavigation
import app.route.events.ShowRoutePreview
import app.route.events.StopNavigation
import app.guidance.FuelPoiSearcher
import trip.listener.MapEventListener
import trip.listener.TripEventListener
import app.livedata.LiveDataHelper
import app.mapstate.MapSheetState
import app.map6.TrackingMode
import app.poi.detail.OpenHourLoader
import app.route2.NpRoute
import app.route2.RouteSummary
import app.route2.RoadInfo
import app.guidance.model.RoadEvent
import app.route.filter.ResourceProvider
import app.route.filter.RouteResultTiaraLogger
import app.navi.settings2.AppSettings
import app.navi.settings2.NaviSettingRepository
import app.trip.TripClickHandler
import app.trip.TripEditor
import app.trip.TripPageResultHandler
import app.navi.route.Quadruple
import app.route.map.RouteResultCardListUIModel
import com.brisavik.navi.home.util.FlowEventLiveData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.reduce
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.mapstate.isGrid
import app.mapstate.isMap
import app.navguide.toNPPOILocation
import app.poi.model.AdviceDestination.AdviceDestinationItem.VerticalPlace
import app.route.map.RouteResultSearchMenuUIModel
import app.route2.NppPoi
import app.route2.RouteOption2
import app.route4.TripData
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.runningReduce
import app.route.events.OnClickCancel
import app.route.events.OnClickTrip
import app.route.events.OnClickTripAddVia
import app.route.events.OnClickTripShare
import app.route4.RouteResult
import app.route4.RouteResultTripItem
import androidx.lifecycle.LiveData
import kotlin.Lazy
import kotlin.Pair
import kotlin.Triple
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.emptyFlow
import app.livedata.Event2
import app.route2.NPTrip
import app.route2.PreRouteV2
import app.poi.model.AdviceDestination
import app.poi.model.PoiCctv
import app.route.map.RouteButtonState
import app.route.map.RouteResultFuelMarker
import app.vehicle.ConnectedCarOption
import app.vertical.VerticalMelneNoApplyResult
import app.combine.CombinedResult
import app.error.ErrorCode
import app.error.createNPError
import app.lab.LabFeature
import app.poi.model.AdviceDestination.AdviceDestinationItem.AdviceDestinationItemType
import app.poi.model.OpenHour.OpenHourItem.OpenHourInfo.PeriodType
import app.poi.model.getOrNull
import app.res2.StringIds
import app.route.events.ShowChangedSchemeGoalPopup
import app.route.events.ShowCustomToast
import app.route.events.ShowDriveFerryErrorDialog
import app.route.events.ShowErrorDialog
import app.route4.RouteResultFullRoute
import com.brisavik.navi.drive.sdk.domain.model.NPError
import app.route4.RouteResultBottomSheet
import app.route.events.DismissDialog
import app.route.events.OnClickClose
import app.route.events.OnClickDone
import app.route.events.OnDriveStartAfterEvent
import app.map.layer.PlaceLayerItem as RouteMarkerItem
import map.layer2.MapPlaceItem
import app.place.PlaceInfo
import app.config.server.GeoPoint
import app.res4.TelteVioManager
import app.lab2.LaboratoryManager
import analytics2.AnalyticsLogger
import com.brisavik.navi.home.util.toNPPoi
import org.koin.core.component.get
import app.navi.route.NaviState
import app.route.filter.checkDuplicated
import app.error.createNetworkError
import app.guide.model.RouteAvoidType
import app.route.events.GetTripExpanded
import app.route.events.ShowAlterParkingLot
import app.route2.Trip2
import app.route2.appendAvoid
import app.route2.getRecommendedRouteOptionList
import app.route2.removeAvoid
import app.route4.getEnd
import app.route4.getPoi
import app.route4.getStart
import app.route4.getVias
import kotlinx.coroutines.CompletableDeferred
import app.lab.FuelType
import app.route.events.CollapseTripView
import app.route.events.ExpandTripView
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.shareIn
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import app.guide.DestinationButtonType
import app.guide.model.CarType
import fullroute.SecondAvoidItem
import app.guide.model.filterMainAvoid
import app.route.events.ResetTripView
import app.route.events.RunPendingActions
import app.route.events.ShowAvoidSettingDialog
import app.route.map.RouteResultCardListUIModel.CardItem
import app.route4.RouteResult.RouteStatus.TripContinuousDuplicated
import com.brisavik.navi.home.ui.main.PageRequest
import androidx.lifecycle.MutableLiveData
import app.route.events.OnClickTimeChanger
import app.route.events.OnConfigurationChanged
import fullroute.SelectableOption
import androidx.compose.runtime.State
import navi.drive.view.DriveProgressTimer
import app.route.result.StartDriveDelayed
import app.route.result.StartDriveClickHandler
import app.vertical.NaviMelneNoRenewable
import drivelog.DriveLogInfo
import app.route.events.MapMoveEnded

/**
 * Screen state holder for trip route results, built on ViewModel and exposing its state as flows and
 * one LiveData of dialog events.
 */

// Trip view model. The handlers below push ferry, navi error, indoor, no-parking,
// open-hour, goal change, UI and truck prompts out as events.


class TripViewModel(
    private val settingRepository: AppSettings,
    private val naviSettingRepository: NaviSettingRepository,
    internal val contextManager: ResourceProvider,
    private val pluginContext: ApiContainer,
    private val routeResultLogger: RouteResultTiaraLogger,
    private val routeResultSharedViewModel: DriveStartController,
    private val openHourUseCase: OpenHourLoader,
    private val searchOilStationOnRouteUseCase: FuelPoiSearcher,
    private val bizApiProvider: ApiContainer,
    private val fuelPoiSearcher: FuelPoiSearcher,
    private val openHourLoader: OpenHourLoader,
    private val lazyDependency: Lazy<Any>,
    private val lazyProvider: Lazy<Any>,
    private val lazyRepository: Lazy<Any>,
    private val tripPageResultHandler: TripPageResultHandler,
    private val tripClickHandler: TripClickHandler,
    private val tripEditor: TripEditor,
    private val resourceProvider: ResourceProvider,
    private val apiContainer: ApiContainer,
    private val tripStatus: DriveStartController,
    private val mapSheetState: StateFlow<MapSheetState>,
    private val routeButtonState: StateFlow<RouteButtonState>,
    private val selectedRoute: MutableStateFlow<NpRoute?>,
    private val isMounted: StateFlow<Boolean>,
    private val _selectedRouteId: MutableStateFlow<String>,
    private val selectedRouteId: StateFlow<String>,
    private val isCarConnected: StateFlow<Boolean>,
    private val showCardPanel: Flow<Boolean>,
    private val cardItemsFlow: Flow<Triple<RouteResultCardListUIModel.CardItem, List<RouteResultCardListUIModel.CardItem>, ConnectedCarOption>>,
) : ViewModel(), LiveDataHelper, KoinComponent {

    // Resolved through Koin on first access only; markerData reads it to check whether
    // LabFeature.Indoor is enabled before the indoor toast is shown.
    private val filterFactory: Lazy<LaboratoryManager> = inject()

    // Lazily injected through Koin and exposed privately as yugoData; nothing is resolved until
    // that getter is first read.
    private val mapDataHolder: Lazy<TelteVioManager> = inject()

    // Lazily injected through Koin; navigationMapData returns its value, so the AnalyticsLogger is
    // resolved on the first read of that property.
    private val markerDataHolder: Lazy<AnalyticsLogger> = inject()

    // Built here, not taken from the constructor parameter of the same type; removeTripItem uses
    // it to rearrange the trip list after a removal.
    val filterStore = TripEditor()
    val mapLogger = TripClickHandler()
    // Also built here instead of using the injected handler; handleSearchPageResult reaches it
    // through tripLogger to place a picked POI in the trip.
    private val cardLogger = TripPageResultHandler()

    // Set back to false whenever a new full route passes the map-state filter in init;
    // isMoveSearchPage reports it.
    var moveSearchPage = false

    // Created with no replay and no extra buffer, so an emit waits until current collectors take
    // the value, and a value emitted while nobody collects is not kept for later.
    internal val eventFlow: MutableSharedFlow<HomeEvent> = MutableSharedFlow()

    // Dialogs and toasts go here (showUiEvent, showNaviError, ferry and goal popups), while
    // navigation-style events use eventFlow; the UI sees both through effects.
    private val _uiEvent = MutableSharedFlow<HomeEvent>()

    // Starts sharing on the first collector and then stays active for the life of viewModelScope;
    // with no replay, a collector that subscribes late misses earlier events.
    private val effects =
        merge(eventFlow, _uiEvent)
            .shareIn(
                viewModelScope,
                SharingStarted.Lazily
            )

    // Keeps the controller's route result state as a StateFlow that starts as null and stops its
    // upstream 5 seconds after the last collector leaves; viewState exposes it, and startDrive
    // logs its current value.
    private val contentState = routeResultSharedViewModel.routeResultState.stateIn(
        viewModelScope, SharingStarted.WhileSubscribed(5_000), null
    )

    val melneNoViewModel: MelneNoViewModel = MelneNoViewModel()

    // Turns the MelneNo event flow into event-style LiveData tied to this ViewModel's coroutine
    // context; the screen reads it as insUiEvent.
    private val dialogLiveData = with(FlowEventLiveData) {
        melneNoViewModel.melneNoEvent.asEventLiveData(viewModelScope.coroutineContext)
    }

    val insState: StateFlow<VerticalMelneNoApplyResult?> =
        melneNoViewModel.userInsState

    // The search menu model; combinedTripFlow derives the fuel marker list from it.
    private val itemsState = routeResultSharedViewModel.searchMenuUIModel

    val teslaOption: StateFlow<ConnectedCarOption?> = routeResultSharedViewModel.teslaOption

    /**
     * 経路結果の表示用モデル
     * 以下のViewModelのMutableStateFlowで更新通知を行う
     * [tripController]
     *
     */
    val showCardEnterAnimation = MutableStateFlow(value = 0)

    // The card list model that most derived flows here read: the selected card, its index and its
    // summary all come from this StateFlow.
    val cardUIModel: StateFlow<RouteResultCardListUIModel?> = routeResultSharedViewModel.cardUIModel.state

    val tripUIModel = routeResultSharedViewModel.tripUIModel
    
    private val cardPanelStateFlow = routeResultSharedViewModel.teslaButtonUIModel

    // Cleared when a new route arrives, when the selected card index or load state changes, and
    // when a trip item is clicked; resultFlow passes its value on to trafficData.
    val currentItem = MutableStateFlow<NpRoute?>(value = null)

    // Set once, in observeBizFlags, to whether NaviState reports the BIZ type; while true,
    // deepLinkFlow yields false.
    private val loadingFlag: MutableStateFlow<Boolean> = MutableStateFlow(false)

    private val booleanFlow: StateFlow<Boolean> = loadingFlag

    private val bizGroupNameFlow = MutableStateFlow("")
    val bizGroupSelectionName: StateFlow<String> = bizGroupNameFlow.asStateFlow()


    // True only when nothing blocks it and the user has no UBI data yet.
    private val deepLinkFlow = combine(
        booleanFlow,
        MelneNoBadgeFlow(insState).distinctUntilChanged(),
        CardUiFlow(cardUIModel).distinctUntilChanged()
    ) { loading, userIns, card ->
        if (loading) return@combine false
        // Once the insurance badge flow reports true, the banner stays hidden whatever the card or
        // user data say.
        if (userIns) return@combine false
        // Reaching this line means neither blocker is set; a true card condition shows the banner
        // without any user lookup.
        if (card) return@combine true
        // The user lookup runs again each time any of the three inputs changes and reaches this
        // point; a null userMe counts the same as a user with no ubi value.
        val userMe = pluginContext.userApi.userMe()
        val ubi = userMe?.ubi == null
        ubi
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), false)

    // Holds false; it is typed as a read-only Flow, so the combines that include it always receive
    // false from it.
    private val enabledFlow: Flow<Boolean> = MutableStateFlow(false)

    // Pairs the selected card and card list with the route result state; cardSelectionFlow is a
    // getter, so each read here builds a new mapped flow over the controller's card model.
    private val cardStateFlow = combine(
        cardSelectionFlow.distinctUntilChanged(),
        routeResultSharedViewModel.routeResultState.distinctUntilChanged(),
        RouteTripleCombiner()::invoke
    ).distinctUntilChanged()

    // Joins six inputs through combine6: the trip pair from the full route, advice destination,
    // route result state, selected card, enabledFlow and the Tesla option, reduced by
    // CombineRouteState.
    private val combinedFlow = combine6(
        TripPairFlow(routeResultSharedViewModel.fullRouteFlow).distinctUntilChanged(),
        routeResultSharedViewModel.adviceDestination,
        routeResultSharedViewModel.routeResultState.distinctUntilChanged(),
        SelectedCardFlow(cardUIModel).distinctUntilChanged(),
        enabledFlow,
        teslaOption,
        CombineRouteState()::invoke
    ).distinctUntilChanged()

    // Derived from cardStateFlow by SortedRoutesFlow into the route list paired with an optional
    // sheet state.
    private val itemsWithStatus: Flow<Pair<List<NpRoute>, MapSheetState?>> = SortedRoutesFlow(cardStateFlow)

    // Public flow built from cardStateFlow together with this ViewModel.
    val cameraData = RouteStateFlow(cardStateFlow, this)

    // The selected card only triggers a new value here; the start point comes from
    // getCurrentRoute() at the moment of emission, not from any of the combined inputs.
    private val combinedTripFlow = combine(
        MarkersFlow(itemsState).distinctUntilChanged(),
        SelectedCardFlow2(cardUIModel).distinctUntilChanged(),
        routeResultSharedViewModel.routeResultState
    ) { list, _, state ->
        val fullRoute = getCurrentRoute()
        val start = fullRoute?.trip?.start
        // A null current route or trip gives a null start, and the triple is still emitted with
        // the marker list and state.
        Triple(start, list, state)
    }.distinctUntilChanged()

    private val fuelPairFlow = combine(
        cardStateFlow,
        enabledFlow,
        ::Pair
    ).distinctUntilChanged()

    // Each time the cards, enabledFlow or currentItem change, the CCTV list for the selected
    // card's traffic infos is fetched; with no selected card or summary, null is passed to
    // getRouteTrafficCCTV.
    private val resultFlow = combine(
        cardStateFlow,
        enabledFlow,
        currentItem,
        { triple, enabled, current ->
            val selectedCard = triple.first
            val summary = selectedCard?.summary
            val trafficInfos: List<RouteSummary.TrafficInfo>? = summary?.trafficInfos
            val cctvList = routeResultSharedViewModel.getRouteTrafficCCTV(trafficInfos)
            // Bundles the card triple, the flag, the current item and the CCTV list; trafficData
            // exposes this flow.
            Quadruple(triple, enabled, current, cctvList)
        }
    ).distinctUntilChanged()

    // Every handler here except back, drag start and share returns early unless the sheet is in a
    // map state, so trip edits from other sheets are ignored.
    private val tripEventListener: TripEventListener = object : TripEventListener {
        override fun onClickAddVia() {
            if (!isCurrentStateMap()) {
                return
            }
            val value = tripUIModel.value
            // The trip holds at most three vias: with 0 to 2 vias the add request carries the next
            // count (2 vias gives emitAddTrip(3)); with 3 nothing happens, and with no trip model
            // nothing happens either.
            if (value != null && value.tripViaCount < 3) {
                val viaCount = value.tripViaCount + 1
                emitAddTrip(viaCount)
            }
        }

        override fun onClickBack() {}

        // Only the position is used; the yugoDisable argument is not passed on to removeTripItem.
        override fun onClickRemoveVia(position: Int, yugoDisable: Boolean) {
            if (!isCurrentStateMap()) {
                return
            }
            removeTripItem(position)
        }

        override fun onClickShare() {
            shareTripGoal()
        }

        override fun onClickSwapTrip() {
            if (!isCurrentStateMap()) {
                return
            }
            swapStartEnd()
        }

        override fun onClickTrip(position: Int) {
            if (!isCurrentStateMap()) {
                return
            }
            val value = tripUIModel.value
            if (value != null) {
                // position indexes tripItemList directly, so it must be a valid index of the
                // current trip list.
                val item = value.tripItemList[position]
                clickTripItem(item, position)
            }
        }

        override fun onClickTripCollapseHandle() {
            if (!isCurrentStateMap()) {
                return
            }
            collapseTripWithTiara(true)
        }

        override fun onClickTripExpandHandle() {
            if (!isCurrentStateMap()) {
                return
            }
            expandTripWithTiara(true)
        }

        override fun onDragStart() {}

        override fun onDropTrip(prePosition: Int, curPosition: Int) {
            if (!isCurrentStateMap()) {
                return
            }
            // The block built by moveTripItemBlock does the reordering for the dragged item from
            // prePosition to curPosition.
            viewModelScope.launch(block = moveTripItemBlock(this@TripViewModel, prePosition, curPosition))
        }
    }

    // As in the trip listener, nearly every map callback is ignored outside the map state; move
    // end is the exception below.
    private val mapEventListener: MapEventListener = object : MapEventListener {
        override fun onChangeTrackingMode(trackingMode: TrackingMode) {
            isCurrentStateMap()
        }

        override fun onMapClick() {
            if (!isCurrentStateMap()) {
                return
            }
            handleMapClick()
        }

        override fun onMapInfoWindowClick(event: MapEvent.InfoWindowClickEvent) {
            if (!isCurrentStateMap()) {
                return
            }
            viewModelScope.launch(block = cardClickListener(this@TripViewModel, event.info))
        }

        override fun onMapLongClick(event: MapEvent.MapLongClickEvent) {
            if (!isCurrentStateMap()) {
                return
            }
            handleMapLongClick(event)
        }

        override fun onMapMarkerClick(event: MapEvent.LabelClickEvent) {
            if (!isCurrentStateMap()) {
                return
            }
            onMarkerClick(event)
        }

        override fun onMapMoveEnd(event: MapEvent.CameraMoveEndEvent) {
            // No sheet check here: MapMoveEnded is emitted after every camera move, whatever sheet
            // is shown.
            viewModelScope.launch { eventFlow.emit(MapMoveEnded) }
        }

        override fun onMapMoveStart(event: MapEvent.MapMoveStartEvent) {
            if (!isCurrentStateMap()) {
                return
            }
            // Map gestures, radius changes and resizes are turned into events by small invokable
            // helpers, each given this ViewModel and launched in viewModelScope.
            viewModelScope.launch { EmitGestureEvent(this@TripViewModel, event)() }
        }

        override fun onMapPoiClick(event: MapEvent.PoiClickEvent) {
            if (!isCurrentStateMap()) {
                return
            }
            onPoiClicked(event)
        }

        override fun onMapRadiusChanged(radian: Double) {
            if (!isCurrentStateMap()) {
                return
            }
            viewModelScope.launch { EmitDistanceEvent(this@TripViewModel, radian)() }
        }

        override fun onMapResized() {
            if (!isCurrentStateMap()) {
                return
            }
            viewModelScope.launch { EmitIdleEvent(this@TripViewModel)() }
        }
    }

    init {
        viewModelScope.launch {
            // routeResultState is a StateFlow and never completes, so this reduce keeps collecting
            // for the whole life of viewModelScope and never returns a result.
            routeResultSharedViewModel.routeResultState.reduce { _, latest ->
                latest
            }
        }

        // Null full routes are dropped before the map-state filter, so the steps below run only
        // for real route results.
        val fullRoutes = routeResultSharedViewModel.fullRouteFlow.filterNotNull()
        MapStateFilterFlow(fullRoutes, this).onEach { fullRoute ->
            moveSearchPage = false
            // Resets happen first: the selected item, the chosen route and its id are cleared
            // before the new route's data is applied.
            currentItem.value = null
            prepareForNewRoute()
            // Adding one each time gives the StateFlow a new value for every route; writing the
            // same number again would be conflated and the card animation would not replay.
            showCardEnterAnimation.update { it + 1 }
            // Stores the first route's drkey and the trip's goal and vias in DriveLogInfo.
            applyRouteInfo(fullRoute)
            clearFuelMenu()
        }.launchIn(viewModelScope)

        val events = routeResultSharedViewModel.event
        // Controller effects are mapped to screen events; show and hide loading become
        // ResumeNavigation and StopNavigation, the same pair applyTripState emits around the
        // alternative parking request.
        MapEventFlow(events, this).onEach { event ->
            when (event) {
                is DriveStartController.RouteEffect.InitializeComplete -> {
                    val fullRoute = event.routeResultFullRoute
                    // The first route of the page loads the MelneNo state and then shows the same
                    // toasts as any later route result.
                    onRouteInitialized(fullRoute)
                    onFullRouteReceived(event.routeResultFullRoute)
                }
                is DriveStartController.RouteEffect.FullRouteRequestSuccess -> {
                    val fullRoute = event.routeResultFullRoute
                    onFullRouteReceived(fullRoute)
                }
                is DriveStartController.RouteEffect.ShowLoading -> {
                    // Loading shown by the controller maps to ResumeNavigation, in the same way
                    // applyTripState emits it before a request.
                    eventFlow.emit(ResumeNavigation)
                }
                is DriveStartController.RouteEffect.HideLoading -> {
                    eventFlow.emit(StopNavigation)
                }
                is DriveStartController.RouteEffect.ShowErrorDialog -> {
                    val npError = event.npError
                    val strategy = event.strategy
                    showNaviError(npError, strategy)
                }
                is DriveStartController.RouteEffect.ShowToast -> {
                    val type = event.type
                    val onClick = event.onClick
                    showUiEvent(type, onClick)
                }
                is DriveStartController.RouteEffect.ShowElectro -> {
                    eventFlow.emit(ShowRoutePreview)
                }
            }
        }.launchIn(viewModelScope)

        val selectedCardFlow: Flow<RouteResultCardListUIModel.CardItem> = NonNullCardFlow(cardUIModel)
        val selectedIndexFlow: Flow<Int> = IndexFlow2(selectedCardFlow).distinctUntilChanged()
        // Whenever the selected card index, the loaded state or enabledFlow changes, the current
        // item is cleared; distinctUntilChanged keeps an identical triple from clearing it again.
        combine(
            selectedIndexFlow,
            LoadedStateFlow(routeResultSharedViewModel.routeResultState).distinctUntilChanged(),
            enabledFlow,
            FlagTripleCombiner()::invoke
        ).distinctUntilChanged().onEach {
            currentItem.value = null
        }.launchIn(viewModelScope)

        val selectedCards = SelectedCardFlow3(cardUIModel)
        // Selecting a different card closes the fuel menu; re-emitting the same index does not.
        IndexFlow2(selectedCards).distinctUntilChanged().onEach {
            clearFuelMenu()
        }.launchIn(viewModelScope)

        // Each advice destination that passes the filter may show the no-parking toast; advice
        // with no NO_PARKING item shows nothing.
        MapViewStateFilterFlow(routeResultSharedViewModel.adviceDestination, this).onEach { advice ->
            showNoParkingToast(advice)
        }.launchIn(viewModelScope)

        observeRouteMap()
        observeBizFlags()
    }

    // A getter, so each read maps the controller's card model afresh; a null model yields the pair
    // (null, null).
    private val cardSelectionFlow: Flow<Pair<RouteResultCardListUIModel.CardItem?, List<RouteResultCardListUIModel.CardItem>?>>
        get() = tripController.cardUIModel.state.map { it?.selectedCardItem to it?.cardItems }

    // True only while the fuel button is in the Selected state; Loading and the other states give
    // false.
    private val fuelButtonStateFlow: Flow<Boolean>
        get() = tripController.searchMenuUIModel.map {
            (it.fuelButtonState is RouteResultSearchMenuUIModel.FuelButtonState.Selected)
        }

    private fun selectedCardIndexFlow(
        cardItems: Flow<RouteResultCardListUIModel.CardItem>,
    ): Flow<Int> = cardItems.map { it.index }

    // Attaches the current fuel-button flag to each card triple; either side changing emits a new
    // pair.
    private fun withFuelButtonState(
        cards: Flow<Triple<RouteResultCardListUIModel.CardItem, List<RouteResultCardListUIModel.CardItem>, MapSheetState>>,
    ): Flow<Pair<Triple<RouteResultCardListUIModel.CardItem, List<RouteResultCardListUIModel.CardItem>, MapSheetState>, Boolean>> =
        cards.combine(fuelButtonStateFlow) { cardsAndSheetState, isFuelButtonSelected ->
            cardsAndSheetState to isFuelButtonSelected
        }

    private fun observeRouteMap() {
        // Launched once from init; it collects sheet state changes for as long as viewModelScope
        // is active.
        observeMapSheetTransitions(routeResultSharedViewModel.routeResultState).launchIn(viewModelScope)
    }

    // Back on the map, the camera moves that the map queued while the grid was shown run now.
    private suspend fun onGridToMapTransition() {
        eventFlow.emit(RunPendingActions)
    }

    // Reacts when the sheet goes from the grid back to the map.
    private fun observeMapSheetTransitions(mapSheetStates: Flow<MapSheetState>): Flow<MapSheetState> =
        mapSheetStates.runningReduce { previous, current ->
            if (previous.isGrid() && current.isMap()) {
                // runningReduce passes the first state through without calling this block, so only
                // a real step such as grid to map default runs the pending actions; map to grid or
                // grid to grid runs nothing.
                onGridToMapTransition()
            }
            // Returning current makes it the previous value for the next comparison.
            current
        }

    // Builds a callback for later use; each call launches a new route request with the captured
    // start, end, via list and options.
    private fun retryRouteRequest(
        start: NppPoi,
        end: NppPoi,
        wayPoints: List<NppPoi>,
        routeOptions: List<RouteOption2>,
    ): () -> Unit = {
        viewModelScope.launch {
            tripController.requestRoute(start, end, wayPoints, routeOptions)
        }
    }

    // Moves the destination to the chosen vertical place, stores the updated trip and requests a new route.
    private fun onVerticalPlaceSelected(
        end: NppPoi,
        trip: TripData,
        start: NppPoi,
        wayPoints: List<NppPoi>,
        routeOptions: List<RouteOption2>,
    ): (VerticalPlace) -> Unit = { verticalPlace ->
        viewModelScope.launch {
            val newEnd = end.copy(verticalPlace.toNPPOILocation())
            // The updated trip is stored before the request, so the controller already holds the
            // new goal when the route comes back.
            applyTripData(trip.updateEnd(newEnd))
            tripController.requestRoute(start, newEnd, wayPoints, routeOptions)
        }
    }
    private var hasPendingUpdate = false

    // The same controller trip model as tripUIModel; updateStartPoint and addViaPoint read its
    // value before they launch.
    private val tripUIModelFlow =
        tripController.tripUIModel
    private val isOverlapVisible = MutableStateFlow(false)
    private val overlapVisible: StateFlow<Boolean> = isOverlapVisible.asStateFlow()

    private val bizGroupName: StateFlow<String> = bizGroupNameFlow.asStateFlow()

    private val selectedCardFlow: Flow<Triple<RouteResultCardListUIModel.CardItem, List<RouteResultCardListUIModel.CardItem>, MapSheetState>> =
        emptyFlow()

    private val initialDataFlow: Flow<CombinedResult<NPTrip, PreRouteV2, AdviceDestination, MapSheetState, RouteResultCardListUIModel.CardItem, Boolean, ConnectedCarOption>> =
        emptyFlow()

    private val routeListFlow: Flow<Pair<List<NpRoute>, MapSheetState>> = emptyFlow()

    // The route map's routes (RouteMapSync) and trip markers (TripMarkerSync) read these two flows.
    fun getRouteMapData() = routeListFlow

    fun getTripMarkerData() = initialDataFlow

    private val routeListSheetChangeFlow: Flow<Triple<List<NpRoute>, MapSheetState, MapSheetState>> = emptyFlow()

    private val fuelMarkerFlow: Flow<Triple<NppPoi, List<RouteResultFuelMarker>, MapSheetState>> = emptyFlow()

    private val selectedCardStateFlow: Flow<Pair<Triple<RouteResultCardListUIModel.CardItem, List<RouteResultCardListUIModel.CardItem>, MapSheetState>, Boolean>> =
        emptyFlow()

    private val cctvRequestFlow: Flow<Quadruple<Triple<RouteResultCardListUIModel.CardItem, List<RouteResultCardListUIModel.CardItem>, MapSheetState>, Boolean, NpRoute, List<PoiCctv>>> =
        emptyFlow()
    private var goalChanged: Boolean = false


    // The dialog cannot be cancelled, so the user must pick a button; the caller decides what the
    // negative button does, and handleDriveRequest makes it launch the drive.
    private suspend fun showFerryGuide(onClickNegative: () -> Unit) {
        _uiEvent.emit(
            ShowDriveFerryErrorDialog(
                npError = createNPError(
                    ErrorCode.R20415,
                    resourceProvider.getString(StringIds.msg_ferry_guide_included)
                ),
                negativeText = resourceProvider.getString(StringIds.label_cancel_directions),
                positiveText = resourceProvider.getString(StringIds.label_continue_directions),
                onClickNegative = onClickNegative,
                isCancelable = false
            )
        )
    }

    // The retry and ignore callbacks read tripUIModel when clicked, not when the dialog is
    // emitted; with no trip model at that moment the click does nothing.
    internal suspend fun showNaviError(
        error: NPError,
        errorHandlingStrategy: GuidanceEndMode = GuidanceEndMode.DEFAULT
    ) {
        _uiEvent.emit(
            ShowErrorDialog(
                error = error,
                onClickIgnoreYugo = {
                    tripUIModel.value?.let { model ->
                        viewModelScope.launch { RouteUpdateAction(this@TripViewModel, model)(this) }
                    }
                },
                onClickRetryRequest = {
                    tripUIModel.value?.let { model ->
                        viewModelScope.launch { StateUpdateLambda(this@TripViewModel, model)() }
                    }
                },
                onClickShutDownApp = { apiContainer.appInfoApi.shutdownDortaLor() },
                onClickStopRoute = ErrorRetryAction(error, this, errorHandlingStrategy),
                onClickPreferRetry = { viewModelScope.launch { TripStartCoroutine(this@TripViewModel)(this) } },
                onClickPreferOk = { viewModelScope.launch { RecommendedRouteCoroutine(this@TripViewModel)(this) } }
            )
        )
    }

    // A received route first offers the truck toast, then the indoor and open-hour toasts.
    private suspend fun onFullRouteReceived(fullRoute: RouteResultFullRoute) {
        // The truck toast is offered first, then the indoor check, then the open-hour lookup,
        // which runs in its own coroutine.
        showTruckInfoToast()
        showIndoorToastIfNeeded(fullRoute)
        showMartOpenHour(fullRoute)
    }

    private fun showIndoorToastIfNeeded(routeData: RouteResultFullRoute) {
        // The check runs in a new coroutine, so onFullRouteReceived does not wait for it.
        viewModelScope.launch {
            if (isCurrentStateMap()) {
                // Skipped when the truck toast was already shown and the truck setting is on.
                if ((tripStatus.isShownTruckToast && tripStatus.isSettingTruck()).not()) {
                    routeData.preRoute?.poi?.typeAttribute.let { typeAttribute ->
                        if (typeAttribute?.indoorNavi == true && tripStatus.isShownIndoorToast.not()) {
                            if (markerData.isContains(LabFeature.Indoor)) {
                                showIndoorGuide()
                                // The flag makes the toast appear once; handleLaboratoryResult
                                // clears it so a later route can show it again.
                                tripStatus.isShownIndoorToast = true
                            }
                        }
                    }
                }
            }
        }
    }

    private suspend fun showIndoorGuide() {
        val type = RouteResult.RouteStatus.IndoorNavigation
        // The toast button launches the key event built by EmitKeyEvent.
        showUiEvent(type) { viewModelScope.launch { EmitKeyEvent(this@TripViewModel)() } }
    }

    private suspend fun showNoParkingToast(adviceDestination: AdviceDestination?) {
        // A null advice destination, or one without a NO_PARKING item, shows nothing.
        adviceDestination?.getOrNull(AdviceDestinationItemType.NO_PARKING)?.let {
            val type = RouteResult.RouteStatus.NoParking
            showUiEvent(type) {
                // Tapping the toast leaves the fuel menu for the destination search sheet and logs
                // the click.
                exitFuelMenu()
                tiaraTracker.sendNewTiaraParkingToastClick()
            }
        }
    }

    private fun showMartOpenHour(routeResultFullRoute: RouteResultFullRoute) {
        // Only MART and DEPT_STORE destinations are checked for opening hours; any other POI type
        // does nothing.
        when (routeResultFullRoute.preRoute?.poi?.poiType) {
            "MART", "DEPT_STORE" -> {
                // No confirmId, or a route list with no first route, ends the check before any
                // request.
                val confirmId = routeResultFullRoute.preRoute?.poi?.confirmId ?: return
                val idList = listOfNotNull(confirmId)
                // Integer division by 60 turns totalTime into the value passed as
                // arrivalTimeInMin, e.g. 1830 gives 30.
                val arrivalTimeInMin =
                    routeResultFullRoute.routeList.firstOrNull()?.totalTime?.div(60)
                        ?: return
                viewModelScope.launch {
                    // A failed result becomes null through getOrNull and ends the coroutine
                    // quietly.
                    val openHourRes = openHourLoader(idList, arrivalTimeInMin)
                        .getOrNull() ?: return@launch
                    if (openHourRes.items.isEmpty()) return@launch
                    // Only the first returned item is used.
                    val openHour = openHourRes.items.firstOrNull() ?: return@launch
                    val openTimeStr = openHour.openhourInfo.openTimeStr.orEmpty()
                    val closeTimeStr = openHour.openhourInfo.closeTimeStr.orEmpty()

                    // CLOSE and PRE_OPEN carry the open and close times (empty strings when
                    // missing), HOLIDAY carries none, and any other period type yields null so no
                    // toast is shown.
                    val type = when (openHour.openhourInfo.periodType) {
                        PeriodType.CLOSE -> {
                            RouteResult.RouteStatus.OpenHourClose(
                                openTimeStr,
                                closeTimeStr
                            )
                        }

                        PeriodType.PRE_OPEN -> {
                            RouteResult.RouteStatus.OpenHourPreOpen(
                                openTimeStr,
                                closeTimeStr
                            )
                        }

                        PeriodType.HOLIDAY -> {
                            RouteResult.RouteStatus.OpenHourHoliday
                        }

                        else -> null
                    }
                    type?.let {
                        showUiEvent(it)
                        // The open-hour log is sent only when a toast was shown, with the period
                        // type that chose it.
                        tiaraTracker.sendNewTiaraDestinationOpenHour(
                            "route_result_map",
                            openHour.openhourInfo.periodType
                        )
                    }
                }
            }

            else -> {
                //no-op
            }
        }
    }

    private suspend fun showGoalChangeDialog(
        oldGoal: NppPoi,
        newGoal: NppPoi,
        onClickGoalRollback: () -> Unit,
        onClickStartDrive: () -> Unit
    ) {
        _uiEvent.emit(
            ShowChangedSchemeGoalPopup(
                oldGoal = oldGoal,
                newGoal = newGoal,
                onClickStartDrive = onClickStartDrive,
                onClickGoalRollback = onClickGoalRollback
            )
        )
    }

    // Every toast is a ShowCustomToast on _uiEvent; without a callback its button does nothing.
    internal suspend fun showUiEvent(type: RouteResult, onClickButton: () -> Unit = {}) {
        _uiEvent.emit(
            ShowCustomToast(
                type, onClickButton
            )
        )
    }

    // Emits the same popup type as showGoalChangeDialog, with its arguments passed by position.
    private suspend fun showSchemeGoalChangedDialog(
        oldGoal: NppPoi,
        newGoal: NppPoi,
        onClickGoalRollback: () -> Unit,
        onClickStartDrive: () -> Unit
    ) {
        _uiEvent.emit(ShowChangedSchemeGoalPopup(oldGoal, newGoal, onClickStartDrive, onClickGoalRollback))
    }

    private suspend fun showTruckInfoToast() {
        // The truck toast is shown only in a map state and only when the controller returns truck
        // data.
        if (isCurrentStateMap().not()) return
        val truckData = tripStatus.getTruckDataIfNeeded() ?: return
        val truckHeight = truckData.truckHeight
        val truckWeight = truckData.truckWeight
        val type = RouteResult.Truck(truckWeight, truckHeight)

        showUiEvent(type) {
            // The toast button opens car info editing through emitEditCarInfo, which itself
            // launches its own coroutine.
            viewModelScope.launch { emitEditCarInfo() }
        }
    }

    // Resolved from Koin at construction; the grid and map switches write routeResultViewState on
    // it.
    private val tripRepository = get<AppSettings>()
    // handleCarInfoResult reads carType from here after the car info screen returns.
    val carInfoSource: NaviSettingRepository = get<NaviSettingRepository>()

    val tiaraTracker = routeResultLogger
    // The shared drive-start controller handed in as routeResultSharedViewModel.
    val tripController: DriveStartController get() = routeResultSharedViewModel
    private var isRefreshPending = false
    private val clock = openHourLoader
    private val currentSession = fuelPoiSearcher

    suspend fun handleDriveRequest(fullRoute: RouteResultFullRoute, route: NpRoute) {
        // Only these four availability results lead anywhere; any other value does nothing.
        when (tripController.checkDrivingAvailability(route, fullRoute.trip.goal)) {
            DriveAvailability.CHANGE_SCHEME_GOAL -> {
                // With no scheme goal or no trip model the dialog is not shown and the drive does
                // not start.
                val schemeGoal = tripController.goalForScheme ?: return
                val trip = tripController.tripUIModel.value ?: return
                showSchemeGoalChangedDialog(schemeGoal,
                    fullRoute.trip.goal,
                    {
                        // Rollback launches GoalChangeCoroutine with the scheme goal, the route's
                        // goal and the current trip model.
                        viewModelScope.launch { GoalChangeCoroutine(this@TripViewModel, schemeGoal, fullRoute.trip.goal, trip).invoke(this) }
                    },
                    {
                        // The button label string is passed to the logger as given, with both
                        // goals and the current sheet state.
                        tiaraTracker.sendSchemeGoalDialogAction(
                            buttonName = "길안내시작",
                            oldGoal = schemeGoal,
                            newGoal = fullRoute.trip.goal,
                            viewState = currentState
                        )
                        launchDrive(fullRoute, route)
                    })
            }

            // When there is not enough memory, the open dialog is dismissed and no drive starts.
            DriveAvailability.UNAVAILABLE_NOT_ENOUGH_MEMORY -> eventFlow.emit(DismissDialog)

            // A ferry route first shows the ferry guide; the drive starts from that dialog's
            // negative button.
            DriveAvailability.UNAVAILABLE_CONTAIN_FERRY_ROUTE -> showFerryGuide { launchDrive(fullRoute, route) }

            DriveAvailability.DRIVE_AVAILABLE -> {
                launchDrive(fullRoute, route)
            }

            else -> {}
        }
    }

    private fun launchDrive(fullRoute: RouteResultFullRoute, route: NpRoute) {
        viewModelScope.launch {
            // The drive starts with the current MelneNo booking id and whether MelneNo is on.
            val result = tripController.startDrive(
                fullRoute,
                route,
                melneNoViewModel.getSupportedMelneNoBookingId(),
                melneNoViewModel.isMelneNoTurnOnState(),
            )
            // The after-start event is sent only when startDrive returns true, and carries whether
            // a deep link connection exists.
            if (result) eventFlow.emit(OnDriveStartAfterEvent(isNotLoginFromDeepLinkScheme = hasDeepLinkConnection()))
        }
    }

    suspend fun applyTripData(trip: TripData) {
        // Only stores the trip in the controller; a route request needs applyTripState afterwards.
        tripController.updateTripData(trip)
    }


    private suspend fun emitRouteEvent() {
        eventFlow.emit(OnClickClose)
    }

    suspend fun emitUiEvent() {
        eventFlow.emit(OnClickDone)
    }

    private fun createPoiMarkerData(
        item: MapPlaceItem? = null,
        poiId: String?,
        wgs84: GeoPoint,
        onClickStart: (PlaceInfo) -> Unit,
        onClickViaPoint: (PlaceInfo) -> Unit,
        onClickEnd: (PlaceInfo) -> Unit,
    ): RouteResultBottomSheet {
        // No further via point can be added once the trip holds three
        val isAddVia = tripUIModel.value?.let { it.tripViaCount != 3 } ?: true
        // Long clicks pass no marker and no poiId, markers pass both, and POI clicks pass a poiId
        // only; the three callbacks decide how the picked place edits the trip.
        return RouteResultBottomSheet(
            markerItem = item,
            poiId = poiId,
            wgs84 = wgs84,
            isViaAvailable = isAddVia,
            onClickStart = onClickStart,
            onClickVia = onClickViaPoint,
            onClickGoal = onClickEnd
        )
    }


    private fun handleMapLongClick(e: MapEvent.MapLongClickEvent) {
        // Each callback copies the picked place with its own name, converts it to an NppPoi and
        // edits the trip's start, via list or goal.
        val data =
            createPoiMarkerData(
                null,
                null,
                e.wgs84,
                onClickStart = {
                    val newPoi = it.copy(
                        name = it.name
                    )
                    updateStartPoint(newPoi.toNPPoi())

                },
                onClickViaPoint = {
                    val newPoi = it.copy(
                        name = it.name
                    )
                    addViaPoint(newPoi.toNPPoi())
                },
                onClickEnd = { addToCart ->
                    val newPoi = addToCart.copy(
                        name = addToCart.name
                    )
                    updateEndPoint(newPoi.toNPPoi())
                })
        // The controller shows the picking sheet for this bottom-sheet data and event.
        tripController.picking(data, e)
        tiaraTracker.sendNewTiaraMapLongClick(currentState)
        tiaraTracker.sendNewTiaraPicking(currentState)
    }

    val navigationMapData: AnalyticsLogger get() = markerDataHolder.value
    // Read at call time from the controller; null before any full route is available.
    fun getCurrentRoute(): RouteResultFullRoute? = tripController.currentFullRoute
    private val yugoData: TelteVioManager get() = mapDataHolder.value
    val currentState: MapSheetState get() = tripController.currentState
    val isCurrentStateGrid: Boolean get() = currentState.isGrid()
    private val markerData: LaboratoryManager get() = filterFactory.value
    // Null when there is no card model or no selected card.
    val selectedCard: RouteResultCardListUIModel.CardItem? get() = cardUIModel.value?.selectedCardItem


    fun handleMapClick() {
        viewModelScope.launch {
            // awaitResponse asks the UI whether the trip view is expanded; if so, the click only
            // collapses it, otherwise the controller handles the click for the current sheet
            // state.
            if (awaitResponse()) collapseTripWithTiara(true)
            else {
                tripController.mapClickForState()
                tiaraTracker.sendNewTiaraMapClick(currentState)
            }
        }
    }

    private fun onMapPoiClick(item: MapEvent.PoiClickEvent) {
        // onPoiClicked is not a suspend function, so this launch only runs it inside a coroutine.
        viewModelScope.launch { onPoiClicked(item) }
    }

    private fun onMarkerClick(e: MapEvent.LabelClickEvent) {

        // Battery markers are ignored entirely, including the click log at the end.
        if (e.markerItem is RouteMarkerItem.BatteryItem) return


        // A destination marker does not open a picking sheet; it leaves the fuel menu and logs the
        // parking type when one is set.
        if ((e.markerItem as? RouteMarkerItem.DefaultItem)?.type == RouteMarkerItem.DefaultItem.RoutePointType.DESTINATION) {
            exitFuelMenu()
            (e.markerItem as? RouteMarkerItem.DefaultItem)?.let { item ->
                if (item.type == RouteMarkerItem.DefaultItem.RoutePointType.DESTINATION)
                    if (item.parkingType != null) {
                        tiaraTracker.sendNewTiaraDestinationTypeClick(item.parkingType!!)
                    }
            }
        } else {
            // Any other marker opens the picking sheet; when it has no poiId, the picked place is
            // copied with its name before conversion.
            val poiId = e.markerItem.mapPlaceInfo.poiId
            val data = createPoiMarkerData(e.markerItem,
                poiId,
                e.markerItem.mapPlaceInfo.wgs84,
                {
                    updateStartPoint((if (poiId == null) it.copy(
                        name = it.name

                    )
                    else it).toNPPoi())
                },
                {
                    addViaPoint((if (poiId == null) it.copy(
                        name = it.name


                    )
                    else it).toNPPoi())
                },
                {
                    updateEndPoint((if (poiId == null) it.copy(
                        name = it.name

                    )
                    else it).toNPPoi())
                })
            // The controller shows the sheet built for this marker and event.
            tripController.picking(data, e)
        }
        (e.markerItem as? RouteMarkerItem)?.let { tiaraTracker.sendNewTiaraMapMarkerClick(currentState, it) }
    }


    /**
     * Each Event2 wraps a single MelneNoViewModel event sent through sendEvent.
     */
    private val eventLiveData = MutableLiveData<Event2<MelneNoViewModel.MelneNoEvent>>()

    fun getLiveData(): LiveData<Event2<MelneNoViewModel.MelneNoEvent>> = eventLiveData

    fun setLiveEvent(event: MelneNoViewModel.MelneNoEvent) {
        // Each call wraps the event through LiveDataHelper.updateEvent; getLiveData exposes the
        // same LiveData as read-only.
        eventLiveData.updateEvent(event)
    }

    private var flag = false

    // 종료 매장 변경
    private fun updateEndPoint(poi: NppPoi) {
        // The trip model is read inside the coroutine; with no model nothing changes.
        viewModelScope.launch {
            val tripUIModel = tripUIModel.value ?: return@launch

            val tempList = tripUIModel.tripItemList.toMutableList()
            // The new POI is checked at the goal's index; a duplicate shows the duplicate toast
            // and leaves the trip unchanged.
            if (checkDuplicated(poi, tripUIModel.tripItemList.lastIndex, tempList)) {
                // 중복 오류 이벤트 발생
                showUiEvent(RouteResult.RouteStatus.TripContinuousDuplicated)
                return@launch
            }

            val newTripData = tripUIModel.updateEnd(poi)

            // The edit order is fixed: store the trip, return the sheet to the map default state,
            // request the route, then log.
            applyTripData(newTripData)

            tripController.pushState(MapSheetState.MapState.MapDefaultState)
            // yugoDisable is false, so the road-event avoid option is removed whenever the edited
            // trip differs from the current route's trip.
            applyTripState(newTripData, false)

            tiaraTracker.sendNewTiaraPickingEnd( currentState)
        }
    }

    // 시작 매장 변경
    private fun updateStartPoint(poi: NppPoi) {
        // Unlike updateEndPoint, the trip model is read before launching, so the edit is based on
        // the trip as it was at the click.
        val currentTrip = tripUIModelFlow.value ?: return
        viewModelScope.launch {
            // A start edit is checked at index 0.
            if (checkDuplicated(poi, 0, currentTrip.tripItemList.toMutableList())) {
                showUiEvent(RouteResult.RouteStatus.TripContinuousDuplicated)
                return@launch
            }
            val updated = currentTrip.updateStart(poi)

            applyTripData(updated)

            tripController.pushState(MapSheetState.MapState.MapDefaultState)
            applyTripState(updated, false)

            tiaraTracker.sendNewTiaraPickingStart( currentState)
        }
    }

    // 경유지 추가
    private fun addViaPoint(poi: NppPoi) {
        val currentTrip = tripUIModelFlow.value ?: return
        viewModelScope.launch {

            val tempList = currentTrip.tripItemList.toMutableList()
            // The via edit is checked with the last index, the same position the goal edit uses.
            if (checkDuplicated(poi, tempList.lastIndex, tempList)) {
                // 중복 오류 이벤트 발생
                showUiEvent(RouteResult.RouteStatus.TripContinuousDuplicated)
                return@launch
            }

            // addVia builds the new trip; it is then stored and routed in the same order as the
            // start and goal edits.
            val newTrip = currentTrip.addVia(poi)

            applyTripData(newTrip)

            tripController.pushState(MapSheetState.MapState.MapDefaultState)
            applyTripState(newTrip, false)

            tiaraTracker.sendNewTiaraPickingVia( currentState)
        }
    }

    // POI 터치 시 처리 로직
    private fun onPoiClicked(clickEvent : MapEvent.PoiClickEvent) {
        // POI clicks pass no marker item, and their callbacks convert the place directly without
        // copying its name.
        val bottomSheet = createPoiMarkerData(
            poiId = clickEvent.poiId,
            wgs84 = clickEvent.wgs84,
            onClickStart = { updateStartPoint(it.toNPPoi()) },
            onClickViaPoint = { addViaPoint(it.toNPPoi()) },
            onClickEnd = { updateEndPoint(it.toNPPoi()) }
        )
        tripController.picking(bottomSheet, clickEvent)
        tiaraTracker.sendNewTiaraMapPoiClick( currentState)
    }

    //#region 비즈앱 데이터 관련
    private fun observeBizFlags(){
        // The biz group name is forwarded for as long as viewModelScope is active.
        bizApiProvider.bizApi.tBizGroupName.onEach {
            bizGroupNameFlow.emit(it)
        }.launchIn(viewModelScope)

        viewModelScope.launch {
            // Set once; a true value keeps isShowPreferBanner false.
            loadingFlag.emit(NaviState.isTypeBIZ())
        }
    }
    //#endregion


    fun hasDeepLinkConnection() : Boolean {
        // True when the controller holds a deep link scheme with connection info; expand and share
        // then show the login error toast instead.
        return tripController.deepLinkScheme?.connInfo != null
    }

    private lateinit var connectedCarOptionFlow: StateFlow<ConnectedCarOption>
    private var started = false

    /**
     * GetTripExpanded 이벤트를 보내고 그 응답을 기다린다.
     */
    private suspend fun awaitResponse(): Boolean = CompletableDeferred<Boolean>().also {
        // The caller stays suspended until a collector completes the deferred sent with
        // GetTripExpanded; every caller here treats true as an expanded trip view.
        eventFlow.emit(GetTripExpanded(it))
    }.await()

    /**
     * 주유소 메뉴에서 나갈 경우
     */
    private fun exitFuelMenu() {
        clearFuelMenu()
        // Closing the fuel menu always moves the sheet to the destination search default state.
        tripController.pushState(MapSheetState.DestinationSearchState.DestinationSearchDefaultState)
    }

    /**
     * 현재 여정으로 경로를 다시 요청한다.
     */
    internal fun retryRouteRequest() {
        // Requests a route for the current trip with the road-event avoid option handled as for a
        // normal edit; with no trip model nothing happens.
        val tripData = tripUIModelFlow.value ?: return
        viewModelScope.launch {
            applyTripState(tripData, false)
        }
    }

    internal suspend fun requestRouteWithOptions(npTrip: Trip2, options: List<RouteOption2>, preRoute: PreRouteV2?) {
        // The default guidance end mode is always used here.
        tripController.requestRoute(npTrip, options, preRoute, GuidanceEndMode.DEFAULT)
    }

    internal suspend fun applyTripState(tripData: TripData, yugoDisable: Boolean) {
        // With no network connection, the network error dialog is shown and no route is requested.
        val networkStatus = contextManager.isConnectNetwork()

        if (!networkStatus) {
            showNaviError(createNetworkError())
            return
        }

        val previousRoute = getCurrentRoute()
        // Options come from the current route, or from the recommended list when there is none;
        // with yugoDisable the road-event avoid type is added.
        var routeOptions = previousRoute?.routeOptionList ?: getRecommendedRouteOptionList()
        if (yugoDisable) {
            routeOptions = routeOptions.appendAvoid(RouteAvoidType.RouteAvoidRoadEvent)
        } else {
            val currentRoute = getCurrentRoute()
            val currentTrip = currentRoute?.trip

            // 다른 여정이면 도로 이벤트 회피 옵션을 해제한다
            val needRemoveRoadEvent = !tripData.equalsTrip(currentTrip)
            // Example: for a current route A to B whose options avoid road events, editing the
            // goal to C gives a different trip, so the avoid type is removed before the request.
            if (needRemoveRoadEvent) {
                routeOptions = routeOptions.removeAvoid(RouteAvoidType.RouteAvoidRoadEvent)
            }
        }

        val trip = tripData.tripItemList
        // A trip with one item or fewer cannot be routed; the same network error dialog is shown
        // and nothing is requested.
        val needErrorResend = trip.size <= 1
        if (needErrorResend) {
            showNaviError(createNetworkError())
            return
        }

        val startPoi = trip.getStart().poi
        val endPoi = trip.getEnd().poi

        val viaList = trip.getVias().map {
            // Every via must carry a POI; a via without one throws IllegalStateException and stops
            // the request.
            it.getPoi() ?: error("Required value was null.")
        }

        // The finally block always emits StopNavigation, even when the parking request throws or
        // the coroutine is cancelled, so the loading shown by ResumeNavigation is closed.
        val parkingResult = try {
            eventFlow.emit(ResumeNavigation)
            tripController.requestAlterParking(startPoi, endPoi)
        } finally {
            eventFlow.emit(StopNavigation)
        }

        if (parkingResult == null) {
            // With no alternative parking suggestion the route is requested at once and no dialog
            // is shown.
            tripController.requestRoute(startPoi, endPoi, viaList, routeOptions)
            return
        }

        // The launcher's from and to parameters receive endPoi and startPoi in that order;
        // VerticalPlaceRouteAction copies from (the goal) onto the chosen place and requests to
        // then newFrom, which is the start to the new goal.
        showAdviceDialog(
            parkingResult,
            endPoi,
            VerticalPlaceRouteLauncher(endPoi, tripData, startPoi, viaList, routeOptions),
            RequestRouteLauncher(startPoi, endPoi, viaList, routeOptions)
        )
    }

    // A new route clears the route picked on the previous one.
    private fun prepareForNewRoute() {
        selectedRoute.value = null
        _selectedRouteId.value = ""
    }

    // The first route of the page loads the insurance (MelneNo) state that the banners read.
    private suspend fun onRouteInitialized(fullRoute: RouteResultFullRoute) {
        melneNoViewModel.refreshMelneNoBtn()
    }

    private fun applyRouteInfo(fullRoute: RouteResultFullRoute) {
        // With an empty route list the drkey is null.
        DriveLogInfo.setDrKey(fullRoute.routeList.firstOrNull()?.route?.drkey)
        DriveLogInfo.setLocation(fullRoute.trip.goal, fullRoute.trip.vias)
    }

    private suspend fun showAdviceDialog(
        adviceInfo: AdviceDestination.AdviceDestinationItem,
        originGoal: NppPoi,
        onPositive: (AdviceDestination.AdviceDestinationItem.VerticalPlace) -> Unit,
        onNegative: () -> Unit
    ) {
        // Only the first vertical place is offered; with none, the negative action runs at once,
        // which requests the original route.
        val firstPlace = adviceInfo.verticalPlaceList.firstOrNull()
        if (firstPlace == null) {
            onNegative()
            return
        }

        // A missing reason becomes an empty string in the dialog.
        val reason = adviceInfo.reason.orEmpty()
        val showEvent = ShowAlterParkingLot(
            verticalCode = firstPlace.verticalCode,
            recommendReason = reason,
            originalPlaceName = originGoal.location.name,
            recommendPlaceName = firstPlace.name,
            onClickNegative = { onNegative() },
            onClickPositive = { onPositive(firstPlace) }
        )
        // This dialog goes out on eventFlow, not on _uiEvent like the other dialogs.
        eventFlow.emit(showEvent)
    }

    fun clearFuelMenu() {
        viewModelScope.launch {
            // Turns fuel search off with false as the second argument; routeFuelClick passes true
            // there when the user toggles.
            tripController.activeFuel(false, false)
        }
    }

    fun clickDestinationSearch() {
        exitFuelMenu()
        tiaraTracker.sendNewTiaraDestinationSearchClick()
    }
    private val appSettings: AppSettings = get()
    // The views attach these two listeners to forward trip list and map callbacks to this
    // ViewModel.
    val tripViewEvent: TripEventListener = tripEventListener
    val mapViewEvent: MapEventListener = mapEventListener
    val fuelType: FuelType
        get() = tripController.fuelType
    val event get() = effects
    // Every toast already reaches the screen through event (ShowCustomToast); this stream carries none of its own.
    val toastEvent: Flow<RouteResult> = emptyFlow()
    val viewState get() = contentState

    internal val searchMenuState: StateFlow<RouteResultSearchMenuUIModel> = routeResultSharedViewModel.searchMenuUIModel
    val teslaButtonUIModel: StateFlow<RouteButtonState> = routeResultSharedViewModel.teslaButtonUIModel
    val showTelriToButton: StateFlow<Boolean> = MutableStateFlow(false)
    private var allPois =
        MutableStateFlow(
            listOf<NpRoute>()
        )


    /**
     * The trip start, the fuel markers and the sheet state, for the map's fuel markers.
     */
    val fuelMarkerData = combinedTripFlow

    // The selected card's road list and the first fully blocking road event on its route.
    val roadAndTotalBlockingYugoData: Flow<Pair<List<RoadInfo>?, RoadEvent?>> =
        cardUIModel.map { model ->
            val summary = model?.selectedCardItem?.summary
            // Both parts are null when there is no selected summary; the road event is the first
            // of type BLOCK on the route, and distinctUntilChanged drops repeated pairs.
            summary?.roadList to summary?.route?.roadEventList()?.firstOrNull { it.type == RoadEvent.RoadEventType.BLOCK }
        }.distinctUntilChanged()

    val trafficData = resultFlow
    val insUiEvent = dialogLiveData
    // The WithTiara variants also log the open or close; the Without variants only emit the view
    // event.
    fun collapseTripWithTiara(isAnim: Boolean) {
        viewModelScope.launch {
            eventFlow.emit(CollapseTripView(isAnim))
            tiaraTracker.sendNewTiaraEventCloseTrip(currentState)
        }
    }

    fun collapseTripWithoutTiara(isAnim: Boolean) {
        viewModelScope.launch {
            eventFlow.emit(CollapseTripView(isAnim))
        }
    }

    // With a deep link connection the trip view does not expand; the login error toast is shown
    // instead.
    fun expandTripWithTiara(isAnim: Boolean) {
        viewModelScope.launch {
            if (hasDeepLinkConnection()) {
                showUiEvent(RouteResult.RouteStatus.LoginError)
                return@launch
            }
            eventFlow.emit(ExpandTripView(isAnim))
            tiaraTracker.sendNewTiaraEventOpenTrip(currentState)
        }
    }

    fun expandTripWithoutTiara(isAnim: Boolean) {
        viewModelScope.launch {
            if (hasDeepLinkConnection()) {
                showUiEvent(RouteResult.RouteStatus.LoginError)
                return@launch
            }
            eventFlow.emit(ExpandTripView(isAnim))
        }
    }

    // Closes the fuel menu, sends OnClickDone, moves to the section info sheet and logs a map-view
    // page view, in that order.
    fun goToSectionInfo(routeSummary: RouteSummary) {
        viewModelScope.launch {
            clearFuelMenu()

            emitUiEvent()

            tripController.pushState(MapSheetState.SectionInfoState.SectionInfoDefaultState)
            tiaraTracker.sendRouteResultSectionInfoPageView(AnalyticsLogger.RouteResultViewType.MAP)
        }
    }

    fun handleCarInfoResult() {
        viewModelScope.launch {
            if (isCurrentStateMap().not()) return@launch
            val carType = carInfoSource.carType
            // Clearing the flag lets the truck toast show again for the next route after the car
            // type changes.
            tripController.isShownTruckToast = false
            tripController.handleCarTypeChangeResult(carType)
        }
    }

    fun handleLaboratoryResult() {
        viewModelScope.launch {
            if (isCurrentStateMap().not()) return@launch
            val value = tripUIModel.value ?: return@launch
            // Clearing the indoor flag and routing again lets the indoor toast reappear if the lab
            // setting now enables it.
            tripController.isShownIndoorToast = false
            applyTripState(value, false)
        }
    }

    // Private aliases for the logger, the page result handler, eventFlow and deepLinkFlow.
    private val logger: RouteResultTiaraLogger get() = tiaraTracker
    private val tripLogger: TripPageResultHandler get() = cardLogger
    private val sharedFlow: MutableSharedFlow<HomeEvent> get() = eventFlow
    private val deepLinkFlag: StateFlow<Boolean> get() = deepLinkFlow


    fun handleSearchPageResult(
        bundle: Bundle?,
        index: Int,
        pageType: DestinationButtonType,
        isDeparture: Boolean,
        requestCode: PageRequest
    ) {
        viewModelScope.launch {
            val data = tripUIModel.value ?: return@launch
            // A null bundle means no place came back: the departure page expands the trip view,
            // other pages collapse it, and nothing else changes.
            if (bundle == null) {
                if (isDeparture) {
                    expandTripWithoutTiara(false)
                } else {
                    collapseTripWithoutTiara(false)
                }
                return@launch
            }

            val key = PlaceInfo::class.java.name
            // On API 33 and later the typed getParcelable is used; earlier versions read an
            // untyped Parcelable and cast it, and a missing or wrong value ends the handler.
            val param = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelable(key, PlaceInfo::class.java)
            } else {
                bundle.getParcelable<Parcelable>(key) as? PlaceInfo
            } ?: return@launch

            val poi = param.toNPPoi()
            // The handler places the picked POI at index according to pageType, giving a new trip
            // that is checked before anything is stored.
            val tripData = tripLogger.addOrSetPoi(data, index, poi, pageType)

            if (!checkDuplicated(poi, index, tripData.tripItemList)) {
                // PageRequestZeta collapses the trip view and other requests expand it; then the
                // page closes, the trip is stored and a route is requested.
                if (requestCode == PageRequest.PageRequestZeta) {
                    collapseTripWithoutTiara(false)
                } else {
                    expandTripWithoutTiara(false)
                }
                emitRouteEvent()
                applyTripData(tripData)
                applyTripState(tripData, false)
            } else {
                expandTripWithoutTiara(false)
                showUiEvent(TripContinuousDuplicated)
                // A duplicate expands the trip view, shows the duplicate toast and asks the
                // controller to roll back.
                tripController.rollback(false)
            }
        }
    }

    fun isCurrentStateMap(): Boolean {
        return currentState.isMap()
    }

    fun isMoveSearchPage(): Boolean {
        return moveSearchPage
    }

    // The same StateFlow as deepLinkFlow: false while BIZ loading or the insurance badge blocks
    // it, otherwise the card or user result.
    val isShowPreferBanner: StateFlow<Boolean> get() {
        return deepLinkFlag
    }



    // Back is handled only in a map state; it is logged first, then an expanded trip view is
    // collapsed, otherwise the controller handles it.
    fun onBackPressed() {
        if (!isCurrentStateMap()) return
        viewModelScope.launch {
            logger.sendNewTiaraEventBack(currentState)
            if (awaitResponse()) {
                collapseTripWithTiara(true)
            } else {
                tripController.onBackPressed()
            }
        }
    }

    fun onClickAvoidSetting(secondAvoid: SecondAvoidItem) {
        viewModelScope.launch {
            val route = getCurrentRoute() ?: return@launch
            val config = route.trip?.config ?: return@launch
            // Bike trips get no avoid setting dialog, and neither does a route without a trip or
            // config.
            if (config.carType == CarType.CarTypeBike) return@launch
            // Truck settings are offered fare and S-zone avoidance; other car types also get
            // motorway.
            val list = if (tripController.isSettingTruck()) {
                setOf(RouteAvoidType.RouteAvoidFare, RouteAvoidType.RouteAvoidSZone)
            } else {
                setOf(
                    RouteAvoidType.RouteAvoidFare,
                    RouteAvoidType.RouteAvoidSZone,
                    RouteAvoidType.RouteAvoidMotorWay
                )
            }

            val avoidFlat = mutableListOf<RouteAvoidType>()
            secondAvoid.optionList.forEach { option ->
                avoidFlat.addAll(option.avoidSet)
            }

            // Every option's avoid set is flattened and deduplicated before filterMainAvoid;
            // example: {Fare} and {Fare, MotorWay} give {Fare, MotorWay}.
            val avoidSet = avoidFlat.toSet().filterMainAvoid()
            val cardModel = cardUIModel.value
            // True when the first card (index 0) is selected; the collector receives it with the
            // avoid set.
            val removeZero = cardModel?.selectedCardIndex == 0

            sharedFlow.emit(
                ShowAvoidSettingDialog(
                    list,
                    avoidSet,
                    AvoidSetListener(this@TripViewModel),
                    AvoidSetCollector(this@TripViewModel, removeZero, avoidSet, secondAvoid)
                )
            )
        }
    }

    fun onClickTelriTo() {
        viewModelScope.launch {
            sharedFlow.emit(ResetTripView)
        }
    }

    fun onClickCard(position: Int, item: CardItem) {
        val model = cardUIModel.value ?: return
        val selectedIndex = model.selectedCardIndex
        // Tapping a card other than the selected one, or any card while none is selected, selects
        // it; tapping the selected card starts the drive.
        if (selectedIndex == null || position != selectedIndex) {
            viewModelScope.launch {
                emitUiEvent()
                emitRouteEvent()
                // The done and close events go out first, and an expanded trip view is collapsed
                // before the selection changes.
                if (awaitResponse()) {
                    collapseTripWithoutTiara(true)
                }

                val cards = model.cardItems ?: emptyList()
                // Only the tapped index is marked selected; with cards 0 to 2 and a tap on 2, the
                // flags become false, false, true.
                val mapped = cards.mapIndexed { i, card ->
                    card.copy(isSelected = i == position)
                }
                val newModel = model.copy(cardItems = mapped)
                tripController.updateCardUIModel(newModel)
            }
        } else {
            startDrive(item, false)
        }
    }

    fun onClickFuelMenu() {
        val itemState = tripController.searchMenuUIModel.value.fuelButtonState
        // Clicks are ignored while the fuel button is loading.
        if (itemState is RouteResultSearchMenuUIModel.FuelButtonState.Loading) {
            return
        }
        viewModelScope.launch {
            routeFuelClick(itemState)
        }
    }

    fun onClickIns() {
        if (isCurrentStateMap().not()) return
        val item = selectedCard ?: return
        val summary = item.summary ?: return
        // Needs a map state and a selected card with a summary; the click helper gets this
        // ViewModel and that summary.
        viewModelScope.launch {
            melneNoBtnClickListener(this@TripViewModel, summary)(this)
        }
    }

    fun onClickRouteAvoid(selectItem: SelectableOption) {
        val fullRoute = getCurrentRoute() ?: return
        val preRoute = fullRoute.preRoute
        val uiModel = cardUIModel.value ?: return

        viewModelScope.launch {
            emitUiEvent()

            // true means the trip view was expanded, and it is collapsed without a log.
            val transactionUniqueKey = awaitResponse()
            if (transactionUniqueKey == true) {
                eventFlow.emit(CollapseTripView(true))
            }

            // The network check comes after the UI events, so the trip view may already have
            // collapsed when the error is shown.
            if (contextManager.isConnectNetwork().not()) {
                showNaviError(createNetworkError())
                return@launch
            }

            // The card model marks the chosen avoid option before the request, using the trip and
            // preRoute captured at the click.
            tripController.updateCardUIModel(uiModel.selectAvoid(selectItem))
            requestRouteWithOptions(
                npTrip = fullRoute.trip,
                options = selectItem.optionList,
                preRoute = preRoute
            )
        }
    }

    fun onClickSearchMenu() {
        val currentIsExpanded = tripController.searchMenuUIModel.value.isExpand
        val nextIsExpanded = !currentIsExpanded
        // The menu flips its expanded state, and the log records the new state: on when it opened,
        // off when it closed.
        tripController.expandSearchMenu(nextIsExpanded)
        if (nextIsExpanded) {
            tiaraTracker.sendNewTiaraRouteFuelBtnClickOn()
        } else {
            tiaraTracker.sendNewTiaraRouteFuelBtnClickOff()
        }
    }

    fun onClickSwitchGrid() {
        // 1 records the grid view in settings; onClickSwitchMap writes 0.
        tripRepository.routeResultViewState = 1
        tripController.pushState(MapSheetState.GridState)
        tiaraTracker.sendNewTiaraEventModeGrid()
    }

    /**
     * The grid's switch button: back to the map sheet, remembered as the map view (0).
     */
    fun onClickSwitchMap() {
        tripRepository.routeResultViewState = 0
        tripController.pushState(MapSheetState.MapState.MapDefaultState)
        tiaraTracker.sendNewTiaraEventModeMap()
    }

    fun onClickTesla() {
        viewModelScope.launch {
            tripController.onClickTesla()
        }
    }

    // With no current route nothing is emitted or logged.
    fun onClickTimeChanger() {
        viewModelScope.launch {
            val fullRoute = getCurrentRoute() ?: return@launch
            eventFlow.emit(OnClickTimeChanger(fullRoute))
            tiaraTracker.sendNewTiaraEventTimeChanger(currentState)
        }
    }

    // Ignored outside a map state; the event carries the sheet state at the time of the launch.
    fun onConfigurationChanged(isPortrait: Boolean) {
        if (isCurrentStateMap().not()) return
        viewModelScope.launch {
            eventFlow.emit(OnConfigurationChanged(currentState))
        }
    }

    fun setNoMoreMarketing(code: String) {
        viewModelScope.launch { melneNoViewModel.setNoMoreMarketing(code) }
    }

    fun setRefreshOnNextResume() {
        melneNoViewModel.setRefreshOnNextResume()
    }

    fun startDrive(
        item: RouteResultCardListUIModel.CardItem,
        isShortest: Boolean,
    ) {
        // The full route is captured before launching; with none, neither the drive request nor
        // the log happens.
        val fullRoute = getCurrentRoute() ?: return
        viewModelScope.launch {
            handleDriveRequest(
                fullRoute = fullRoute,
                item.summary.route
            )
            // The log runs after handleDriveRequest returns and reads viewState, which is null
            // while nothing collects it; isShortest is logged as isTimeOut.
            tiaraTracker.sendClickStartDriveButton(
                viewState = viewState.value,
                isSelectedRecommendTab = cardUIModel.value?.isSelectRecommend == true,
                selectedSummary = item.summary,
                isTimeOut = isShortest
            )
        }
    }

    fun turnOnOffMelneNoByCatalog(isOn: Boolean) {
        viewModelScope.launch {
            melneNoViewModel.turnOnOffByCatalog(isOn)
        }
    }

    fun routeFuelClick(fuelState: RouteResultSearchMenuUIModel.FuelButtonState) {
        viewModelScope.launch {
            // Toggles fuel search: Selected turns it off, any other state turns it on, and the log
            // records the new value.
            val isSelected = fuelState is RouteResultSearchMenuUIModel.FuelButtonState.Selected
            tripController.activeFuel(!isSelected, true)

            tiaraTracker.sendNewTiaraRouteFuelMenuClick(
                tripController.fuelType,
                fuelSearchActive = !isSelected
            )
        }
    }

    fun emitEditCarInfo() {
        viewModelScope.launch {
            // Car info editing is requested through OnClickCancel, then logged with the sheet
            // state.
            eventFlow.emit(OnClickCancel)
            tiaraTracker.sendNewTiaraEditCarInfo(currentState)
        }
    }

    fun emitAddTrip(index: Int) {
        viewModelScope.launch {
            eventFlow.emit(OnClickTripAddVia(index))
            tiaraTracker.sendNewTiaraEventAddTrip(currentState, index)
        }
    }

    /**
     *  경유지 삭제
     */
    fun removeTripItem(index: Int) {
        // Works on two copies: removedList loses the item at index, and tripItemList stays as it
        // was, except that its start loses its distance when no vias remain.
        viewModelScope.launch {
            val filterData = tripUIModel.value ?: return@launch
            val tripItemList = filterData.tripItemList.toMutableList()
            val removedList = filterData.tripItemList.toMutableList()
            removedList.removeAt(index)

            // 남은 경유지가 없으면 출발지 항목을 갱신한다.
            if (removedList.getVias().isEmpty()) {
                // Example: removing 1 from S, V1, G leaves S, G with no vias, so the old list's
                // first item becomes S with a null distance.
                tripItemList[0] = removedList.getStart().copy(distance = null)
            }

            // The rearranged list must still have an item with a POI at index, because the
            // duplicate check reads it and checkNotNull throws when the POI is null.
            val rearrangedList =
                filterStore.rearrangeTripItem(oldTripItems = tripItemList, _newTripItems = removedList)
            val tripItemListMoved = checkDuplicated(
                poi = checkNotNull(rearrangedList[index].getPoi()),
                position = index,
                tripList = rearrangedList
            )
            // When the item now at index duplicates a neighbour, the toast is shown and nothing is
            // stored or requested.
            if (tripItemListMoved) {
                // 이동한 경유지가 기존 경유지랑 겹칠 때
                showUiEvent(RouteResult.RouteStatus.TripContinuousDuplicated)
            } else {
                val newTripData = TripData.create(rearrangedList)
                applyTripData(
                    newTripData
                )
                applyTripState(
                    tripData = newTripData,
                    yugoDisable = false
                )
                tiaraTracker.sendNewTiaraEventRemoveVia(currentState)
            }
        }
    }

    /**
     *  목적지 공유
     */
    fun shareTripGoal() {
        // Sharing works only in a map state and without a deep link connection; with a connection
        // the login error toast is shown instead.
        viewModelScope.launch {
            if (!isCurrentStateMap()) return@launch
            if (!hasDeepLinkConnection()) {
                tripUIModel.value?.let {
                    val tripGoalPoi = it.tripGoalPoi

                    // A further coroutine sends the share event with the goal POI and logs it.
                    viewModelScope.launch {
                        eventFlow.emit(OnClickTripShare(tripGoalPoi))
                        tiaraTracker.sendNewTiaraEventShare(currentState)
                    }
                }
            } else {
                showUiEvent(RouteResult.RouteStatus.LoginError)
            }
        }
    }

    /**
     *  출발지/목적지 스왑
     */
    fun swapStartEnd() {
        viewModelScope.launch {
            val filterData = tripUIModel.value ?: return@launch

            // Only the POIs trade places; each end keeps its other fields, so A, V, B becomes B,
            // V, A.
            val copyList =
                filterData.tripItemList.toMutableList().apply {
                    val start = getStart()
                    val end = getEnd()

                    this[0] = start.copy(poi = end.poi)
                    this[lastIndex] = end.copy(poi = start.poi)
                }

            //여정이 중복인 지 여부 확인.
            val isStartDuplicated =
                checkDuplicated(poi = copyList.getStart().poi, position = 0, tripList = copyList)
            // Both new ends are checked; if either is a duplicate the toast is shown and the trip
            // stays as it was.
            val isEndDuplicated =
                checkDuplicated(
                    poi = copyList.getEnd().poi,
                    position = copyList.lastIndex,
                    tripList = copyList
                )

            //도착지/출발지 중 하나가 중복되면 status 처리함.
            if (isStartDuplicated || isEndDuplicated) {
                showUiEvent(RouteResult.RouteStatus.TripContinuousDuplicated)
            } else {
                //스왑된 후 아이템 리스트를 생성
                val newTripData = TripData.create(copyList)
                applyTripData(
                    trip = newTripData
                )
                applyTripState(
                    tripData = newTripData,
                    yugoDisable = false
                )
                tiaraTracker.sendNewTiaraEventSwapTrip(currentState)
            }
        }
    }

    fun clickTripItem(tripItem: RouteResultTripItem, index: Int) {
        viewModelScope.launch {
            // The current item is cleared before the click event goes out, so views showing it
            // reset first.
            currentItem.value = null

            eventFlow.emit(
                OnClickTrip(
                    tripItem = tripItem,
                    position = index
                )
            )
            tiaraTracker.sendNewTiaraEventClickTrip(
                viewState = currentState,
                tripData = tripUIModel.value,
                selectPosition = index
            )
        }
    }

    /** Arms the drive-start countdown for the shown cards (StartDriveDelayed). */
    suspend fun startDriveLaunched(
        cardListModel: RouteResultCardListUIModel,
        timerState: DriveProgressTimer,
        tiaraLogger: RouteResultTiaraLogger,
        mapSheetState: State<MapSheetState>,
    ) {
        StartDriveDelayed(cardListModel, timerState, tiaraLogger, this, mapSheetState).invoke()
    }

    /** The drive-start button: logs and starts the drive (StartDriveClickHandler), then runs the button's own action. */
    fun startDriveBtnClicked(
        cardListModel: RouteResultCardListUIModel,
        tiaraLogger: RouteResultTiaraLogger,
        mapSheetState: State<MapSheetState>,
        onClicked: Runnable?,
    ) {
        // The start-drive handler runs first, then the caller's optional action.
        StartDriveClickHandler(cardListModel, tiaraLogger, this, mapSheetState).invoke()
        onClicked?.run()
    }

    /** The avoid dialog was dismissed: store the selection and request the route with it. */
    fun changeAvoidSet(data: ShowAvoidSettingDialog, selectedAvoidSet: Set<RouteAvoidType>) {
        // The selected set goes to onSelect and then to onComplete.
        data.onSelect(selectedAvoidSet)
        data.onComplete(selectedAvoidSet)
    }

    /** "Do not show again" on the insurance renewal popup. */
    fun setMelneNoRenewableDismissDate(renewable: NaviMelneNoRenewable, checked: Boolean) {
        // Only a checked box stores anything: the renewable id is passed to setNoMoreRenewable.
        if (!checked) return
        viewModelScope.launch { melneNoViewModel.setNoMoreRenewable(renewable.id) }
    }

    /** The card list scrolls to the selected card. */
    val animateToScroll: Flow<Int>
        get() = cardUIModel.map { it?.selectedCardIndex }.filterNotNull().distinctUntilChanged()

    // Built by VerticalPlaceRouteLauncher with the goal as from and the start as to; the names
    // follow that call, not the direction of travel.
    inner class VerticalPlaceRouteAction(
        private val place: VerticalPlace,
        private val from: NppPoi,
        private val tripData: TripData,
        private val to: NppPoi,
        private val via: List<NppPoi>,
        private val options: List<RouteOption2>,
    ) {
        suspend operator fun invoke() {
            val departure = place.toNPPOILocation()
            // The goal keeps its other fields and takes the vertical place's location.
            val newFrom = from.copy(location = departure)
            val newTripData = tripData.updateEnd(newFrom)
            applyTripData(newTripData)
            // Requests to then newFrom, which with the launcher's arguments is the start to the
            // updated goal, after the trip has been stored with that goal.
            routeResultSharedViewModel.requestRoute(to, newFrom, via, options)
        }
    }

    // A function type so showAdviceDialog can take it as onPositive; each call launches the action
    // in viewModelScope.
    inner class VerticalPlaceRouteLauncher(
        private val from: NppPoi,
        private val tripData: TripData,
        private val to: NppPoi,
        private val via: List<NppPoi>,
        private val options: List<RouteOption2>,
    ) : (VerticalPlace) -> Unit {
        override fun invoke(place: VerticalPlace) {
            viewModelScope.launch {
                VerticalPlaceRouteAction(place, from, tripData, to, via, options)()
            }
        }
    }

    inner class RequestRouteAction(
        private val from: NppPoi,
        private val to: NppPoi,
        private val via: List<NppPoi>,
        private val options: List<RouteOption2>,
    ) {
        suspend operator fun invoke() {
            routeResultSharedViewModel.requestRoute(from, to, via, options)
        }
    }

    // Used as the advice dialog's negative action, and called directly when no vertical place is
    // offered; it requests the route with the trip unchanged.
    inner class RequestRouteLauncher(
        private val from: NppPoi,
        private val to: NppPoi,
        private val via: List<NppPoi>,
        private val options: List<RouteOption2>,
    ) : () -> Unit {
        override fun invoke() {
            this@TripViewModel.viewModelScope.launch {
                RequestRouteAction(from, to, via, options)()
            }
        }
    }
}
