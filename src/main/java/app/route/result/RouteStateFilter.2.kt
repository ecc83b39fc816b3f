package app.route.result

import app.mapstate.MapSheetState
import kotlinx.coroutines.flow.FlowCollector

class RouteStateFilter(private val collector: FlowCollector<Pair<MapSheetState?, Boolean>>) : FlowCollector<Pair<MapSheetState?, Boolean>> {
    override suspend fun emit(value: Pair<MapSheetState?, Boolean>) {
        val (state, _) = value
        // Subtypes of SectionInfoState also pass. Null and every other state are dropped silently.
        if (state is MapSheetState.SectionInfoState) {
            collector.emit(value)
        }
    }
}
