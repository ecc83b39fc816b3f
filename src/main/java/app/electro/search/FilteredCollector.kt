/*
 * A collector stage that forwards only SearchState.Success values and silently drops every other
 * value, including other SearchState kinds.
 */
package app.electro.search

import app.checkpoint.SearchState
import kotlinx.coroutines.flow.FlowCollector

class FilteredCollector(
    private val collector: FlowCollector<Any>
) : FlowCollector<Any> {

    override suspend fun emit(value: Any) {
        if (value is SearchState.Success) {
            collector.emit(value)
        }
    }
}
