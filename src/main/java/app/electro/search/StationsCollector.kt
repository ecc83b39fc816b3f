/*
 * A collector stage that unwraps each SearchState.Success into its station list. It relies on
 * upstream filtering, since any other value makes the cast throw.
 */
package app.electro.search

import app.checkpoint.ElectroMainStation
import app.checkpoint.SearchState
import kotlinx.coroutines.flow.FlowCollector

class StationsCollector(
    private val collector: FlowCollector<List<ElectroMainStation>>
) : FlowCollector<Any> {

    override suspend fun emit(value: Any) {
        val stations = (value as SearchState.Success).stations
        collector.emit(stations)
    }
}
