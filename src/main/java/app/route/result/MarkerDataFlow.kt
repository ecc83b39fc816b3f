/*
 * Wraps the trip marker flow so that every value passes through a MarkerStateFilter before it
 * reaches the collector. Only snapshots whose map sheet state is a MapState get through. Each
 * collect call collects upstream again, with a fresh filter around the given collector.
 */
package app.route.result

import app.combine.CombinedResult
import app.poi.model.AdviceDestination
import app.route.map.RouteResultCardListUIModel
import app.route2.NPTrip
import app.route2.PreRouteV2
import app.mapstate.MapSheetState
import app.vehicle.ConnectedCarOption
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MarkerDataFlow(
    private val upstream: Flow< CombinedResult< NPTrip, PreRouteV2, AdviceDestination, MapSheetState, RouteResultCardListUIModel.CardItem, Boolean, ConnectedCarOption>>
) : Flow<CombinedResult<NPTrip, PreRouteV2, AdviceDestination, MapSheetState, RouteResultCardListUIModel.CardItem, Boolean, ConnectedCarOption>> {
    override suspend fun collect(collector: FlowCollector<CombinedResult<NPTrip, PreRouteV2, AdviceDestination, MapSheetState, RouteResultCardListUIModel.CardItem, Boolean, ConnectedCarOption>>) {
        upstream.collect(MarkerStateFilter(collector))
    }
}
