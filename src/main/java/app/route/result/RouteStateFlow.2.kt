package app.route.result

import app.mapstate.MapSheetState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on only the pairs whose state is a SectionInfoState. All other pairs are dropped.
 */
class RouteStateFlow(private val source: Flow<Pair<MapSheetState?, Boolean>>) : Flow<Pair<MapSheetState?, Boolean>> {
    override suspend fun collect(collector: FlowCollector<Pair<MapSheetState?, Boolean>>) {
        source.collect(RouteStateFilter(collector))
    }
}
