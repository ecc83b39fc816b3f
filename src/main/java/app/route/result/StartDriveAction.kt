/*
 * Callback for when the start-drive timer runs out. It logs a start-drive click with isTimeOut
 * true, then calls startDrive with the selected card and true. It does nothing when no card is
 * selected. StartDriveDelayed passes it as the timer's finish action.
 */
package app.route.result

import androidx.compose.runtime.State
import app.mapstate.MapSheetState
import app.route.filter.RouteResultTiaraLogger
import app.route.map.RouteResultCardListUIModel
import app.home.route.TripViewModel as RouteResultViewModel

internal class StartDriveAction(
    private val uiModel: RouteResultCardListUIModel,
    private val tiaraLogger: RouteResultTiaraLogger,
    private val viewModel: RouteResultViewModel,
    private val mapState: State<MapSheetState>
) : Function0<Unit> {
    override fun invoke() {
        uiModel.selectedCardItem?.let { item ->
            tiaraLogger.sendClickStartDriveButton(
                viewState = mapState.getViewStateValue(),
                isSelectedRecommendTab = uiModel.isSelectRecommend,
                selectedSummary = item.summary,
                isTimeOut = true
            )
            viewModel.startDrive(item, true)
        }
    }
}
