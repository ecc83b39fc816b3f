/*
 * Narrows a nullable card-list flow to a flow of selected card items, skipping every value where
 * the list or its selection is null.
 */
package app.home.route

import app.route.map.RouteResultCardListUIModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NonNullCardFlow(
    private val flow: Flow<RouteResultCardListUIModel?>
) : Flow<RouteResultCardListUIModel.CardItem> {
    override suspend fun collect(collector: FlowCollector<RouteResultCardListUIModel.CardItem>) {
        flow.collect(NonNullCardCollector(collector))
    }
}
