/*
 * Passes trip marker tuples to the wrapped collector only while the sheet is in SectionInfoState,
 * so marker updates come only from that sheet mode.
 */
package app.route.result

import app.mapstate.MapSheetState
import app.route.map.RouteResultCardListUIModel
import app.route2.NPTrip
import app.route2.PreRouteV2
import app.vehicle.ConnectedCarOption
import kotlinx.coroutines.flow.FlowCollector
import tuple.FiveTuple

class MarkerEmitFilter(
    private val collector: FlowCollector<
        FiveTuple<
            NPTrip,
            PreRouteV2?,
            MapSheetState,
            RouteResultCardListUIModel.CardItem?,
            ConnectedCarOption?,
            >
    >,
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
        val (_, _, state, _, _) = value
        // Tuples in any other state are dropped, not buffered, so the downstream collector keeps
        // the last marker it set until a SectionInfoState tuple arrives.
        if (state is MapSheetState.SectionInfoState) collector.emit(value)
    }
}
