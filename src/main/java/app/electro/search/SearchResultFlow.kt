package app.electro.search

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow wrapper that passes on only SearchState.Success values
 * 
 * @param flow The source flow to filter
 */
class SearchResultFlow(private val flow: Flow<Any>) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        // Each collection wraps its own downstream collector, so every collector gets the
        // filtering.
        flow.collect(SearchResultFilterCollector<Any>(collector))
    }
}
