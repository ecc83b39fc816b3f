/*
 * Cold Boolean view of a MapUiState flow; each collect re-subscribes to source and routes states
 * through SkyViewVisibleCollector.
 */
package app.map.place

import app.map.state.MapUiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 스카이뷰 가시성 플로우 매핑 (Boolean).
 */
class SkyViewVisibleFlow(
    private val source: Flow<MapUiState>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(SkyViewVisibleCollector(collector))
    }
}
