/*
 * For each (routes, state, previous state) triple, updates the map padding for the state and
 * orientation, then decides whether to fit the camera to the routes. The shared ref keeps the
 * state handled on the last call, which the branches read, and is overwritten only at the end.
 */
package app.route.result

import app.dialog2.isPortrait
import app.mapstate.MapSheetState
import app.mapstate.MapSheetState.DestinationSearchState
import app.mapstate.MapSheetState.MapState
import app.route.filter.getPaddingFromRouteState
import app.route2.NpRoute
import kotlin.jvm.internal.Ref

internal class MapPaddingUpdater(
    private val controller: RouteResultMapViewController,
    private val ref: Ref.ObjectRef<MapSheetState>,
) {
    suspend operator fun invoke(result: Triple<List<NpRoute>, MapSheetState, MapSheetState>) {
        val (routes, state, prevState) = result
        controller.getMapHelper().updateMapPadding(getPaddingFromRouteState(state, controller.fragment.requireContext().isPortrait(), controller.fragment.requireContext()))
        when {
            state is MapState.MapPickingState -> {} // the camera is left as it is while picking
            state is MapState.MapPanningState && ref.element is MapState.MapPickingState -> {
                controller.moveCameraToRoutes(routes, true)
            }
            controller.isPortrait() -> {
                // In portrait, refit only on the default state, and skip it when the last handled
                // state was panning unless the previous state was destination search.
                if (state is MapState.MapDefaultState && (ref.element != MapState.MapPanningState || prevState is DestinationSearchState)) {
                    controller.moveCameraToRoutes(routes, true)
                }
            }
            else -> {
                controller.moveCameraToRoutes(routes, true)
            }

        }
        ref.element = state
    }
}
