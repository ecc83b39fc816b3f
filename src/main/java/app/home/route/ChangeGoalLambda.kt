/*
 * Logs a goal-dialog action for the current state, then asks the trip selector to change the goal
 * of tripData to poi. Before the change, the route status is set to TripContinuousDuplicated.
 */
package app.home.route

import androidx.lifecycle.viewModelScope
import app.route2.NppPoi
import app.route4.RouteResult
import app.route4.TripData
import kotlinx.coroutines.launch

class ChangeGoalLambda(
    private val viewModel: RouteResultViewModel2,
    private val poi: NppPoi,
    private val altPoi: NppPoi,
    private val tripData: TripData,
) {
    suspend operator fun invoke() {
        viewModel.routeResultLogger.sendSchemeGoalDialogAction(
            action = "기존호출지로복귀",
            poi = poi,
            altPoi = altPoi,
            state = viewModel.getCurrentState()
        )
        viewModel.tripSelector.changeGoal(tripData,
            poi,
            preChangeGoal = { viewModel.updateRouteStatus(RouteResult.RouteStatus.TripContinuousDuplicated) },
            changeGoalAction = {
                viewModel.viewModelScope.launch {
                    // When the selector hands back trip data, a coroutine in viewModelScope stores
                    // it, requests a route and then runs back navigation, in that order.
                    viewModel.sharedViewModel.updateTripData(it)
                    viewModel.requestRoute(it, false)
                    viewModel.onBackPressed()
                }
            })
    }
}
