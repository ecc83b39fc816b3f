/*
 * Reports true when the map is in a tracking mode, or when the camera has any rotation or tilt
 * other than zero.
 */
package app.map.place

import app.map.state.MapUiState
import app.map6.isTracking
import map.model.MapCameraState

class TrackingStateSuspend(
    private val state: MapUiState,
    private val location: map.model.MapCameraState,
) {
    operator fun invoke(): Boolean {
        return state.trackingMode.isTracking() ||
            location.rotation.value != 0.0 || location.tilt.value != 0.0
    }
}
