/*
 * Cold Boolean view of a MapUiState flow; each collect subscribes to source anew through an
 * ADMarkerVisibleCollector.
 */
package app.map.place

import app.map.state.MapUiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * AD 마커 가시성 플로우 매핑 (Boolean).
 */
class ADMarkerVisibleFlow(
    private val source: Flow<MapUiState>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(ADMarkerVisibleCollector(collector))
    }
}
