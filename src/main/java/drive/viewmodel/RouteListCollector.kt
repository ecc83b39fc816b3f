/*
 * Picks the routes to display for the current drive UI state, and keeps multi-route info only in
 * the states that use it.
 */
package drive.viewmodel

import app.drive.model.DriveUIModel
import app.guidance.model.MultiRouteInfo
import app.navi.route.Quadruple
import app.route2.NpRoute
import kotlinx.coroutines.flow.FlowCollector

class RouteListCollector(
    private val collector: FlowCollector<Pair<List<NpRoute>, MultiRouteInfo?>>,
) : FlowCollector<Quadruple<DriveUIModel.Type2, List<NpRoute>?, MultiRouteInfo?, List<NpRoute>?>> {
    override suspend fun emit(value: Quadruple<DriveUIModel.Type2, List<NpRoute>?, MultiRouteInfo?, List<NpRoute>?>) {
        val (driveStateType, activeRoutes, mrouteInfo, fullRoutes) = value
        // A null active list becomes empty, so the emitted route list is never null.
        val routes = activeRoutes ?: emptyList()
        // Full-route and section-info states use the full routes, falling back to the active ones,
        // and drop the multi-route info. Default, panning and search states use the active routes
        // together with the info.
        val list = when (driveStateType) {
            is DriveUIModel.Type2.Drive.DriveFullRoute, is DriveUIModel.Type2.Drive.DriveSectionInfo -> {
                (fullRoutes ?: routes) to null
            }

            is DriveUIModel.Type2.Drive.DriveDefault, is DriveUIModel.Type2.Drive.DrivePanning,
            is DriveUIModel.Type2.Drive.DriveSearch,
                -> {
                routes to mrouteInfo
            }

            else -> emptyList<NpRoute>() to null
        }
        // Every input yields exactly one emission; any state not listed above emits an empty list
        // with null info.
        collector.emit(list)
    }
}
