/*
 * A cold flow that, on each collect, collects the map UI-state flow and forwards every tracking
 * mode through TrackingModeMapper.
 */
package app.home.ui

import app.map.state.MapUiState
import app.map6.TrackingMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TrackingModeFlow(
    private val flow: Flow<MapUiState>,
) : Flow<TrackingMode> {

    override suspend fun collect(collector: FlowCollector<TrackingMode>) {
        flow.collect(TrackingModeMapper(collector))
    }
}
