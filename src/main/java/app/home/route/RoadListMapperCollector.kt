/*
 * Maps each pair of section info and sheet state to the summary's road list, keeping the same
 * sheet state.
 */
package app.home.route

import app.mapstate.MapSheetState
import app.route.result.SectionInfoUiModel
import app.route2.RoadInfo
import kotlinx.coroutines.flow.FlowCollector

class RoadListMapperCollector(private val collector: FlowCollector<Pair<List<RoadInfo>?, MapSheetState>>): FlowCollector<Pair<SectionInfoUiModel?, MapSheetState>> {
    override suspend fun emit(value: Pair<SectionInfoUiModel?, MapSheetState>) {
        val sectionInfo = value.first
        val mapState = value.second
        // A null section info or summary yields a null road list, which is still emitted rather
        // than skipped.
        val roadList = sectionInfo?.summary?.roadList
        collector.emit(Pair(roadList, mapState))
    }
}
