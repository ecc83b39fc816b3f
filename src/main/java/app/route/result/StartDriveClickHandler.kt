/*
 * Click callback for the start-drive button. It logs the click with isTimeOut false, then calls
 * startDrive with the selected card and false. It differs from StartDriveAction only in those two
 * false flags, and it does nothing when no card is selected.
 */
package app.route.result

import androidx.compose.runtime.State
import app.mapstate.MapSheetState
import app.route.filter.RouteResultTiaraLogger
import app.route.map.RouteResultCardListUIModel
import app.home.route.TripViewModel as RouteResultViewModel

internal class StartDriveClickHandler(
    private val uiModel: RouteResultCardListUIModel,
    private val tiaraLogger: RouteResultTiaraLogger,
    private val viewModel: RouteResultViewModel,
    private val mapState: State<MapSheetState>
) :
    Function0<Unit> {
    override fun invoke() {
        uiModel.selectedCardItem?.let { item ->
            // 로그
            tiaraLogger.sendClickStartDriveButton(
                viewState = mapState.getViewStateValue(),
                isSelectedRecommendTab = uiModel.isSelectRecommend,
                selectedSummary = item.summary,
                isTimeOut = false
            )
            viewModel.startDrive(item, false)
        }
    }
}
