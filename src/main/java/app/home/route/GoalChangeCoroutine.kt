/*
 * Changes the trip's goal to a POI. It first logs the dialog action and the current state through
 * the tracker, then asks filterStore to change the goal, passing two callbacks: one shows
 * TripContinuousDuplicated, the other applies the trip it receives.
 */
package app.home.route

import androidx.lifecycle.viewModelScope
import app.route2.NppPoi
import app.route4.RouteResult
import app.route4.TripData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class GoalChangeCoroutine(
    private val viewModel: TripViewModel,
    private val poi: NppPoi,
    private val otherPoi: NppPoi,
    private val tripData: TripData,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.tiaraTracker.sendSchemeGoalDialogAction(
            "기존호출지로복귀",
            poi,
            otherPoi,
            viewModel.currentState,
        )
        viewModel.filterStore.changeGoal(
            tripData,
            poi,
            {
                // Each callback launches on viewModelScope, not on the scope passed to invoke.
                viewModel.viewModelScope.launch { viewModel.showUiEvent(RouteResult.RouteStatus.TripContinuousDuplicated) }
            },
            {
                viewModel.viewModelScope.launch {
                    // Trip data is applied before the trip state, both from the same received
                    // trip.
                    viewModel.applyTripData(it)
                    viewModel.applyTripState(it, false)
                }
            },
        )
    }
}
