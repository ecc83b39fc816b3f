/*
 * Adapts an untyped flow of route results into a flow of route lists through RouteFlowCollector.
 */
package drive.viewmodel

import app.route2.NpRoute
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RouteFlow(
    private val flow: Flow<*>
) : Flow<List<NpRoute>> {
    override suspend fun collect(collector: FlowCollector<List<NpRoute>>) {
        flow.collect(RouteFlowCollector(collector))
    }
}
