/*
 * Replaces the map's routes with the route from each pair and ignores the sheet state.
 */
package app.route.result

import app.mapstate.MapSheetState
import app.route2.NpRoute
import kotlinx.coroutines.flow.FlowCollector

/** Route 데이터로 지도 경로 설정 */
internal class RouteListCollector(
    private val owner: RouteResultSectionInfoViewController,
) : FlowCollector<Pair<NpRoute?, MapSheetState>> {
    override suspend fun emit(value: Pair<NpRoute?, MapSheetState>) {
        val (route) = value
        // A null route yields an empty list, which clears the map's routes.
        val routes = route?.let { listOf(it) }.orEmpty()
        owner.mapHelper.setRoutes(routes)
    }
}
