package app.home.route

import androidx.lifecycle.o0_2
import androidx.lifecycle.s1_2
import androidx.lifecycle.viewModelScope

import app.error.createNetworkError
import app.guide.model.RouteAvoidType
import app.livedata.Event2
import app.livedata.LiveDataHelper
import app.mapstate.MapSheetState
import app.poi.model.AdviceDestination
import app.route.events.GetTripExpanded
import app.route.events.HomeEvent
import app.route.events.ResumeNavigation
import app.route.events.ShowAlterParkingLot
import app.route.events.StopNavigation
import app.route.filter.ResourceProvider
import app.route.filter.RouteResultTiaraLogger
import app.route.map.RouteResultCardListUIModel
import app.route.map.RouteResultSearchMenuUIModel
import app.route2.NppPoi
import app.route2.NpRoute
import app.route2.PreRouteV2
import app.route2.RouteOption2
import app.route2.Trip2
import app.route2.appendAvoid
import app.route2.getRecommendedRouteOptionList
import app.route2.removeAvoid
import app.route4.RouteResultFullRoute
import app.route4.TripData
import app.route4.getEnd
import app.route4.getPoi
import app.route4.getStart
import app.route4.getVias
import app.util.CombinedResult
import app.vehicle.ConnectedCarOption
import app.vertical.VerticalMelneNoApplyResult

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow

class TripViewModel : s1_2(), LiveDataHelper.LiveDataHelper by LiveDataHelper(), v61.a_2 {
    private lateinit var dialogLiveData: o0_2<Event2<RouteJoinResult.PauseButtonVisibility>>
    private lateinit var insState: StateFlow<VerticalMelneNoApplyResult>
    private lateinit var itemsState: StateFlow<RouteResultSearchMenuUIModel>
    private lateinit var connectedCarOptionFlow: StateFlow<ConnectedCarOption>
    private lateinit var cardUIModel: StateFlow<RouteResultCardListUIModel>
    private lateinit var tripUIModelFlow: StateFlow<TripData?>
    internal lateinit var eventFlow: MutableSharedFlow<HomeEvent>
    private lateinit var bizGroupSelectionName: StateFlow<String?>
    private lateinit var deepLinkFlow: StateFlow<Boolean>
    private lateinit var enabledFlow: Flow<Boolean>
    private lateinit var cardStateFlow: Flow<Triple<RouteResultCardListUIModel.CardItem, List<RouteResultCardListUIModel.CardItem>, MapSheetState>>
    private lateinit var combinedFlow: Flow<CombinedResult<Trip2?, PreRouteV2?, AdviceDestination?, MapSheetState, RouteResultCardListUIModel.CardItem, Boolean?, ConnectedCarOption>>
    private lateinit var itemsWithStatus: Flow<Pair<List<NpRoute?>, MapSheetState?>>
    private lateinit var cameraData: Flow<Triple<List<NpRoute?>, MapSheetState?, MapSheetState?>>
    internal lateinit var tiaraTracker: RouteResultTiaraLogger
    internal lateinit var tripController: DriveStartController
    internal lateinit var contextManager: ResourceProvider
    private lateinit var fuelPairFlow: Flow<Pair<Triple<RouteResultCardListUIModel.CardItem, List<RouteResultCardListUIModel.CardItem>, MapSheetState>, Boolean>>
    private var started = false

    /**
     * GetTripExpanded 이벤트를 보내고 그 응답을 기다린다.
     */
    private suspend fun awaitResponse(): Boolean = CompletableDeferred<Boolean>().also {
        // The deferred travels inside the event, and this call stays suspended until a collector
        // completes it.
        eventFlow.emit(GetTripExpanded(it))
    }.await()

    /**
     * 주유소 메뉴에서 나갈 경우
     */
    private fun exitFuelMenu() {
        // clearFuelMenu only launches its work, so pushState runs before activeFuel(false) has
        // finished.
        clearFuelMenu()
        tripController.pushState(MapSheetState.DestinationSearchState.DestinationSearchDefaultState)
    }

    /**
     * 현재 여정으로 경로를 다시 요청한다.
     */
    internal fun retryRouteRequest() {
        // With no current trip there is nothing to retry. Retries never force the road-event avoid
        // option.
        val tripData = tripUIModelFlow.value ?: return
        viewModelScope.launch {
            applyTripState(tripData, false)
        }
    }

    internal suspend fun requestRouteWithOptions(npTrip: Trip2, options: List<RouteOption2>, preRoute: PreRouteV2) {
        tripController.requestRoute(npTrip, options, preRoute)
    }

    internal suspend fun applyTripState(tripData: TripData, yugoDisable: Boolean) {
        val networkStatus = contextManager.isConnectNetwork()

        // Offline, the error is reported before any route option or trip check is done.
        if (!networkStatus) {
            reportError(createNetworkError())
            return
        }

        val previousRoute = f()
        // With no previous route, the recommended options are the base.
        var routeOptions = previousRoute?.routeOptionList ?: getRecommendedRouteOptionList()
        // True always adds the road-event avoid option. False removes it only when tripData is a
        // different trip, so retrying the same trip keeps it.
        if (yugoDisable) {
            routeOptions = appendAvoid(routeOptions, RouteAvoidType.RouteAvoidRoadEvent)
        } else {
            val currentRoute = f()
            val currentTrip = currentRoute?.trip

            // 다른 여정이면 도로 이벤트 회피 옵션을 해제한다
            val needRemoveRoadEvent = !tripData.equalsTrip(currentTrip)
            if (needRemoveRoadEvent) {
                routeOptions = removeAvoid(routeOptions, RouteAvoidType.RouteAvoidRoadEvent)
            }
        }

        val trip = tripData.tripItemList
        // A route needs at least a start and an end. With zero or one item, the same network error
        // is reported and no request is made.
        val needErrorResend = trip.size <= 1
        if (needErrorResend) {
            reportError(createNetworkError())
            return
        }

        val startPoi = trip.getStart().poi
        val endPoi = trip.getEnd().poi

        val viaList = trip.getVias().map {
            // Every via must have a poi. A missing one throws IllegalStateException before any
            // navigation event is emitted.
            it.getPoi() ?: error("Required value was null.")
        }

        // ResumeNavigation and StopNavigation bracket the parking lookup, and finally makes sure
        // StopNavigation is emitted even if requestAlterParking throws or the coroutine is
        // cancelled.
        val parkingResult = try {
            eventFlow.emit(ResumeNavigation)
            tripController.requestAlterParking(startPoi, endPoi)
        } finally {
            eventFlow.emit(StopNavigation)
        }

        // A null result means there is no parking advice, so the route is requested right away
        // with the computed options.
        if (parkingResult == null) {
            tripController.requestRoute(startPoi, endPoi, viaList, routeOptions)
            return
        }

        showAdviceDialog(
            parkingResult,
            endPoi,
            VerticalPlaceLaunchLambda(this, endPoi, tripData, startPoi, viaList, routeOptions),
            RequestRouteLaunchLambda(this, startPoi, endPoi, viaList, routeOptions)
        )
    }

    private fun applyRouteInfo(fullRoute: RouteResultFullRoute) {
        // drkey is null when routeList is empty.
        g().setDrKey(fullRoute.routeList.firstOrNull()?.route?.drkey)
        g().setLocation(fullRoute.trip.goal, fullRoute.trip.vias)
    }

    private suspend fun showAdviceDialog(
        adviceInfo: AdviceDestination.AdviceDestinationItem,
        originGoal: NppPoi,
        onPositive: (AdviceDestination.AdviceDestinationItem.VerticalPlace) -> Unit,
        onNegative: () -> Unit
    ) {
        // With an empty place list there is nothing to offer, so the dialog is skipped and
        // onNegative runs at once. Only the first place is ever offered.
        val firstPlace = adviceInfo.verticalPlaceList.firstOrNull()
        if (firstPlace == null) {
            onNegative()
            return
        }

        val reason = adviceInfo.reason.orEmpty()
        val showEvent = ShowAlterParkingLot(
            verticalCode = firstPlace.verticalCode,
            reason = reason,
            goalName = originGoal.location.name,
            verticalName = firstPlace.name,
            cancelDialogLambda = { onNegative() },
            confirmDialogLambda = { onPositive(firstPlace) }
        )
        eventFlow.emit(showEvent)
    }

    fun clearFuelMenu() {
        viewModelScope.launch {
            tripController.activeFuel(false)
        }
    }

    fun clickDestinationSearch() {
        exitFuelMenu()
        tiaraTracker.sendNewTiaraDestinationSearchClick()
    }
}
