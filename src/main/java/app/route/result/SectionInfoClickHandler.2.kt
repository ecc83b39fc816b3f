package app.route.result

import androidx.compose.runtime.State
import app.home.route.TripViewModel
import app.mapstate.MapSheetState
import app.route.filter.RouteResultTiaraLogger
import app.route.map.RouteResultCardListUIModel

class SectionInfoClickHandler(
    private val logger: RouteResultTiaraLogger,
    private val tripViewModel: TripViewModel,
    private val cardState: State<RouteResultCardListUIModel>,
    private val mapSheetState: State<MapSheetState>
) : () -> Unit {
    override fun invoke() {
        // Nothing is logged or opened without a selected card. The log reads card state a second
        // time; null there logs isRecommended false.
        cardState.getCardState()?.selectedCardItem?.let { option ->
            logger.sendClickSectionInfo(
                viewState = mapSheetState.getViewStateValue(),
                isRecommended = cardState.getCardState()?.isSelectRecommend == true,
                pageName = option.summary
            )

            tripViewModel.goToSectionInfo(option.summary)
        }
    }
}
