/*
 * Forwards the mapInfoSetting.visibleMarkerLayers map of each incoming MapUiState to the wrapped
 * collector, one emission per state.
 */
package app.map.place

import app.map.state.MapUiState
import kotlinx.coroutines.flow.FlowCollector

/**
 * 표시 마커 레이어 수집.
 */
class VisibleMarkerLayersCollector(
    private val collector: FlowCollector<Map<String, Boolean>>,
) : FlowCollector<MapUiState> {
    override suspend fun emit(value: MapUiState) {
        collector.emit(value.mapInfoSetting.visibleMarkerLayers)
    }
}
