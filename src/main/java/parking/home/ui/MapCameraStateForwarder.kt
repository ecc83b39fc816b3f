/*
 * Passes each camera state reported by the map straight to the map view model.
 */
package parking.home.ui

import map.model.MapCameraState

class MapCameraStateForwarder(private val mapViewModel: ParkingMapViewModel) : (MapCameraState) -> Unit {
    override fun invoke(cameraState: MapCameraState) {
        mapViewModel.updateMapCameraState(cameraState)
    }
}
