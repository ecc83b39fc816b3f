/*
 * Turns a pair flow into a Boolean flow: collecting it collects the source through
 * SecondValueCollector, so each pair yields its second value.
 */
package app.route.result

import app.mapstate.MapSheetState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SecondValueFlow(private val source: Flow<Pair<MapSheetState?, Boolean>>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(SecondValueCollector(collector))
    }
}
