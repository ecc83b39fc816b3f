/*
 * Wraps a source of (routes, state) pairs so that each collection runs through a fresh
 * RoutePairFilter, letting only MapState pairs reach the collector.
 */
package app.route.result

import app.mapstate.MapSheetState
import app.route2.NpRoute
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RoutePairFlow(
    private val source: Flow<Pair<List<NpRoute>, MapSheetState>>
) : Flow<Pair<List<NpRoute>, MapSheetState>> {

    override suspend fun collect(collector: FlowCollector<Pair<List<NpRoute>, MapSheetState>>) {
        source.collect(RoutePairFilter(collector))
    }
}
