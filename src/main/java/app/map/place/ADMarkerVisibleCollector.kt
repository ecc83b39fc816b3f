/*
 * Forwards only the mapInfoSetting.isADMarkerVisible flag of each incoming MapUiState to the
 * wrapped Boolean collector, including repeated equal values.
 */
package app.map.place

import app.map.state.MapUiState
import kotlinx.coroutines.flow.FlowCollector

/**
 * AD 마커 가시성 수집 (Boolean).
 */
class ADMarkerVisibleCollector(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<MapUiState> {
    override suspend fun emit(value: MapUiState) {
        collector.emit(value.mapInfoSetting.isADMarkerVisible)
    }
}
