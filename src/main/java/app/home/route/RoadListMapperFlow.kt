/*
 * Adapts a flow of section-info and sheet-state pairs into road-list pairs; every upstream pair
 * produces one downstream pair through RoadListMapperCollector, with no filtering.
 */
package app.home.route

import app.mapstate.MapSheetState
import app.route.result.SectionInfoUiModel
import app.route2.RoadInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RoadListMapperFlow(private val flow: Flow<Pair<SectionInfoUiModel?, MapSheetState>>): Flow<Pair<List<RoadInfo>?, MapSheetState>> {
    override suspend fun collect(collector: FlowCollector<Pair<List<RoadInfo>?, MapSheetState>>) {
        flow.collect(RoadListMapperCollector(collector))
    }
}
