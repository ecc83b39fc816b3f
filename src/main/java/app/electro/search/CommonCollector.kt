/*
 * A collector stage that turns screen states into their common search state before passing them
 * downstream.
 */
package app.electro.search

import app.checkpoint.ScreenState
import app.checkpoint.SearchState
import kotlinx.coroutines.flow.FlowCollector

class CommonCollector(
    private val collector: FlowCollector<SearchState>
) : FlowCollector<Any> {

    override suspend fun emit(value: Any) {
        // Any value other than ScreenState.Success makes this cast throw.
        val common = (value as ScreenState.Success).common
        collector.emit(common)
    }
}
