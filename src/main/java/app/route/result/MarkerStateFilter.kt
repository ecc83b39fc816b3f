/*
 * Forwards a combined snapshot downstream only when its map sheet state is a MapState. Any other
 * state, including null, is dropped without emitting anything.
 */
package app.route.result

import app.combine.CombinedResult
import app.mapstate.MapSheetState
import app.mapstate.MapSheetState.MapState
import app.poi.model.AdviceDestination
import app.route.map.RouteResultCardListUIModel
import app.route2.NPTrip
import app.route2.PreRouteV2
import app.vehicle.ConnectedCarOption
import kotlinx.coroutines.flow.FlowCollector

// Filter by state type
class MarkerStateFilter(
    private val downstream: FlowCollector<CombinedResult<NPTrip, PreRouteV2, AdviceDestination, MapSheetState, RouteResultCardListUIModel.CardItem, Boolean, ConnectedCarOption>>
) : FlowCollector<CombinedResult<NPTrip, PreRouteV2, AdviceDestination, MapSheetState, RouteResultCardListUIModel.CardItem, Boolean, ConnectedCarOption>> {
    override suspend fun emit(value: CombinedResult<NPTrip, PreRouteV2, AdviceDestination, MapSheetState, RouteResultCardListUIModel.CardItem, Boolean, ConnectedCarOption>) {
        // fourth is the same component that DefaultMarkerCollector destructures as mapState, so
        // both classes read the same state.
        val state = value.fourth
        if (state is MapState) {
            downstream.emit(value)
        }
    }
}
