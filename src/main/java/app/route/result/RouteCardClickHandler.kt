/*
 * Handles a tap on a route card: logs the click with the sheet view state, whether the recommend
 * tab is selected, and the card's summary, then forwards index and card to the trip view model.
 */
package app.route.result

import androidx.compose.runtime.State
import app.home.route.TripViewModel
import app.mapstate.MapSheetState
import app.route.filter.RouteResultTiaraLogger
import app.route.map.RouteResultCardListUIModel

class RouteCardClickHandler(
    private val logger: RouteResultTiaraLogger,
    private val tripViewModel: TripViewModel,
    private val mapSheetState: State<MapSheetState>,
    private val cardState: State<RouteResultCardListUIModel>
) : (Int, RouteResultCardListUIModel.CardItem) -> Unit {
    override fun invoke(index: Int, option: RouteResultCardListUIModel.CardItem) {
        logger.sendClickRouteCard(
            viewState = mapSheetState.getViewStateValue(),
            isSelectedRecommendTab = cardState.getCardState()?.isSelectRecommend == true,
            selectedSummary = option.summary
        )
        tripViewModel.onClickCard(index, option)
    }
}
