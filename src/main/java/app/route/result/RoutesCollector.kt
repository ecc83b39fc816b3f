/*
 * Passes each route list it receives to the map helper's setRoutes and ignores the state half of
 * the pair.
 */
package app.route.result

import app.mapstate.MapSheetState
import app.route2.NpRoute
import kotlinx.coroutines.flow.FlowCollector

internal class RoutesCollector(
    private val controller: RouteResultMapViewController
) : FlowCollector<Pair<List<NpRoute>, MapSheetState>> {

    override suspend fun emit(value: Pair<List<NpRoute>, MapSheetState>) {
        val (routes, _) = value
        controller.getMapHelper().setRoutes(routes)
    }
}
