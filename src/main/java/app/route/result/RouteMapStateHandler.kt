/*
 * Reacts to map sheet states by updating the controller. Picking stores the sheet's WGS84 point
 * and applies the marker state, panning and default clear lastPoint, and other states are ignored.
 */
package app.route.result

import app.mapstate.MapSheetState

internal class RouteMapStateHandler(
    private val controller: RouteResultMapViewController
) : suspend (MapSheetState) -> Unit {
    override suspend fun invoke(state: MapSheetState) {
    // In each branch lastPoint is assigned before the apply call, so the apply call runs after
    // lastPoint has changed.
    when (state) {
        is MapSheetState.MapState.MapPickingState -> {
            this.controller.lastPoint = state.bottomSheetData.wgs84
            this.controller.applyMarkerState(state)
        }
        is MapSheetState.MapState.MapPanningState -> {
            this.controller.lastPoint = null
            this.controller.applyPanningState(state)
        }
        is MapSheetState.MapState.MapDefaultState -> {
            this.controller.lastPoint = null
            this.controller.applyIdleState(state)
        }
        else -> Unit
    }
}
}
