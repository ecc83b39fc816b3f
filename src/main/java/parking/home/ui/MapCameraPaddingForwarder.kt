/*
 * Passes each camera padding reported by the map straight to the map view model.
 */
package parking.home.ui

import map.model.CameraPadding

class MapCameraPaddingForwarder(private val mapViewModel: ParkingMapViewModel) : (CameraPadding) -> Unit {
    override fun invoke(cameraPadding: CameraPadding) {
        mapViewModel.updateMapCameraPadding(cameraPadding)
    }
}
