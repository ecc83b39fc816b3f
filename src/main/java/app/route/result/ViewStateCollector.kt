/*
 * Forwards only GridState sheet states to the grid controller; null and every other state are
 * dropped.
 */
package app.route.result

import app.mapstate.MapSheetState

class ViewStateCollector(
    private val controller: RouteResultGridViewController,
) : suspend (MapSheetState?) -> Unit {
    override suspend fun invoke(state: MapSheetState?) {
        if (state is MapSheetState.GridState) {
            controller.applyRouteState(state)
        }
    }
}
