/*
 * Adapts a search-menu flow into a fuel-marker list flow; each collect wraps the downstream
 * collector in a new MarkersCollector.
 */
package app.home.route

import app.route.map.RouteResultFuelMarker
import app.route.map.RouteResultSearchMenuUIModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MarkersFlow(
    private val flow: Flow<RouteResultSearchMenuUIModel>
) : Flow<List<RouteResultFuelMarker>> {
    override suspend fun collect(collector: FlowCollector<List<RouteResultFuelMarker>>) {
        flow.collect(MarkersCollector(collector))
    }
}
