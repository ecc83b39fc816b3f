/*
 * A suspending two-argument function that bundles a card item and a sheet state into a Pair, so it
 * can be passed wherever such a pairing function is expected.
 */
package app.home.route

import app.mapstate.MapSheetState
import app.route.map.RouteResultCardListUIModel

class RouteSectionPairLambda : suspend (RouteResultCardListUIModel.CardItem?, MapSheetState) -> Pair<RouteResultCardListUIModel.CardItem?, MapSheetState> {
    override suspend fun invoke(
        cardItem: RouteResultCardListUIModel.CardItem?,
        sheetState: MapSheetState
    ): Pair<RouteResultCardListUIModel.CardItem?, MapSheetState> {
        return Pair(cardItem, sheetState)
    }
}
