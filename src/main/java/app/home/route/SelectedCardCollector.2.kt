package app.home.route

import app.route.map.RouteResultCardListUIModel
import kotlinx.coroutines.flow.FlowCollector

class SelectedCardCollector(
    private val collector: FlowCollector<RouteResultCardListUIModel.CardItem?>
) : FlowCollector<RouteResultCardListUIModel?> {
    override suspend fun emit(value: RouteResultCardListUIModel?) {
        // Emits null both for a null list and for one without a selection.
        collector.emit(value?.selectedCardItem)
    }
}
