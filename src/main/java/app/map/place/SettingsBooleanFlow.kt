/*
 * Boolean flow over MapUiState whose values come from HomeMapController.CCTVVisibleCollector,
 * which wraps the downstream collector on every collect.
 */
package app.map.place

import app.map.state.MapUiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Boolean 플로우 매핑.
 */
class SettingsBooleanFlow(
    private val source: Flow<MapUiState>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(HomeMapController.CCTVVisibleCollector(collector))
    }
}
