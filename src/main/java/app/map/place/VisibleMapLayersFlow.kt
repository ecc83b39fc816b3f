/*
 * Exposes a MapUiState flow as a flow of MapLayer-to-visibility maps; every collect subscribes to
 * source anew through a VisibleMapLayersCollector.
 */
package app.map.place

import app.map.state.MapUiState
import app.map6.MapLayer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 표시 지도 레이어 플로우 매핑 (Map<MapLayer, Boolean>).
 */
class VisibleMapLayersFlow(
    private val source: Flow<MapUiState>,
) : Flow<Map<MapLayer, Boolean>> {
    override suspend fun collect(collector: FlowCollector<Map<MapLayer, Boolean>>) {
        source.collect(VisibleMapLayersCollector(collector))
    }
}
