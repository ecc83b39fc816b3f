/*
 * Packs the trip and pre-route pair, advice destination, map sheet state, card item, selection
 * flag and car option into one CombinedResult. The values go in argument order, with the pair
 * split into its first and second parts.
 */
package app.home.route

import app.combine.CombinedResult
import app.mapstate.MapSheetState
import app.poi.model.AdviceDestination
import app.route.map.RouteResultCardListUIModel
import app.route2.PreRouteV2
import app.route2.Trip2
import app.vehicle.ConnectedCarOption

class CombineRouteState {
    suspend operator fun invoke(
        pair: Pair<Trip2?, PreRouteV2?>,
        advice: AdviceDestination?,
        viewState: MapSheetState,
        cardItem: RouteResultCardListUIModel.CardItem?,
        flagSelected: Boolean,
        carOption: ConnectedCarOption?,
    )  = CombinedResult(
        pair.first,
        pair.second,
        advice,
        viewState,
        cardItem,
        flagSelected,
        carOption,
    )
}
