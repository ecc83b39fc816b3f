/*
 * Passes each camera state it receives on to the map view model's state update.
 */
package app.electro.search

import map.model.MapCameraState

private class MapCameraStateForwarder(
    private val receiver: MapViewModel,
) : (MapCameraState) -> Unit {
    override fun invoke(cameraState: MapCameraState) {
        receiver.updateMapCameraState(cameraState)
    }
}
