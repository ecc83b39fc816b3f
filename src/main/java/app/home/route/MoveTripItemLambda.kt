/*
 * Returns a block that moves one trip item from index old to new, undoes the move if either
 * affected position now holds a duplicated POI, and otherwise rebuilds, applies and tracks the
 * reordered trip.
 */
package app.home.route

import app.route.filter.checkDuplicated
import app.route4.RouteResult
import app.route4.TripData
import app.route4.getPoi
import kotlinx.coroutines.CoroutineScope

internal fun moveTripItemBlock(viewModel: TripViewModel, old: Int, new: Int): suspend CoroutineScope.() -> Unit = block@{
    val tripItemManager = viewModel.filterStore
    val tripData = viewModel.tripUIModel.value ?: return@block
    val tripItems = tripData.tripItemList.toMutableList()
    // Example: old 0 and new 2 on [A, B, C] give [B, C, A]; out-of-range indices throw.
    val movedItem = tripItems[old]
    tripItems.removeAt(old)
    tripItems.add(new, movedItem)
    // A move that produces a duplicated POI is rejected and the current trip model is applied again
    val oldPoi = checkNotNull(tripItems[old].getPoi())
    if (checkDuplicated(oldPoi, old, tripItems)) {
        viewModel.showUiEvent(RouteResult.RouteStatus.TripContinuousDuplicated)
        val current = viewModel.tripUIModel.value ?: return@block
        viewModel.applyTripData(current)
        return@block
    }
    // The moved item itself now sits at new and is checked the same way.
    val newPoi = checkNotNull(tripItems[new].getPoi())
    if (checkDuplicated(newPoi, new, tripItems)) {
        viewModel.showUiEvent(RouteResult.RouteStatus.TripContinuousDuplicated)
        val current = viewModel.tripUIModel.value ?: return@block
        viewModel.applyTripData(current)
        return@block
    }
    // rearrangeTripItem receives both the original and the reordered list.
    val newTripData = TripData.create(tripItemManager.rearrangeTripItem(tripData.tripItemList, tripItems))
    viewModel.applyTripData(newTripData)
    viewModel.applyTripState(newTripData, false)
    viewModel.tiaraTracker.sendNewTiaraEventDropTrip(viewModel.currentState)
}
