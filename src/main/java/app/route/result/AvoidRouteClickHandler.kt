/*
 * Turns a tap on a first avoid item into a log event and a route avoid request on the trip view
 * model.
 */
package app.route.result

import androidx.compose.runtime.State
import app.home.route.TripViewModel
import app.mapstate.MapSheetState
import app.route.filter.RouteResultTiaraLogger
import fullroute.FirstAvoidItem

class AvoidRouteClickHandler(
    private val logger: RouteResultTiaraLogger,
    private val tripViewModel: TripViewModel,
    private val mapSheetState: State<MapSheetState>
) : (FirstAvoidItem) -> Unit {
    override fun invoke(it: FirstAvoidItem) {
        // The sheet state is read before onClickRouteAvoid runs.
        logger.sendClickRecommendAvoidTab(mapSheetState.getViewStateValue())
        tripViewModel.onClickRouteAvoid(it)
    }
}
