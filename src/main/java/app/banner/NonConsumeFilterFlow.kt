/*
 * Wraps each collector of the source event flow in NonConsumeFilterCollector, so only unconsumed
 * events come through.
 */
package app.banner

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class NonConsumeFilterFlow(
    private val source: Flow<CarOwnerScrollState.Event2>,
) : Flow<CarOwnerScrollState.Event2> {
    override suspend fun collect(collector: FlowCollector<CarOwnerScrollState.Event2>) {
        source.collect(NonConsumeFilterCollector(collector))
    }
}
