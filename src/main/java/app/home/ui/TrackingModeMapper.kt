/*
 * Passes the tracking mode of each UI state to the wrapped collector, suspending until that emit
 * returns.
 */
package app.home.ui

import app.map.state.MapUiState
import app.map6.TrackingMode
import kotlinx.coroutines.flow.FlowCollector

class TrackingModeMapper(
    private val collector: FlowCollector<TrackingMode>,
) : FlowCollector<MapUiState> {

    override suspend fun emit(value: MapUiState) {
        collector.emit(value.trackingMode)
    }
}
