/*
 * Turns a card-list flow into a flow of its selected card by collecting upstream through
 * SelectedCardAltCollector, once per downstream collection.
 */
package app.home.route

import app.route.map.RouteResultCardListUIModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SelectedCardAltFlow(
    private val flow: Flow<RouteResultCardListUIModel?>,
) : Flow<RouteResultCardListUIModel.CardItem?> {
    override suspend fun collect(collector: FlowCollector<RouteResultCardListUIModel.CardItem?>) {
        flow.collect(SelectedCardAltCollector(collector))
    }
}
