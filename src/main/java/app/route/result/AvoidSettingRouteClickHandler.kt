/*
 * Handles a tap on a second avoid item as a route avoid choice: logs it with the sheet view state
 * and the item, then calls onClickRouteAvoid.
 */
package app.route.result

import androidx.compose.runtime.State
import app.home.route.TripViewModel
import app.mapstate.MapSheetState
import app.route.filter.RouteResultTiaraLogger
import fullroute.SecondAvoidItem

class AvoidSettingRouteClickHandler(
    private val logger: RouteResultTiaraLogger,
    private val tripViewModel: TripViewModel,
    private val mapSheetState: State<MapSheetState>
) : (SecondAvoidItem) -> Unit {
    /**
     * Same item type as AvoidSettingClickHandler, but routed to a different view model call.
     */
    override fun invoke(it: SecondAvoidItem) {
        logger.sendClickUserSettingAvoidTab(mapSheetState.getViewStateValue(), it)
        tripViewModel.onClickRouteAvoid(it)
    }
}
