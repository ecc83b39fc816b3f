package app.banner

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Each collect wraps the collector so only unconsumed events reach it.
 */
internal class NonConsumeFilterFlow(
    private val source: Flow<CarOwnerScrollState.Event>,
) : Flow<CarOwnerScrollState.Event> {
    override suspend fun collect(collector: FlowCollector<CarOwnerScrollState.Event>) {
        source.collect(NonConsumeFilterCollector(collector))
    }
}
