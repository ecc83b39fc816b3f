package app.home.route

import app.mapstate.MapSheetState
import app.route.map.RouteResultCardListUIModel

/**
 * Pairs a card item with a sheet state, both unchanged; a null item is kept, not dropped.
 */
class RouteSectionPairLambda : suspend (RouteResultCardListUIModel.CardItem?, MapSheetState) -> Pair<RouteResultCardListUIModel.CardItem?, MapSheetState> {
    override suspend fun invoke(
        p1: RouteResultCardListUIModel.CardItem?,
        p2: MapSheetState
    ): Pair<RouteResultCardListUIModel.CardItem?, MapSheetState> {
        return Pair(p1, p2)
    }
}
