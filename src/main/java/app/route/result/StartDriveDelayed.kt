/*
 * Starts driving automatically: unless the UI model reports a stopped timer, it starts
 * DriveProgressTimer for START_BUTTON_TIMER_TIME with a StartDriveAction as the finish callback.
 */
package app.route.result

import androidx.compose.runtime.State
import app.mapstate.MapSheetState
import navi.drive.view.DriveProgressTimer
import app.route.filter.RouteResultTiaraLogger
import app.route.filter.TripLayoutConstants
import app.route.map.RouteResultCardListUIModel
import app.home.route.TripViewModel as RouteResultViewModel

internal class StartDriveDelayed(
    private val uiModel: RouteResultCardListUIModel,
    private val timer: DriveProgressTimer,
    private val tiaraLogger: RouteResultTiaraLogger,
    private val viewModel: RouteResultViewModel,
    private val mapState: State<MapSheetState>
) {
    suspend fun invoke() {
        // isStopTimer is read only once, when invoke begins, so no timer is started while the flag
        // is set.
        if (uiModel.isStopTimer) {
            return
        }
        // Starts the drive automatically when the timer runs out
        timer.startTimer(
            timeMillis = TripLayoutConstants.START_BUTTON_TIMER_TIME,
            onFinish = StartDriveAction(uiModel, tiaraLogger, viewModel, mapState)
        )
    }
}
