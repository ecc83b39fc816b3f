/*
 * The first stage of the station pipeline: it re-collects ScreenState values through
 * SearchEventFilterCollector and passes whatever that emits downstream as untyped values.
 */
package app.electro.search

import app.checkpoint.ScreenState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ViewStateFlow(
    private val flow: Flow<ScreenState>
) : Flow<Any> {

    override suspend fun collect(
        collector: FlowCollector<Any>
    ) {
        flow.collect(
            collector = SearchEventFilterCollector<ScreenState>(collector)
        )
    }
}
