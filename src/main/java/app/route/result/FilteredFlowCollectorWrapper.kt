/*
 * Wraps an upstream HomeEvent flow so that each collection routes the collector through
 * FilteredFlowEmitter, which drops events unless the controller reports map state.
 */
package app.route.result

import app.route.events.HomeEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FilteredFlowCollectorWrapper(
    private val `$this_collectWithFilter`: Flow<HomeEvent>,
    private val `$controller`: RouteResultMapViewController
) : Flow<HomeEvent> {

    override suspend fun collect(collector: FlowCollector<HomeEvent>) {
    this.`$this_collectWithFilter`.collect(FilteredFlowEmitter(collector, this.`$controller`))
}
}
