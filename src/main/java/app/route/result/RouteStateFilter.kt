/*
 * Holds two pass-through filters: one forwards route triples whose current state is a MapState,
 * and the other forwards pairs whose state is a SectionInfoState.
 */
package app.route.result

import app.mapstate.MapSheetState
import app.mapstate.MapSheetState.MapState
import app.route2.NpRoute
import kotlinx.coroutines.flow.FlowCollector

// Filter by state type
class RouteStateFilter(
    private val downstream: kotlinx.coroutines.flow.FlowCollector<Triple<List<NpRoute>, MapSheetState, MapSheetState>>
) : kotlinx.coroutines.flow.FlowCollector<Triple<List<NpRoute>, MapSheetState, MapSheetState>> {

    override suspend fun emit(value: Triple<List<NpRoute>, MapSheetState, MapSheetState>) {
        // Only the second component, the current state, is checked, so the previous state may be
        // of any type.
        val (_, state, _) = value
        if (state is MapState) {
            downstream.emit(value)
        }
    }
}

class SectionInfoStateFilter(private val collector: FlowCollector<Pair<MapSheetState?, Boolean>>) : FlowCollector<Pair<MapSheetState?, Boolean>> {
    override suspend fun emit(value: Pair<MapSheetState?, Boolean>) {
        val (state, _) = value
        // A null state fails this check and is dropped.
        if (state is MapSheetState.SectionInfoState) {
            collector.emit(value)
        }
    }
}
