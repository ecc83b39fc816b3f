/*
 * Emits the selected card of each card-list value downstream, or null for a null list; its body
 * matches SelectedCardAltCollector.
 */
package app.home.route

import app.route.map.RouteResultCardListUIModel
import kotlinx.coroutines.flow.FlowCollector

class SelectedCardMapCollector(
    private val collector: FlowCollector<RouteResultCardListUIModel.CardItem?>,
) : FlowCollector<RouteResultCardListUIModel?> {
    override suspend fun emit(value: RouteResultCardListUIModel?) {
        collector.emit(value?.selectedCardItem)
    }
}
