/*
 * Turns a flow of card items into a flow of their indexes; each collect call collects the upstream
 * again through a fresh IndexCollector.
 */
package app.home.route

import app.route.map.RouteResultCardListUIModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class IndexFlow2(
    private val flow: Flow<RouteResultCardListUIModel.CardItem>
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        flow.collect(IndexCollector(collector))
    }
}
