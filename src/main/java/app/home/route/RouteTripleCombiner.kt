/*
 * Combines a selected card and card list pair with a sheet state into one flat Triple.
 */
package app.home.route

import app.mapstate.MapSheetState
import app.route.map.RouteResultCardListUIModel.CardItem

internal class RouteTripleCombiner {
    suspend operator fun invoke(
        pair: Pair<CardItem?, List<CardItem>?>,
        sheetState: MapSheetState
    ): Triple<CardItem?, List<CardItem>?, MapSheetState> {
        return Triple(pair.first, pair.second, sheetState)
    }
}
