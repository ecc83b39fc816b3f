/*
 * Filters a flow of card-item and sheet-state pairs so collectors see only pairs whose sheet state
 * is section info, collecting the source through SectionInfoFilterCollector each time.
 */
package app.home.route

import app.mapstate.MapSheetState
import app.route.map.RouteResultCardListUIModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SectionInfoFilterFlow(private val flow: Flow<Pair<RouteResultCardListUIModel.CardItem?, MapSheetState>>): Flow<Pair<RouteResultCardListUIModel.CardItem?, MapSheetState>> {
    override suspend fun collect(collector: FlowCollector<Pair<RouteResultCardListUIModel.CardItem?, MapSheetState>>) {
        flow.collect(SectionInfoFilterCollector(collector))
    }
}
