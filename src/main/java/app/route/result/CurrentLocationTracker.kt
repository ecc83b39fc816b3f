/*
 * Handles the current-location button: updates the map's tracking mode, then logs the sheet view
 * state and the tracking mode.
 */
package app.route.result

import androidx.compose.runtime.State
import app.map.place.MapViewModel
import app.mapstate.MapSheetState
import app.route.filter.RouteResultTiaraLogger

class CurrentLocationTracker(
    private val mapViewModel: MapViewModel,
    private val logger: RouteResultTiaraLogger,
    private val mapSheetState: State<MapSheetState>
) : () -> Unit {
    override fun invoke() {
        mapViewModel.updateTrackingMode()
        // The tracking mode is read from mapUiState after updateTrackingMode returns.
        logger.sendNewTiaraEventCurrentLocation(
            mapSheetState.getViewStateValue(),
            mapViewModel.mapUiState.value.trackingMode
        )
    }
}
