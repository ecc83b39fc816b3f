/*
 * Forwards the pinMarkers list of each incoming MapUiState to the wrapped collector, suspending
 * until downstream accepts it.
 */
package app.map.place

import app.map.layer.SelectablePlace
import app.map.state.MapUiState
import kotlinx.coroutines.flow.FlowCollector

/**
 * 핀 마커 수집.
 */
class PinMarkersCollector(
    private val collector: FlowCollector<List<SelectablePlace>>,
) : FlowCollector<MapUiState> {
    override suspend fun emit(value: MapUiState) {
        collector.emit(value.pinMarkers)
    }
}
