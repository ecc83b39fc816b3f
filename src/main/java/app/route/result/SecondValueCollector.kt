/*
 * Adapts a Boolean collector to a flow of state and flag pairs, emitting only each pair's Boolean
 * and dropping the state.
 */
package app.route.result

import app.mapstate.MapSheetState
import kotlinx.coroutines.flow.FlowCollector

class SecondValueCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<Pair<MapSheetState?, Boolean>> {
    override suspend fun emit(value: Pair<MapSheetState?, Boolean>) {
        collector.emit(value.second)
    }
}
