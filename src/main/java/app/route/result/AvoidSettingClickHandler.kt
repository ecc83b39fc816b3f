/*
 * Handles a tap on a second avoid item as a user setting click: logs it with the sheet view state,
 * then forwards the item to onClickAvoidSetting on the trip view model.
 */
package app.route.result

import androidx.compose.runtime.State
import app.home.route.TripViewModel
import app.mapstate.MapSheetState
import app.route.filter.RouteResultTiaraLogger
import fullroute.SecondAvoidItem

class AvoidSettingClickHandler(
    private val logger: RouteResultTiaraLogger,
    private val tripViewModel: TripViewModel,
    private val mapSheetState: State<MapSheetState>
) : (SecondAvoidItem) -> Unit {
    override fun invoke(button: SecondAvoidItem) {
        logger.sendClickUserSetting(mapSheetState.getViewStateValue())
        tripViewModel.onClickAvoidSetting(button)
    }
}
