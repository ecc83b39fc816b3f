/*
 * Turns a flow of route-update results into pairs of routes and multi-route info. Each collection
 * runs the source through a RouteInfoCollector, giving one pair per source result.
 */
package drive.viewmodel

import app.guidance.model.MultiRouteInfo
import app.navi.route.AppResult
import app.route2.DidUpdateRoute
import app.route2.NpRoute
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RouteInfoFlow(
    private val source: Flow<AppResult<DidUpdateRoute>>
) : Flow<Pair<List<NpRoute>?, MultiRouteInfo?>> {
    override suspend fun collect(collector: FlowCollector<Pair<List<NpRoute>?, MultiRouteInfo?>>) {
        source.collect(RouteInfoCollector(collector))
    }
}
