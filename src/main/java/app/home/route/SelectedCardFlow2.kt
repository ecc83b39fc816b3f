/*
 * Adapts a nullable card-list flow to a flow of nullable card items, handing each collection to a
 * new SelectedCardCollector.
 */
package app.home.route

import app.route.map.RouteResultCardListUIModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SelectedCardFlow2(
    private val flow: Flow<RouteResultCardListUIModel?>
) : Flow<RouteResultCardListUIModel.CardItem?> {
    override suspend fun collect(collector: FlowCollector<RouteResultCardListUIModel.CardItem?>) {
        flow.collect(SelectedCardCollector(collector))
    }
}
