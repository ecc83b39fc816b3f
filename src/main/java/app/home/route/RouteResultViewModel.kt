/*
 * Turns user actions on a route-result trip (its start, vias and end) into edits of the trip item
 * list, duplicate checks, view updates and new route requests. The editing jobs read tripUIModel,
 * work on a mutable copy of tripItemList, and emit TripContinuousDuplicated to reject an edit when
 * checkDuplicated flags it. Only accepted edits reach updateTripView or updateTripData, then
 * requestTrip, then a logger call. Launcher classes run suspend actions in viewModelScope so they
 * can be passed as plain callbacks, and the avoid lambdas save avoid settings or re-request routes
 * with new options.
 */
package app.home.route

import app.poi.model.AdviceDestination
import app.route.events.OnClickTrip
import app.route.events.OnClickTripShare
import app.route.filter.checkDuplicated
import app.route4.RouteResult.Error.LoginError
import app.route4.RouteResult.Error.TripContinuousDuplicated
import app.route4.RouteResultTripItem
import app.route4.TripData
import app.route4.getEnd
import app.route4.getPoi
import app.route4.getStart
import app.route4.getVias
import androidx.lifecycle.ViewModel
import app.viewmodel.BaseViewModel as AppBaseViewModel
import androidx.lifecycle.viewModelScope
import app.mapstate.MapSheetState
import app.mapstate.isGrid
import app.mapstate.isMap
import app.navguide.toNPPOILocation
import app.poi.model.AdviceDestination.AdviceDestinationItem.VerticalPlace
import app.route.events.OnClickTripAddVia
import app.route2.NppPoi
import app.route2.RouteOption2
import app.route4.RouteResult
import kotlinx.coroutines.launch
import app.drive.theme2.getUserSettingAvoidDisplayName
import app.error.ErrorCode
import app.error.createNetworkError
import app.guide.model.RouteAvoidType
import app.guide.model.RoutePriority
import app.guide.model.filterMainAvoid
import app.guide.model.merge
import app.lab.LabFeature
import app.navi.route.NaviState
import app.route.events.ShowLaboratory
import app.route2.getRouteOptionList
import com.brisavik.navi.drive.sdk.domain.model.NPError
import fullroute.SecondAvoidItem

class RouteResultViewModel : AppBaseViewModel() {

    /**
     * Binds one place to a callback so it can be passed where a no-argument function is expected.
     */
    private class PlaceCallbackAction(private val callback: (place: AdviceDestination.AdviceDestinationItem.VerticalPlace) -> Unit, private val place: AdviceDestination.AdviceDestinationItem.VerticalPlace) : () -> Unit {
        override fun invoke() {
            callback.invoke(place)
        }
    }
    /**
     * Swaps only the poi of the first and last items; copy keeps every other field of each item in
     * its position.
     */
    private class SwapStartEndJob(private val owner: RouteResultViewModel) {
        suspend fun run() {
            val value = owner.tripUIModel.value ?: return
            val tripList = value.tripItemList.toMutableList()
            val end = tripList.getEnd()
            val start = tripList.getStart()
            // Both items were read before either write, so neither poi is lost by the overwrite.
            tripList[0] = start.copy(poi = end.poi)
            tripList[tripList.lastIndex] = end.copy(poi = start.poi)

            // The new start is checked at index 0 and the new end at lastIndex; on a hit the event
            // is emitted and nothing is pushed to the view, so the shown trip stays as it was.
            val endItemDup = checkDuplicated(tripList.getStart().poi, 0, tripList)
            if (endItemDup) {
                owner.emitEvent(TripContinuousDuplicated)
                return
            }
            val startItemDup = checkDuplicated(tripList.getEnd().poi, tripList.lastIndex, tripList)
            if (startItemDup) {
                owner.emitEvent(TripContinuousDuplicated)
                return
            }
            // The view is updated only after both checks pass, and the route is requested with
            // needBack false.
            val tripData = TripData.create(tripList)
            owner.updateTripView(tripData)

            owner.requestTrip(tripData, false)
            owner.routeResultTiaraLogger.sendNewTiaraEventSwapTrip(owner.currentState)
        }
    }
    /**
     * Moves one trip item for a drag and drop; both indexes must be valid for the list.
     */
    private class MoveTripItemJob(private val owner: RouteResultViewModel, private val fromIndex: Int, private val toIndex: Int) {
        suspend fun run() {
            val value = owner.tripUIModel.value ?: return
            val tripList = value.tripItemList.toMutableList()
            val item = tripList[fromIndex]

            // removeAt shifts later items left before the insert, e.g. [S,A,B,E] moving 1 to 2
            // gives [S,B,E] and then [S,B,A,E].
            tripList.removeAt(fromIndex)
            tripList.add(toIndex, item)

            //검증
            val fromDupValid = checkDuplicated(checkNotNull(tripList[fromIndex].getPoi()), fromIndex, tripList)
            // Both the vacated and the target slot are checked because a move can create a
            // duplicate at either; on failure the view is redrawn from the unchanged tripUIModel
            // so the dragged list snaps back.
            if (fromDupValid) {
                owner.emitEvent(TripContinuousDuplicated)
                owner.updateTripView(owner.tripUIModel.value ?: return)
                return
            }
            val toDupValid = checkDuplicated(checkNotNull(tripList[toIndex].getPoi()), toIndex, tripList)
            if (toDupValid) {
                owner.emitEvent(TripContinuousDuplicated)
                owner.updateTripView(owner.tripUIModel.value ?: return)
                return
            }

            // rearrangeTripItem gets both the original and the moved list, and its result is what
            // gets shown and requested.
            val rearrangeTripItem = owner.tripEditor.rearrangeTripItem(value.tripItemList, tripList)
            val tripData = TripData.create(rearrangeTripItem)
            owner.updateTripView(tripData)

            owner.requestTrip(tripData, false)
            owner.routeResultTiaraLogger.sendNewTiaraEventDropTrip(owner.currentState)
        }
    }
    /**
     * Runs only in the grid sheet state; with deep link connection info present it emits
     * LoginError instead of sharing the goal.
     */
    private class ShareTripGoalJob(private val owner: RouteResultViewModel) {
        suspend fun run() {
            if (!owner.isCurrentStateGrid()) return
            if (owner.hasDeepLinkConnInfo()) {
                owner.emitEvent(LoginError)
                return
            }
            val value = owner.tripUIModel.value ?: return
            val tripPoi = value.tripGoalPoi
            with(owner.events) {
                emit(OnClickTripShare(tripPoi))
            }

            owner.routeResultTiaraLogger.sendNewTiaraEventShare(owner.currentState)
        }
    }
    /**
     * Removes the item at removedIndex, then checks the item that moved into that slot against its
     * new neighbors.
     */
    private class RemoveTripItemJob(private val owner: RouteResultViewModel, private val removedIndex: Int) {
        suspend fun run() {
            val value = owner.tripUIModel.value ?: return
            // listBuffer stays the pre-removal list and is passed as the original list to
            // rearrangeTripItem.
            val listBuffer = value.tripItemList.toMutableList()

            val tripList = value.tripItemList.toMutableList()

            tripList.removeAt(removedIndex)
            if (tripList.getVias().isEmpty()) {
                // The start item is taken from tripList, which is safe because removing a via
                // never changes index 0.
                listBuffer[0] = tripList.getStart().copy(wayPointType = null) //삭제후 Via가 1개도 없을경우 출발지 유형 초기화
            }

            val rearrangeTripItem = owner.tripEditor.rearrangeTripItem(listBuffer, tripList)

            // After removal the slot holds the item that followed, e.g. removing 1 from [S,A,E]
            // checks E at index 1; checkNotNull throws if that item has no poi.
            val tripItem = checkNotNull(rearrangeTripItem[removedIndex].getPoi())
            val removedEndItemDup = checkDuplicated(tripItem, removedIndex, rearrangeTripItem)
            if (removedEndItemDup) {
                owner.emitEvent(TripContinuousDuplicated)
                return
            }

            val tripData = TripData.create(rearrangeTripItem)
            owner.updateTripView(tripData)

            owner.requestTrip(tripData, false)
            owner.routeResultTiaraLogger.sendNewTiaraEventRemoveVia(owner.currentState)
        }
    }
    /**
     * Emits the click event first, then logs with the current tripUIModel value, which may be
     * null.
     */
    private class TripItemClickJob(private val owner: RouteResultViewModel, private val tripItem: RouteResultTripItem, private val tripItemIndex: Int) {
        suspend fun run() {
            with(owner.events) {
                emit(OnClickTrip(tripItem, tripItemIndex))
            }
            owner.routeResultTiaraLogger.sendNewTiaraEventClickTrip(owner.currentState, owner.tripUIModel.value, tripItemIndex)
        }
    }

    /**
     * Wraps a no-argument callback as a function object.
     */
    private class UnitCallbackAction(private val callback: () -> Unit) : () -> Unit {
        override fun invoke() {
            callback.invoke()
        }
    }
    /**
     * Re-requests the trip only on a change from a map state to a grid state, and always returns
     * gridState so it can serve as a state transform.
     */
    inner class MapGridCheckAction {
        suspend operator fun invoke(
            it: MapSheetState,
            gridState: MapSheetState,
        ): MapSheetState {
            if (isMap(it) && isGrid(gridState)) {
                reRequestTrip()
            }
            return gridState
        }
    }

    /**
     * Marks the route status as TripContinuousDuplicated.
     */
    inner class RouteResetAction {
        suspend operator fun invoke() {
            updateRouteStatus(RouteResult.RouteStatus.TripContinuousDuplicated)
        }
    }

    /**
     * Launches the reset in viewModelScope so non-suspend callers can trigger it without waiting.
     */
    inner class RouteResetLauncher : () -> Unit {
        override fun invoke() {
            this@RouteResultViewModel.viewModelScope.launch {
                RouteResetAction()()
            }
        }
    }

    /**
     * Stores the trip before requesting it, so the stored trip matches the request.
     */
    inner class RouteUpdateAction(private val tripData: TripData) {
        suspend operator fun invoke() {
            updateTripData(tripData)
            requestTrip(tripData = tripData, needBack = false)
        }
    }

    inner class RouteUpdateLauncher : (TripData) -> Unit {
        override fun invoke(tripData: TripData) {
            this@RouteResultViewModel.viewModelScope.launch {
                RouteUpdateAction(tripData)()
            }
        }
    }

    /**
     * Logs the dialog choice from current to departure, then asks tripViewCache to change the goal
     * with new reset and update launchers as its callbacks.
     */
    inner class GoalChangeAction(
        private val current: NppPoi,
        private val departure: NppPoi,
        private val tripData: TripData,
    ) {
        suspend operator fun invoke() {
            routeResultLogger.sendSchemeGoalDialogAction(
                schemeLabel = "기존호출지로복귀",
                from = current,
                to = departure,
                mapSheetState = getCurrentState(),
            )

            tripViewCache.changeGoal(
                tripData,
                current,
                RouteResetLauncher(),
                RouteUpdateLauncher(),
            )
        }
    }


    /**
     * Emits the add-via event for the given index, then logs it with the current sheet state.
     */
    inner class TripEventAction(private val index: Int) {
        suspend operator fun invoke() {
            events.emit(OnClickTripAddVia(index))
            routeResultLogger.sendNewTiaraEventAddTrip(getCurrentState(), index)
        }
    }

    /**
     * Differs from the next helper only in passing needBack true to requestTrip.
     */
    private suspend fun tripSelectEnabledCoroutine(trip: TripData) {
        requestTrip(trip, true)
    }

    private suspend fun tripSelectDisabledCoroutine(trip: TripData) {
        requestTrip(trip, false)
    }

    /**
     * Errors with code C002 are ignored; otherwise FINISH_SCREEN pushes FinishState, DEFAULT rolls
     * back with false, and other modes do nothing.
     */
    private inner class NetworkErrorLambda(private val error: NPError, private val endMode: GuidanceEndMode) : () -> Unit {
        override fun invoke() {
            if (error.code == ErrorCode.C002) return
            viewModelScope.launch {
                when (endMode) {
                    GuidanceEndMode.FINISH_SCREEN -> routeResultSharedViewModel.pushState(MapSheetState.FinishState)
                    GuidanceEndMode.DEFAULT -> routeResultSharedViewModel.rollback(false)
                    else -> {}
                }
            }
        }
    }

    // 현위치를 네비 출발지로 설정하는 로직
    private suspend fun refreshTripCoroutine() {
        // The trip is read before awaiting the location; a failed location lookup ends the refresh
        // with no change.
        val currentTrip = tripUIModel.value

        val currentLocation = routeResultSharedViewModel.getCurrentLocation()
        val startPoi = currentLocation.getOrNull() ?: return

        with(routeResultCache) {
            currentTrip ?: return
            // The location is checked as the index 0 item before it replaces the start, so a
            // duplicate start is reported through handleTripDuplicated and never requested.
            if (checkDuplicated(startPoi, 0, currentTrip.tripItemList.toMutableList())) {
                handleTripDuplicated(TripContinuousDuplicated)
                return
            }

            val newTrip = currentTrip.updateStart(startPoi)
            updateTripData(newTrip)
            requestTrip(newTrip, false)
        }
    }

    // 카드 목록에서 추천 경로를 찾아 현재 경로 정보와 함께 선택
    private suspend fun selectRecommendedRouteCoroutine() {
        // Returns silently when there is no full route, no card model, no card items or no
        // recommended card; the first recommended card wins.
        val currentRoutes = currentFullRoute ?: return
        val cardData = cardUIModel.value ?: return
        val routes = cardData.cardItems ?: return

        val recommendRoute = routes.firstOrNull {
            it.summary.route.priority == RoutePriority.RoutePriorityRecommend
        } ?: return
        selectRoute(currentRoutes, recommendRoute.summary.route)
    }

    // 실험실 이벤트 발행
    private suspend fun emitKeyEventCoroutine() {
        // Always requests the Indoor lab feature screen.
        events.emit(ShowLaboratory(LabFeature.Indoor.key))
    }

    /**
     * Does nothing for the B2B type; an empty set clears the saved avoids, otherwise only main
     * avoid types are kept and merged before saving.
     */
    private inner class AvoidSettingsLambda : (Set<RouteAvoidType>) -> Unit {
        override fun invoke(it: Set<RouteAvoidType>) {
            if (NaviState.isTypeB2B()) return

            if (it.isEmpty()) {
                naviSettingRepository.clearUserSettingAvoid()
                return
            }

            val mainAvoidItems = filterMainAvoid(it)
            val mergedSet = merge(mainAvoidItems)
            naviSettingRepository.setUserSettingAvoids(mergedSet)
        }
    }

    /**
     * Re-requests routes only when forced or when the new avoid set differs from oldAvoids.
     */
    private inner class ApplyAvoidLambda(
        private val force: Boolean,
        private val oldAvoids: Set<RouteAvoidType>,
        private val secondAvoid: SecondAvoidItem,
    ) : (Set<RouteAvoidType>) -> Unit {
        override fun invoke(it: Set<RouteAvoidType>) {
            viewModelScope.launch {
                if (force || it != oldAvoids) {
                    // Without a network the error is reported and the card model is left as it
                    // was.
                    if (!contextManager.isConnectNetwork()) {
                        handleError(createNetworkError())
                        return@launch
                    }

                    val cardUIModel = cardUIModel.value ?: return@launch
                    val trip = currentFullRoute?.trip ?: return@launch
                    val preRoute = currentFullRoute?.preRoute

                    val firstAvoid = cardUIModel.firstAvoid ?: return@launch
                    // The two avoid items are exclusive: an empty set selects firstAvoid, while a
                    // non-empty set selects secondAvoid with a display name and options built from
                    // that set.
                    val newFirstAvoid = firstAvoid.copy(isSelected = it.isEmpty())
                    val newSecondAvoid = secondAvoid.copy(
                        avoidDisplayName = getUserSettingAvoidDisplayName(it),
                        isSelected = !newFirstAvoid.isSelected,
                        optionList = getRouteOptionList(it)
                    )

                    // The card is updated before the request, so the selected avoid shows even
                    // while routing runs.
                    with(routeResultSharedViewModel) {
                        updateCardUIModel(cardUIModel.copy(
                            firstAvoid = newFirstAvoid,
                            secondAvoid = newSecondAvoid
                        ))
                    }

                    // The options come from whichever avoid item ended up selected, together with
                    // the current trip and any previous route.
                    val option = if (newFirstAvoid.isSelected) newFirstAvoid.optionList else newSecondAvoid.optionList
                    requestRouteWithOptions(trip, option, preRoute)
                }
            }
        }
    }
}
