/*
 * Sets the trip's start to the current location and applies the updated trip, unless
 * checkDuplicated flags that location at index 0.
 */
package app.home.route

import app.route.filter.checkDuplicated
import app.route4.RouteResult
import kotlinx.coroutines.CoroutineScope

class TripStartCoroutine(
    private val viewModel: TripViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val status = viewModel.tripUIModel.value
        // A failed location lookup or a null trip model ends the call with no change.
        val current = viewModel.tripController.getCurrentLocation().getOrNull() ?: return
        val logger = viewModel.mapLogger
        if (status == null) return

        val tripItems = status.tripItemList.toMutableList()
        // On a duplicate, only the TripContinuousDuplicated event is shown and the trip is left as
        // it was.
        if (checkDuplicated(current, 0, tripItems)) {
            viewModel.showUiEvent(RouteResult.RouteStatus.TripContinuousDuplicated)
            return
        }
        val updatedTrip = status.updateStart(current)
        viewModel.applyTripData(updatedTrip)
        viewModel.applyTripState(updatedTrip, false)
        return
    }
}
