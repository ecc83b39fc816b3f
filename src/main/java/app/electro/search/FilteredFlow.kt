/*
 * A flow stage that re-collects its SearchState source through FilteredCollector, so downstream
 * sees only successes, typed as Any for the next stage.
 */
package app.electro.search

import app.checkpoint.SearchState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FilteredFlow(
    private val flow: Flow<SearchState>
) : Flow<Any> {

    override suspend fun collect(
        collector: FlowCollector<Any>
    ) {
        flow.collect(
            collector = FilteredCollector(collector)
        )
    }
}
