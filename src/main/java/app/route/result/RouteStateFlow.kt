package app.route.result

import app.mapstate.MapSheetState
import app.route2.NpRoute
import kotlinx.coroutines.flow.Flow

/**
 * Each collect runs source through RouteStateFilter, so collectors see only MapState triples.
 */
class RouteStateFlow(
    private val source: Flow<Triple<List<NpRoute>, MapSheetState, MapSheetState>>
) : Flow<Triple<List<NpRoute>, MapSheetState, MapSheetState>> {

    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<Triple<List<NpRoute>, MapSheetState, MapSheetState>>) {
        source.collect(RouteStateFilter(collector))
    }
}
