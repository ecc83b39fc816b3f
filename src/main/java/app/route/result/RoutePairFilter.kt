/*
 * Passes a (routes, state) pair downstream only when the state is a MapState. Other pairs are
 * dropped without emitting, so downstream keeps what it last received.
 */
package app.route.result

import app.mapstate.MapSheetState
import app.mapstate.MapSheetState.MapState
import app.route2.NpRoute
import kotlinx.coroutines.flow.FlowCollector

// Filter by state type
class RoutePairFilter(
    private val downstream: FlowCollector<Pair<List<NpRoute>, MapSheetState>>
) : FlowCollector<Pair<List<NpRoute>, MapSheetState>> {

    override suspend fun emit(value: Pair<List<NpRoute>, MapSheetState>) {
        val (_, state) = value
        if (state is MapState) {
            downstream.emit(value)
        }
    }
}
