/*
 * Turns each card triple into a route list paired with the sheet state. The routes come from the
 * card summaries, in the order getSortedMapRoutes returns for the list and selected card.
 */
package app.home.route

import app.mapstate.MapSheetState
import app.route.filter.getSortedMapRoutes
import app.route.map.RouteResultCardListUIModel.CardItem
import app.route2.NpRoute
import kotlinx.coroutines.flow.FlowCollector

class SortedRoutesCollector(
    private val collector: FlowCollector<Pair<List<NpRoute>, MapSheetState?>>
) : FlowCollector<Triple<CardItem?, List<CardItem>?, MapSheetState?>> {

    override suspend fun emit(
        value: Triple<CardItem?, List<CardItem>?, MapSheetState?>
    ) {
        val (selectedCard, cardList, mapState) = value

        // Without a selected card or a list there is nothing to sort, so an empty route list is
        // sent with the sheet state.
        val emission = if (selectedCard == null || cardList == null) {
            Pair(emptyList(), mapState)
        } else {
            val sortedMapRoutes = getSortedMapRoutes(
                cardList, selectedCard
            )
            Pair(
                sortedMapRoutes.map { it.summary.route },
                mapState
            )
        }

        collector.emit(emission)
    }
}
