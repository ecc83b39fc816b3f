package app.route.result

import app.mapstate.MapSheetState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// This class represents a custom Flow that emits pairs of MapSheetState and a Boolean
// only when the MapSheetState is of the type MapState.

class RouteFlow(private val flow: Flow<Pair<MapSheetState, Boolean>>):
    Flow<Pair<MapSheetState, Boolean>> {
    // The collect function is the core of the Flow interface, which allows observers
    // to collect values emitted by this flow.
    override suspend fun collect(collector: FlowCollector<Pair<MapSheetState, Boolean>>) {
        // Collects the upstream anew for every collector.
        flow.collect {
            val (mapState, _) = it
            // Only process if mapState is an instance of MapSheetState.MapState
            if (mapState is MapSheetState.MapState) {
                // Other sheet states are dropped, so downstream only ever sees MapState values.
                collector.emit(it)
            }
        }
    }
}
