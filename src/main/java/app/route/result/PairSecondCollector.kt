/*
 * Forwards the Boolean second element of each emitted pair to the wrapped collector and drops the
 * sheet state.
 */
package app.route.result

import app.mapstate.MapSheetState
import kotlinx.coroutines.flow.FlowCollector

class PairSecondCollector<T>(private val collector: FlowCollector<Boolean>) : FlowCollector<T> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: T) {
        collector.emit((value as Pair<MapSheetState?, Boolean>).second)
    }
}
