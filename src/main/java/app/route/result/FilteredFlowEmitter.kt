package app.route.result

import app.route.events.HomeEvent
import kotlinx.coroutines.flow.FlowCollector

// Forwards events downstream only while the controller is in its map state.
internal class FilteredFlowEmitter(
    private val collector: FlowCollector<HomeEvent>,
    private val controller: RouteResultMapViewController
) : FlowCollector<HomeEvent> {
    /**
     * The state is checked for each event, so events arriving outside map state are dropped, not
     * held back.
     */
    override suspend fun emit(value: HomeEvent) {
    if (controller.isCurrentStateMap2()) {
        collector.emit(value)
    }
}
}
