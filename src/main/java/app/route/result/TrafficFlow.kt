package app.route.result

import app.mapstate.MapSheetState
import app.navi.route.Quadruple
import app.poi.model.PoiCctv
import app.route.map.RouteResultCardListUIModel
import app.route2.NpRoute
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// A Flow that passes on the traffic data of the route result cards only while
// the map sheet state is a MapState.
class TrafficFlow(private val flow: Flow<Pair<Quadruple<Triple<RouteResultCardListUIModel.CardItem?, List<RouteResultCardListUIModel.CardItem>?, MapSheetState>,
            Boolean, NpRoute?, List<PoiCctv>>, Boolean>>) : Flow<Pair<Quadruple<Triple<RouteResultCardListUIModel.CardItem?, List<RouteResultCardListUIModel.CardItem>?, MapSheetState>,
            Boolean, NpRoute?, List<PoiCctv>>, Boolean>> {
    /**
     * Each collect call collects the upstream anew. Items are re-emitted in the collecting
     * coroutine.
     */
    override suspend fun collect(collector: FlowCollector<Pair<Quadruple<Triple<RouteResultCardListUIModel.CardItem?, List<RouteResultCardListUIModel.CardItem>?, MapSheetState>,
                Boolean, NpRoute?, List<PoiCctv>>, Boolean>>) {
        flow.collect {
            // Unwraps pair.first.first.third to reach the sheet state.
            val (data, _) = it
            val (mainData, _) = data
            val (_, _, mapState) = mainData
            // Only process if mapState is of the type MapState
            if (mapState is MapSheetState.MapState) {
                // Items in any other sheet state are dropped without emitting. Downstream keeps
                // what it last drew.
                collector.emit(it)
            }
        }
    }
}
