/*
 * The final typed stage: it re-collects its untyped source through StationsCollector and exposes
 * the result as a flow of station lists, so distinctUntilChanged can compare them.
 */
package app.electro.search

import app.checkpoint.ElectroMainStation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class StationsFlow(
    private val flow: Flow<Any>
) : Flow<List<ElectroMainStation>> {

    override suspend fun collect(
        collector: FlowCollector<List<ElectroMainStation>>
    ) {
        flow.collect(
            collector = StationsCollector(collector)
        )
    }
}
