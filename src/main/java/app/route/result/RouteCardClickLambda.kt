/*
 * Handles a tap on one route card: it sends a click log, then passes the card and its index to the
 * view model's card click, in that order.
 */
package app.route.result

import androidx.compose.runtime.State
import app.home.route.TripViewModel as RouteResultViewModel
import app.mapstate.MapSheetState
import app.route.filter.RouteResultTiaraLogger
import app.route.map.RouteResultCardListUIModel

class RouteCardClickLambda(
    private val tiaraLogger: RouteResultTiaraLogger,
    private val cardList: RouteResultCardListUIModel?,
    private val card: RouteResultCardListUIModel.CardItem,
    private val viewModel: RouteResultViewModel,
    private val mapSheetState: State<MapSheetState>,
) : () -> Unit {

    override fun invoke() {
        // A null cardList is logged as false for the recommend selection.
        tiaraLogger.sendClickRouteCard(
            mapSheetState.getViewStateValue(),
            cardList?.isSelectRecommend == true,
            card.summary,
        )
        viewModel.onClickCard(card.index, card)
    }
}
