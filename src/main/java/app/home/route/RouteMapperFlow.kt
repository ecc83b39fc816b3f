/*
 * Turns a flow of section-info pairs into route pairs; each collection subscribes to the source
 * anew and maps every element through RouteMapperCollector.
 */
package app.home.route

import app.mapstate.MapSheetState
import app.route.result.SectionInfoUiModel
import app.route2.NpRoute
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RouteMapperFlow(private val flow: Flow<Pair<SectionInfoUiModel?, MapSheetState>>): Flow<Pair<NpRoute?, MapSheetState>> {
    override suspend fun collect(collector: FlowCollector<Pair<NpRoute?, MapSheetState>>) {
        flow.collect(RouteMapperCollector(collector))
    }
}
