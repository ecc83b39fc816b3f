/*
 * Maps an upstream flow of card list models to their selected card items, emitting null whenever
 * the model or its selection is null.
 */
package app.home.route

import app.route.map.RouteResultCardListUIModel
import app.route.map.RouteResultCardListUIModel.CardItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SelectedCardFlow(
    private val flow: Flow<RouteResultCardListUIModel?>
) : Flow<CardItem?> {

    override suspend fun collect(
        collector: FlowCollector<CardItem?>
    ) {
        flow.collect(SelectedCardCollector(collector))
    }
}
