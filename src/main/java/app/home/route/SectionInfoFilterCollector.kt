/*
 * Passes a card item and sheet state pair downstream only when the sheet state reports
 * isSectionInfo; pairs in any other state are dropped.
 */
package app.home.route

import app.mapstate.MapSheetState
import app.mapstate.isSectionInfo
import app.route.map.RouteResultCardListUIModel
import kotlinx.coroutines.flow.FlowCollector

class SectionInfoFilterCollector(private val collector: FlowCollector<Pair<RouteResultCardListUIModel.CardItem?, MapSheetState>>): FlowCollector<Pair<RouteResultCardListUIModel.CardItem?, MapSheetState>> {
    override suspend fun emit(value: Pair<RouteResultCardListUIModel.CardItem?, MapSheetState>) {
        // The card item may be null; only the sheet state decides whether the pair passes.
        if (value.second.isSectionInfo()) {
            collector.emit(value)
        }
    }
}
