/*
 * Wraps the trip marker flow so that every collect wraps the given collector in MarkerEmitFilter
 * and collects the source through it. Only tuples whose sheet state is SectionInfoState reach the
 * collector, and the source is collected anew on each call.
 */
package app.route.result

import app.mapstate.MapSheetState
import app.route.map.RouteResultCardListUIModel
import app.route2.NPTrip
import app.route2.PreRouteV2
import app.vehicle.ConnectedCarOption
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import tuple.FiveTuple

class TripMarkerDataFlow(
    private val flow: Flow<
        FiveTuple<
            NPTrip,
            PreRouteV2?,
            MapSheetState,
            RouteResultCardListUIModel.CardItem?,
            ConnectedCarOption?,
            >
    >,
) : Flow<FiveTuple<NPTrip, PreRouteV2?, MapSheetState, RouteResultCardListUIModel.CardItem?, ConnectedCarOption?>> {
    /**
     * Returns only when the source flow completes.
     */
    override suspend fun collect(
        collector: FlowCollector<
            FiveTuple<
                NPTrip,
                PreRouteV2?,
                MapSheetState,
                RouteResultCardListUIModel.CardItem?,
                ConnectedCarOption?,
                >
        >,
    ) = flow.collect(MarkerEmitFilter(collector))
}
