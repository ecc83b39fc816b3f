/*
 * Wraps an upstream card triple flow so SortedRoutesCollector reduces each value to a route list
 * and sheet state pair before it reaches the downstream collector.
 */
package app.home.route

import app.mapstate.MapSheetState
import app.route.map.RouteResultCardListUIModel.CardItem
import app.route2.NpRoute
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SortedRoutesFlow(
    private val flow: Flow<Triple<CardItem?, List<CardItem>?, MapSheetState?>>
) : Flow<Pair<List<NpRoute>, MapSheetState?>> {

    override suspend fun collect(
        collector: FlowCollector<Pair<List<NpRoute>, MapSheetState?>>
    ) {
        flow.collect(SortedRoutesCollector(collector))
    }
}
