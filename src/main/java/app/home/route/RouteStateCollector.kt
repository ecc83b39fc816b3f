/*
 * Turns each selected card, card list and sheet state value into a route list for a downstream
 * collector. It adds the view model's previous route result state as a third element, read again
 * at each emission.
 */
package app.home.route

import app.mapstate.MapSheetState
import app.route.filter.getSortedMapRoutes
import app.route.map.RouteResultCardListUIModel.CardItem
import app.route2.NpRoute
import kotlinx.coroutines.flow.FlowCollector

class RouteStateCollector(
    private val collector: FlowCollector<Triple<List<NpRoute>, MapSheetState?, MapSheetState?>>,
    private val viewModel: TripViewModel
) : FlowCollector<Triple<CardItem?, List<CardItem>?, MapSheetState?>> {

    override suspend fun emit(
        value: Triple<CardItem?, List<CardItem>?, MapSheetState?>
    ) {
        val (selectedCard, cardList, mapState) = value

        // If either the selected card or the list is missing, the route list is empty, but both
        // sheet states still pass through.
        val emission = if (selectedCard == null || cardList == null) {
            Triple(
                emptyList(),
                mapState,
                viewModel.tripController.prevRouteResultState.value
            )
        } else {
            Triple(
                getSortedMapRoutes(cardList, selectedCard).map { it.summary.route },
                mapState,
                viewModel.tripController.prevRouteResultState.value
            )
        }

        collector.emit(emission)
    }
}
