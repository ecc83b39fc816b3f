/*
 * Forwards only the selected card item of each list model; a null model or a model with no
 * selection emits nothing.
 */
package app.home.route

import app.route.map.RouteResultCardListUIModel
import kotlinx.coroutines.flow.FlowCollector

class NonNullCardCollector(
    private val collector: FlowCollector<RouteResultCardListUIModel.CardItem>
) : FlowCollector<RouteResultCardListUIModel?> {
    override suspend fun emit(value: RouteResultCardListUIModel?) {
        value?.selectedCardItem?.let { collector.emit(it) }
    }
}
