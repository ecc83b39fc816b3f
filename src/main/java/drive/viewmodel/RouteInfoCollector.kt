package drive.viewmodel

import app.navi.route.AppResult
import app.navi.route.getOrNull
import app.route2.DidUpdateRoute
import app.route2.NpRoute
import app.guidance.model.MultiRouteInfo
import kotlinx.coroutines.flow.FlowCollector

class RouteInfoCollector(
    private val collector: FlowCollector<Pair<List<NpRoute>?, MultiRouteInfo?>>,
) : FlowCollector<AppResult<DidUpdateRoute>> {
    override suspend fun emit(value: AppResult<DidUpdateRoute>) {
        // A result that holds no DidUpdateRoute still emits (null, null) rather than being skipped.
        val routes = value.getOrNull<DidUpdateRoute>()?.routes
        val multi = value.getOrNull<DidUpdateRoute>()?.multiRouteInfo
        collector.emit(routes to multi)
    }
}
