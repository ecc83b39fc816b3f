/*
 * Two flow wrappers apply RouteStateFilter and SectionInfoStateFilter to their sources, with a
 * fresh filter for each collect call around the given collector. The route flow yields only
 * triples whose current state is a MapState, and the section info flow yields only
 * SectionInfoState pairs.
 */
package app.route.result

import app.mapstate.MapSheetState
import app.route2.NpRoute
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RouteStateFlow(
    private val source: Flow<Triple<List<NpRoute>, MapSheetState, MapSheetState>>
) : Flow<Triple<List<NpRoute>, MapSheetState, MapSheetState>> {

    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<Triple<List<NpRoute>, MapSheetState, MapSheetState>>) {
        source.collect(RouteStateFilter(collector))
    }
}

class SectionInfoStateFlow(private val source: Flow<Pair<MapSheetState?, Boolean>>) : Flow<Pair<MapSheetState?, Boolean>> {
    override suspend fun collect(collector: FlowCollector<Pair<MapSheetState?, Boolean>>) {
        source.collect(SectionInfoStateFilter(collector))
    }
}
