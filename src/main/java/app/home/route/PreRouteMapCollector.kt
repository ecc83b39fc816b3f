/*
 * Maps each full-route value to its preRoute before passing it on; a null upstream value is
 * emitted downstream as null.
 */
package app.home.route

import app.route2.PreRouteV2
import app.route4.RouteResultFullRoute
import kotlinx.coroutines.flow.FlowCollector

class PreRouteMapCollector(
    private val collector: FlowCollector<PreRouteV2?>,
) : FlowCollector<RouteResultFullRoute?> {
    override suspend fun emit(value: RouteResultFullRoute?) {
        collector.emit(value?.preRoute)
    }
}
