/*
 * Exposes a flow of pre-routes by collecting the full-route flow through PreRouteMapCollector,
 * starting a fresh upstream collection for each collector.
 */
package app.home.route

import app.route2.PreRouteV2
import app.route4.RouteResultFullRoute
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PreRouteFlow(
    private val flow: Flow<RouteResultFullRoute?>,
) : Flow<PreRouteV2?> {
    override suspend fun collect(collector: FlowCollector<PreRouteV2?>) {
        flow.collect(PreRouteMapCollector(collector))
    }
}
