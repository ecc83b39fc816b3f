/*
 * Turns trip-editing actions into callbacks, handing back a new TripData or a selected item.
 * Reordering, via removal and start/end swap each build an edited copy of tripItemList and test
 * the moved POIs with checkDuplicated. The first hit calls the duplicate callback and stops
 * without emitting data. Reorder and removal then pass the copy through rearrangeTripItem before
 * TripData.create. A null tripData returns without calling any callback.
 */
package app.trip

import app.route.filter.checkDuplicated
import app.route2.NppPoi
import app.route4.RouteResultTripItem
import app.route4.TripData
import app.route4.getEnd
import app.route4.getStart
import app.route4.getVia1
import app.route4.getVia2
import app.route4.getVia3
import app.route4.getVias
import app.route4.getPoi

class TripEditor {

    /**
     * The collapse, expand and drag-start handlers do no work of their own and only run
     * onComplete.
     */
    fun handleOnClickTripCollapseHandle(
        onComplete: () -> Unit
    ) {
        onComplete()
    }

    fun handleOnClickTripExpandHandle(
        onComplete: () -> Unit
    ) {
        onComplete()
    }

    fun handleOnClickShare(
        tripData: TripData?,
        onComplete: (NppPoi) -> Unit
    ) {
        tripData ?: return
        onComplete(tripData.tripGoalPoi)
    }

    fun handleOnClickTrip(
        position: Int,
        tripData: TripData?,
        onComplete: (RouteResultTripItem, Int) -> Unit
    ) {
        tripData ?: return
        // position must be a valid index into tripItemList, or the list access throws.
        onComplete(tripData.tripItemList[position], position)
    }

    suspend fun changeGoal(
        tripData: TripData,
        newGoal: NppPoi,
        onDuplicate: () -> Unit,
        onComplete: (TripData) -> Unit
    ) {
        val newTripData = tripData.updateEnd(newGoal)
        // The check runs on the unchanged list with newGoal tested at the end index, so
        // newTripData from updateEnd is only emitted when no duplicate is found.
        if(checkDuplicated(newGoal, tripData.tripItemList.lastIndex, tripData.tripItemList)) {
            onDuplicate()
            return
        }
        onComplete(newTripData)
    }

    fun handleOnDragStart(
        onComplete: () -> Unit
    ) {
        onComplete()
    }

    suspend fun handleOnDropTrip(
        tripData: TripData?,
        prePosition: Int,
        curPosition: Int,
        onComplete: (TripData) -> Unit,
        onDuplicate: () -> Unit
    ) {
        tripData ?: return
        // 여행 순서 변경
        val changedTripItems = tripData.tripItemList.toMutableList()
        // Removing and then reinserting moves one item: with [S,A,B,E], prePosition 1 and
        // curPosition 2, the list becomes [S,B,A,E].
        changedTripItems.removeAt(prePosition)
            .also { naverPoi ->
                changedTripItems.add(
                    index = curPosition,
                    element = naverPoi
                )
            }

        // Both the vacated and the target index are checked because each now holds a different
        // POI; checkNotNull throws if that item has none.
        if(
            checkDuplicated(
                poi = checkNotNull(changedTripItems[prePosition].getPoi()),
                position = prePosition,
                tripList = changedTripItems
            )
        ) {
            onDuplicate()
            return
        }
        if(
            checkDuplicated(
                poi = checkNotNull(changedTripItems[curPosition].getPoi()),
                position = curPosition,
                tripList = changedTripItems
            )
        ) {
            onDuplicate()
            return
        }
        // Each slot keeps the old list's item data for its index, and only the POIs are moved.
        val rearrangedTripItems = rearrangeTripItem(
            oldTripItems = tripData.tripItemList,
            _newTripItems = changedTripItems
        )
        val newTripData = TripData.create(rearrangedTripItems)
        onComplete(newTripData)
    }

    fun handleOnClickAddVia(
        tripData: TripData?,
        onComplete: (Int) -> Unit
    ) {
        tripData ?: return
        // At three vias nothing happens; otherwise onComplete receives the next via number, e.g. 2
        // when one via exists.
        if (tripData.tripViaCount >= MAX_VIA_COUNT) {
            return
        }
        onComplete(tripData.tripViaCount + 1)
    }

    /**
     * @param position - 삭제하고자하는 경유지의 index
     */
    suspend fun handleOnClickRemoveVia(
        position: Int,
        tripData: TripData?,
        onComplete: (TripData) -> Unit,
        onDuplicate: () -> Unit,
    ) {
        tripData ?: return
        val changedTripItems = tripData.tripItemList.toMutableList()
        val beforeTripItems = tripData.tripItemList.toMutableList()
        beforeTripItems.removeAt(position)
        // Removing the only via, e.g. index 1 of [S,V,E], leaves [S,E]; the start's distance is
        // then cleared, and rearrangeTripItem copies that cleared start into the result.
        if (beforeTripItems.getVias().isEmpty()) {
            changedTripItems[0] = beforeTripItems.getStart().copy(distance = null)
        }
        // 새로 바뀐 경유지계산을 위해 기존의 도착지, 출발지가 필요함
        val rearrangedTripItems = rearrangeTripItem(
            oldTripItems = changedTripItems, _newTripItems = beforeTripItems
        )
        //중복 폴라우트 검사
        if(
            checkDuplicated(
                checkNotNull(rearrangedTripItems[position].getPoi()),
                position,
                rearrangedTripItems
            )
        ) {
            // The POI that slid into the removed index, such as E above, was found duplicated.
            onDuplicate()
            return
        }

        val newTripData = TripData.create(rearrangedTripItems)
        onComplete(newTripData)
    }

    suspend fun handleOnClickSwapTrip(
        tripData: TripData?,
        onComplete: (TripData) -> Unit,
        onDuplicated: () -> Unit
    ) {
        tripData ?: return
        // SWAP
        val changedTripItems = tripData.tripItemList.toMutableList()
        val start = tripData.tripItemList.getStart()
        val end = tripData.tripItemList.getEnd()

        // Only the POIs are exchanged; every other field of the start and end items stays in its
        // slot.
        changedTripItems[0] = changedTripItems.getStart().copy(poi = end.poi)
        changedTripItems[changedTripItems.lastIndex] =
            changedTripItems.getEnd().copy(poi = start.poi)

        //start 중복 검사
        if(checkDuplicated(
                changedTripItems.getStart().poi,
                0,
                changedTripItems
            )) {
            onDuplicated()
            return
        }
        //end 중복 검사
        if(checkDuplicated(
                changedTripItems.getEnd().poi,
                changedTripItems.lastIndex,
                changedTripItems
            )) {
            onDuplicated()
            return
        }

        // Unlike reorder and removal, the swapped list is used as is, without rearrangeTripItem.
        val newTripData = TripData.create(changedTripItems)
        onComplete(newTripData)
    }

    /**
     * Rebuilds each slot from the old list's start, via 1 to 3 or end item, carrying the new
     * list's POI at that index; every new item must have a POI or checkNotNull throws.
     */
    fun rearrangeTripItem(oldTripItems: List<RouteResultTripItem>, _newTripItems: List<RouteResultTripItem>): List<RouteResultTripItem> {
        // 새롭게 바뀐 경유지 리스트
        val newTripItems = _newTripItems.toMutableList()
        // 출발지 재지정
        newTripItems[0] = oldTripItems.getStart()
            .copy(poi = checkNotNull(newTripItems[0].getPoi()))
        // For a one-item list this overwrites index 0, so the end-based item is the one kept.
        newTripItems[newTripItems.lastIndex] =
            oldTripItems.getEnd().copy(poi = checkNotNull(newTripItems.last().getPoi()))
        // 경유지 재지정
        for (unknownViaIndex: Int in 1 until newTripItems.lastIndex) {
            val unknownPoi = checkNotNull(newTripItems[unknownViaIndex].getPoi())
            // Indices above 3 are skipped by continue and keep the new item unchanged.
            newTripItems[unknownViaIndex] = when (unknownViaIndex) {
                1 -> oldTripItems.getVia1().copy(poi = unknownPoi)
                2 -> oldTripItems.getVia2().copy(poi = unknownPoi)
                3 -> oldTripItems.getVia3().copy(poi = unknownPoi)
                else -> continue
            }
        }
        return newTripItems
    }
    companion object {
        /**
         * Via limit enforced by handleOnClickAddVia.
         */
        const val MAX_VIA_COUNT = 3
    }
}
