/*
 * Maps a flow of UI state, active routes, multi-route info and full routes to the route list to
 * display. It collects the source through a RouteListCollector around each downstream collector.
 */
package drive.viewmodel

import app.drive.model.DriveUIModel
import app.guidance.model.MultiRouteInfo
import app.navi.route.Quadruple
import app.route2.NpRoute
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RouteListFlow(
    private val source: Flow<Quadruple<DriveUIModel.Type2, List<NpRoute>?, MultiRouteInfo?, List<NpRoute>?>>
) : Flow<Pair<List<NpRoute>, MultiRouteInfo?>> {
    override suspend fun collect(collector: FlowCollector<Pair<List<NpRoute>, MultiRouteInfo?>>) {
        source.collect(RouteListCollector(collector))
    }
}
