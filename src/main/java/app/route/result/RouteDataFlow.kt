/*
 * Wraps a route flow so each collection forwards only SectionInfoState pairs, and re-collects the
 * source flow on every collect call.
 */
package app.route.result

import app.mapstate.MapSheetState
import app.route2.NpRoute
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RouteDataFlow(
    private val flow: Flow<Pair<NpRoute?, MapSheetState>>,
) : Flow<Pair<NpRoute?, MapSheetState>> {
    override suspend fun collect(
        collector: FlowCollector<Pair<NpRoute?, MapSheetState>>,
    ) {
        flow.collect(RouteEmitFilter(collector))
    }
}
