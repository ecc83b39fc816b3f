/*
 * Maps a MapUiState flow to its String-keyed marker-layer visibility maps; each collect subscribes
 * to source anew via VisibleMarkerLayersCollector.
 */
package app.map.place

import app.map.state.MapUiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 표시 마커 레이어 플로우 매핑 (Map<String, Boolean>).
 */
class VisibleMarkerLayersFlow(
    private val source: Flow<MapUiState>,
) : Flow<Map<String, Boolean>> {
    override suspend fun collect(collector: FlowCollector<Map<String, Boolean>>) {
        source.collect(VisibleMarkerLayersCollector(collector))
    }
}
