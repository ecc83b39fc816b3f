package app.electro.search

import app.checkpoint.ScreenState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Filter collector that lets only ScreenState.Success values pass through
 * 
 * @param collector The destination collector to receive filtered events
 */
class SearchEventFilterCollector<T>(private val collector: FlowCollector<Any>) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        // Other values, including non-Success ScreenState subtypes, are dropped without error and
        // never reach the collector.
        if (value is ScreenState.Success) {
            collector.emit(value)
        }
    }
}
