/*
 * Turns a flow of POI search state and detail pairs into a flow of picked positions.
 */
package drive.viewmodel

import app.geo.NPCoordKatec
import app.poi.model.PoiDetail
import app.search.state.PoiSearchState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PositionFlow(
    private val flow: Flow<Pair<PoiSearchState, PoiDetail?>>
) : Flow<NPCoordKatec?> {

    /**
     * Each collection wraps the downstream collector, so every upstream pair is mapped as it
     * arrives.
     */
    override suspend fun collect(collector: FlowCollector<NPCoordKatec?>) {
        flow.collect(PositionFlowCollector(collector))
    }
}
