package app.home.route

import app.route.map.RouteResultCardListUIModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SelectedCardFlow(
    private val flow: Flow<RouteResultCardListUIModel?>,
) : Flow<RouteResultCardListUIModel.CardItem?> {
    override suspend fun collect(collector: FlowCollector<RouteResultCardListUIModel.CardItem?>) {
        // Each collect re-collects the source and emits only the selected card of every list.
        flow.collect(SelectedCardMapCollector(collector))
    }
}
