/*
 * Marks the map event as idle each time this is called, whatever gesture type is passed, including
 * null.
 */
package parking.home.ui

import map.camera.GestureType2
import parking.map.ParkingFilterMode

class MapIdleHandler(private val mapViewModel: ParkingMapViewModel) : (GestureType2?) -> Unit {
    override fun invoke(type: GestureType2?) {
        mapViewModel.updateMapEvent(ParkingFilterMode.MapIdle)
    }
}
