/*
 * Bundles five route-screen values into a FiveTuple, in argument order, without checking or
 * changing any of them.
 */
package app.home.route

import app.mapstate.MapSheetState
import app.route.map.RouteResultCardListUIModel
import app.route2.NPTrip
import app.route2.PreRouteV2
import app.vehicle.ConnectedCarOption
import tuple.FiveTuple

class ResultTupleLambda {
    /**
     * Marked suspend though nothing here suspends, so it fits where a suspending function is
     * expected; only screenState is non-null.
     */
    suspend operator fun invoke(
        header: NPTrip?,
        preRoute: PreRouteV2?,
        screenState: MapSheetState,
        selectedCard: RouteResultCardListUIModel.CardItem?,
        extra: ConnectedCarOption?
    ): FiveTuple<NPTrip?, PreRouteV2?, MapSheetState, RouteResultCardListUIModel.CardItem?, ConnectedCarOption?> =
        FiveTuple(header, preRoute, screenState, selectedCard, extra)
}
