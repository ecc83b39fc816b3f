/*
 * Exposes a MapUiState flow as a flow of pin-marker lists; each collect starts a new collection of
 * source, wrapping the caller's collector.
 */
package app.map.place

import app.map.layer.SelectablePlace
import app.map.state.MapUiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 핀 마커 플로우 매핑 (List<SelectablePlace>).
 */
class PinMarkersFlow(
    private val source: Flow<MapUiState>,
) : Flow<List<SelectablePlace>> {
    override suspend fun collect(collector: FlowCollector<List<SelectablePlace>>) {
        source.collect(PinMarkersCollector(collector))
    }
}
