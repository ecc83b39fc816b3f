/*
 * Two click callbacks that log a section info click and then open section info for the selected
 * card's summary, doing nothing when no card is selected. SectionInfoClickHandler reads a model
 * fixed when it is constructed. TripSectionInfoClickHandler reads the card model through State
 * each time it runs.
 */
package app.route.result

import app.mapstate.MapSheetState
import app.route.filter.RouteResultTiaraLogger
import app.route.map.RouteResultCardListUIModel
import app.home.route.TripViewModel as RouteResultViewModel
import androidx.compose.runtime.State
import app.home.route.TripViewModel

internal class SectionInfoClickHandler(
    private val uiModel: RouteResultCardListUIModel,
    private val tiaraLogger: RouteResultTiaraLogger,
    private val viewModel: RouteResultViewModel,
    private val mapState: State<MapSheetState>
) : Function0<Unit> {
    override fun invoke() {
        // Logging runs before goToSectionInfo, and both calls use the same selected item.
        uiModel.selectedCardItem?.let { item ->
            tiaraLogger.sendClickSectionInfo(
                viewState = mapState.getViewStateValue(),
                isSelectedRecommendTab = uiModel.isSelectRecommend,
                selectedSummary = item.summary
            )
            viewModel.goToSectionInfo(item.summary)
        }
    }
}

class TripSectionInfoClickHandler(
    private val logger: RouteResultTiaraLogger,
    private val tripViewModel: TripViewModel,
    private val cardState: State<RouteResultCardListUIModel>,
    private val mapSheetState: State<MapSheetState>
) : () -> Unit {
    override fun invoke() {
        // getCardState() is called again for the tab flag, and == true turns a null result into
        // false.
        cardState.getCardState()?.selectedCardItem?.let { option ->
            logger.sendClickSectionInfo(
                viewState = mapSheetState.getViewStateValue(),
                isSelectedRecommendTab = cardState.getCardState()?.isSelectRecommend == true,
                selectedSummary = option.summary
            )

            tripViewModel.goToSectionInfo(option.summary)
        }
    }
}
