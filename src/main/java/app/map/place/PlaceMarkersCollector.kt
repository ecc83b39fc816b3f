/*
 * Forwards the placeMarkers list of each incoming MapUiState to the wrapped collector, one
 * emission per state, unfiltered.
 */
package app.map.place

import app.map.layer.LayerPlace
import app.map.state.MapUiState
import kotlinx.coroutines.flow.FlowCollector

/**
 * 장소 마커 수집.
 */
class PlaceMarkersCollector(
    private val collector: FlowCollector<List<LayerPlace>>,
) : FlowCollector<MapUiState> {
    override suspend fun emit(value: MapUiState) {
        collector.emit(value.placeMarkers)
    }
}
