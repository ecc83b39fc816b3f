/*
 * A flow stage that re-collects the source through CommonCollector on each collect, so downstream
 * gets each value's common SearchState instead of the ScreenState.
 */
package app.electro.search

import app.checkpoint.SearchState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CommonFlow(
    private val flow: Flow<Any>
) : Flow<SearchState> {

    override suspend fun collect(
        collector: FlowCollector<SearchState>
    ) {
        flow.collect(
            collector = CommonCollector(collector)
        )
    }
}
