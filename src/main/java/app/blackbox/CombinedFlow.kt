/*
 * Merges an array of flows into one flow that emits an array of each flow's latest value once
 * every flow has emitted.
 */
package app.blackbox

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

class CombinedFlow(
        private val flows: Array<Flow<Any?>>
) : Flow<Array<Any?>> {
    override suspend fun collect(collector: FlowCollector<Array<Any?>>) {
        combine(*flows) { it }.collect(collector)
    }
}
