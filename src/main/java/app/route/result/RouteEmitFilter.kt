/*
 * Forwards a route pair only when its sheet state is SectionInfoState.
 */
package app.route.result

import app.mapstate.MapSheetState
import app.route2.NpRoute
import kotlinx.coroutines.flow.FlowCollector

class RouteEmitFilter(
    private val collector: FlowCollector<Pair<NpRoute?, MapSheetState>>,
) : FlowCollector<Pair<NpRoute?, MapSheetState>> {
    override suspend fun emit(
        value: Pair<NpRoute?, MapSheetState>,
    ) {
        val (_, state) = value
        // Other states are dropped with no downstream call, so earlier routes stay set.
        if (state is MapSheetState.SectionInfoState) collector.emit(value)
    }
}
