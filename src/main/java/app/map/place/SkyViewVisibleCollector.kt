/*
 * Forwards the mapInfoSetting.isSkyViewVisible flag of each incoming MapUiState to the wrapped
 * Boolean collector, one per state.
 */
package app.map.place

import app.map.state.MapUiState
import kotlinx.coroutines.flow.FlowCollector

/**
 * 스카이뷰 가시성 수집 (Boolean).
 */
class SkyViewVisibleCollector(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<MapUiState> {
    override suspend fun emit(value: MapUiState) {
        collector.emit(value.mapInfoSetting.isSkyViewVisible)
    }
}
