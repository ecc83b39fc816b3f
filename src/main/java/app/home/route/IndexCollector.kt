/*
 * Forwards each received card item to the wrapped collector as only its index, dropping the rest
 * of the item.
 */
package app.home.route

import app.route.map.RouteResultCardListUIModel
import kotlinx.coroutines.flow.FlowCollector

class IndexCollector(
    private val collector: FlowCollector<Int>
) : FlowCollector<RouteResultCardListUIModel.CardItem> {
    override suspend fun emit(value: RouteResultCardListUIModel.CardItem) {
        collector.emit(value.index)
    }
}
