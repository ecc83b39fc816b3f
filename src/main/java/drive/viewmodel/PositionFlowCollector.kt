/*
 * Maps each POI search state and detail pair to one position, or to null, for a downstream
 * collector, so it emits one value for every input.
 */
package drive.viewmodel

import app.geo.NPCoordKatec
import app.poi.model.PoiDetail
import app.search.state.PoiSearchState
import kotlinx.coroutines.flow.FlowCollector

class PositionFlowCollector(
    private val collector: FlowCollector<NPCoordKatec?>
) : FlowCollector<Pair<PoiSearchState, PoiDetail?>> {

    // Emits the position picked from a POI list or a position selection, null otherwise.
    override suspend fun emit(value: Pair<PoiSearchState, PoiDetail?>) {
        val (poiTabState, poiDetail) = value
        // Both branches need the source to be SELECT_POS or SELECT_POI, and a list action counts
        // only while no POI detail is present.
        collector.emit(
            if (poiTabState is PoiSearchState.PoiListAction && poiDetail == null && (poiTabState.from == PoiSearchState.SelectSource.SELECT_POS || poiTabState.from == PoiSearchState.SelectSource.SELECT_POI)) {
                // Reads the position of the selected list entry, and a selectIndex outside
                // poiDetailList throws.
                poiTabState.poiDetailList[poiTabState.selectIndex].poi.pos
            } else if (poiTabState is PoiSearchState.PositionSelectionEvent && (poiTabState.from == PoiSearchState.SelectSource.SELECT_POS || poiTabState.from == PoiSearchState.SelectSource.SELECT_POI)) {
                poiTabState.pos
            } else {
                // Null is still emitted, so downstream learns when no position applies.
                null
            }
        )
    }
}
