/*
 * When collected, it collects the source pair flow and emits only each pair's Boolean, through
 * PairSecondCollector.
 */
package app.route.result

import app.mapstate.MapSheetState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PairSecondFlow(private val flow: Flow<Pair<MapSheetState?, Boolean>>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(PairSecondCollector(collector))
    }
}
