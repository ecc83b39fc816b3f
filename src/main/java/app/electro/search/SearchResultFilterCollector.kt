package app.electro.search

import app.checkpoint.SearchState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Filter collector that allows only success search states to pass through
 *
 * @param collector The destination collector to receive filtered events
 */
class SearchResultFilterCollector<T>(private val collector: FlowCollector<Any>) :
    FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        if (value is SearchState.Success) {
            collector.emit(value)
        }
    }
}
