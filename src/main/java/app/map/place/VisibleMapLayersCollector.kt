/*
 * Forwards the mapInfoSetting.visibleMapLayers map of each incoming MapUiState to the wrapped
 * collector, one emission per state, unfiltered.
 */
package app.map.place

import app.map.state.MapUiState
import app.map6.MapLayer
import kotlinx.coroutines.flow.FlowCollector

/**
 * 표시 지도 레이어 (MapLayer) 수집.
 */
class VisibleMapLayersCollector(
    private val collector: FlowCollector<Map<MapLayer, Boolean>>,
) : FlowCollector<MapUiState> {
    override suspend fun emit(value: MapUiState) {
        collector.emit(value.mapInfoSetting.visibleMapLayers)
    }
}
