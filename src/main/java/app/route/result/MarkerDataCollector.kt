/*
 * Updates the map's default marker from each trip marker tuple and clears it when no card is
 * selected.
 */
package app.route.result

import app.mapstate.MapSheetState
import app.route.map.RouteResultCardListUIModel
import app.route2.NPTrip
import app.route2.PreRouteV2
import app.vehicle.ConnectedCarOption
import kotlinx.coroutines.flow.FlowCollector
import tuple.FiveTuple

internal class MarkerDataCollector(
    private val owner: RouteResultSectionInfoViewController,
) : FlowCollector<FiveTuple<NPTrip, PreRouteV2?, MapSheetState, RouteResultCardListUIModel.CardItem?, ConnectedCarOption?>> {
    override suspend fun emit(
        value: FiveTuple<
                NPTrip,
                PreRouteV2?,
                MapSheetState,
                RouteResultCardListUIModel.CardItem?,
                ConnectedCarOption?,
            >
    ) {
        // The second element, the PreRouteV2, is not used here.
        val (trip, _, state, selected, option) = value
        // With no selection, every marker argument is cleared.
        if (selected == null) {
            owner.mapHelper.setDefaultMarker(null, null, null, null, null)
        } else {
            // Uses the selected card's summary route; the fourth argument is always passed as
            // null.
            owner.mapHelper.setDefaultMarker(trip, selected.summary.route, option, null, state)
        }
    }
}
