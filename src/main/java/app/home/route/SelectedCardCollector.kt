/*
 * Collectors that pass on each list model's selected card item.
 */
package app.home.route

import app.route.map.RouteResultCardListUIModel
import app.route.map.RouteResultCardListUIModel.CardItem
import kotlinx.coroutines.flow.FlowCollector

class SelectedCardCollector(
    private val collector: FlowCollector<CardItem?>
) : FlowCollector<RouteResultCardListUIModel?> {

    override suspend fun emit(value: RouteResultCardListUIModel?) {
        // A null model forwards null, so there is one emission per upstream value.
        collector.emit(value?.selectedCardItem)
    }
}

class SelectedCardNonNullCollector(
    private val collector: FlowCollector<RouteResultCardListUIModel.CardItem>,
) : FlowCollector<RouteResultCardListUIModel?> {
    override suspend fun emit(value: RouteResultCardListUIModel?) {
        // Nulls are skipped here, so downstream receives only real cards.
        value?.selectedCardItem?.let {
            collector.emit(it)
        }
    }
}
