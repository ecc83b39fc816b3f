/*
 * Forwards only the selected card of each card-list value to the wrapped collector; a null list
 * emits null downstream.
 */
package app.home.route

import app.route.map.RouteResultCardListUIModel
import kotlinx.coroutines.flow.FlowCollector

class SelectedCardAltCollector(
    private val collector: FlowCollector<RouteResultCardListUIModel.CardItem?>,
) : FlowCollector<RouteResultCardListUIModel?> {
    override suspend fun emit(value: RouteResultCardListUIModel?) {
        collector.emit(value?.selectedCardItem)
    }
}
