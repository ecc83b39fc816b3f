/*
 * Maps a MapUiState flow to its placeMarkers lists lazily: nothing runs until collect, which
 * subscribes to source via PlaceMarkersCollector.
 */
package app.map.place

import app.map.layer.LayerPlace
import app.map.state.MapUiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 장소 마커 플로우 매핑 (List<LayerPlace>).
 */
class PlaceMarkersFlow(
    private val source: Flow<MapUiState>,
) : Flow<List<LayerPlace>> {
    override suspend fun collect(collector: FlowCollector<List<LayerPlace>>) {
        source.collect(PlaceMarkersCollector(collector))
    }
}
