/*
 * Maps each section info and sheet state pair to the summary's route, paired with the unchanged
 * sheet state.
 */
package app.home.route

import app.mapstate.MapSheetState
import app.route.result.SectionInfoUiModel
import app.route2.NpRoute
import kotlinx.coroutines.flow.FlowCollector

class RouteMapperCollector(private val collector: FlowCollector<Pair<NpRoute?, MapSheetState>>): FlowCollector<Pair<SectionInfoUiModel?, MapSheetState>> {
    override suspend fun emit(value: Pair<SectionInfoUiModel?, MapSheetState>) {
        val sectionInfo = value.first
        val mapState = value.second
        // If section info or its summary is null the route is null, but the pair is emitted
        // anyway.
        val route = sectionInfo?.summary?.route
        collector.emit(Pair(route, mapState))
    }
}
