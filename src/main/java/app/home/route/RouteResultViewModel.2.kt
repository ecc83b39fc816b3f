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

class RouteResultViewModel : AppBaseViewModel() {

    /**
     * Binds a place to the callback so it can run as a no-argument action.
     */
    private class PlaceCallbackAction(private val callback: (place: AdviceDestination.AdviceDestinationItem.VerticalPlace) -> Unit, private val place: AdviceDestination.AdviceDestinationItem.VerticalPlace) : () -> Unit {
        override fun invoke() {
            callback.invoke(place)
        }
    }
    /**
     * Swaps only the poi of the first and last items, so each slot keeps its own other fields. A
     * duplicate result emits TripContinuousDuplicated and leaves the model unchanged.
     */
    private class SwapStartEndJob(private val owner: RouteResultViewModel) {
        suspend fun run() {
            val value = owner.tripUIModel.value ?: return
            val tripList = value.tripItemList.toMutableList()
            val end = tripList.getEnd()
            val start = tripList.getStart()
            tripList[0] = start.copy(poi = end.poi)
            tripList[tripList.lastIndex] = end.copy(poi = start.poi)

            // getStart() now returns the swapped item, so this checks the new start poi against
            // its neighbours.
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
            val tripData = TripData.create(tripList)
            owner.updateTripView(tripData)

            owner.requestTrip(tripData, false)
            owner.routeResultTiaraLogger.sendNewTiaraEventSwapTrip(owner.currentState)
        }
    }
    /**
     * toIndex is applied after the removal, so it indexes the list that is one item shorter.
     */
    private class MoveTripItemJob(private val owner: RouteResultViewModel, private val fromIndex: Int, private val toIndex: Int) {
        suspend fun run() {
            val value = owner.tripUIModel.value ?: return
            val tripList = value.tripItemList.toMutableList()
            val item = tripList[fromIndex]

            tripList.removeAt(fromIndex)
            tripList.add(toIndex, item)

            //검증
            val fromDupValid = checkDuplicated(checkNotNull(tripList[fromIndex].getPoi()), fromIndex, tripList)
            if (fromDupValid) {
                owner.emitEvent(TripContinuousDuplicated)
                // Pushes the unchanged model back to the view so the dragged order is undone.
                owner.updateTripView(owner.tripUIModel.value ?: return)
                return
            }
            val toDupValid = checkDuplicated(checkNotNull(tripList[toIndex].getPoi()), toIndex, tripList)
            if (toDupValid) {
                owner.emitEvent(TripContinuousDuplicated)
                owner.updateTripView(owner.tripUIModel.value ?: return)
                return
            }

            val rearrangeTripItem = owner.tripEditor.rearrangeTripItem(value.tripItemList, tripList)
            val tripData = TripData.create(rearrangeTripItem)
            owner.updateTripView(tripData)

            owner.requestTrip(tripData, false)
            owner.routeResultTiaraLogger.sendNewTiaraEventDropTrip(owner.currentState)
        }
    }
    private class ShareTripGoalJob(private val owner: RouteResultViewModel) {
        suspend fun run() {
            if (!owner.isCurrentStateGrid()) return
            // With deep-link connection info present, LoginError is emitted and nothing is shared.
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
     * listBuffer keeps the pre-removal items and tripList the result; rearrangeTripItem receives
     * both.
     */
    private class RemoveTripItemJob(private val owner: RouteResultViewModel, private val removedIndex: Int) {
        suspend fun run() {
            val value = owner.tripUIModel.value ?: return
            val listBuffer = value.tripItemList.toMutableList()

            val tripList = value.tripItemList.toMutableList()

            tripList.removeAt(removedIndex)
            if (tripList.getVias().isEmpty()) {
                listBuffer[0] = tripList.getStart().copy(wayPointType = null) //삭제후 Via가 1개도 없을경우 출발지 유형 초기화
            }

            val rearrangeTripItem = owner.tripEditor.rearrangeTripItem(listBuffer, tripList)

            // After removal, removedIndex points at the item that followed the removed one. That
            // item is checked so no two equal pois end up adjacent. On a duplicate the view is not
            // refreshed, unlike the move job.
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
    private class TripItemClickJob(private val owner: RouteResultViewModel, private val tripItem: RouteResultTripItem, private val tripItemIndex: Int) {
        suspend fun run() {
            with(owner.events) {
                emit(OnClickTrip(tripItem, tripItemIndex))
            }
            owner.routeResultTiaraLogger.sendNewTiaraEventClickTrip(owner.currentState, owner.tripUIModel.value, tripItemIndex)
        }
    }

    private class UnitCallbackAction(private val callback: () -> Unit) : () -> Unit {
        override fun invoke() {
            callback.invoke()
        }
    }
}
