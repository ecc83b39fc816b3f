/*
 * Holds the map's current location and its last target animation in one read-only StateFlow; each
 * setter replaces only its own field through update, leaving the other as it was.
 */
package app.map.setting

import app.location4.Location2
import app.map.MapLocation
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class MapLocationStore {
    private val mutableState = MutableStateFlow(MapLocation())
    val state: StateFlow<MapLocation> = mutableState.asStateFlow()
    fun setKNLocation(location: Location2?) {
        mutableState.update { it.copy(location = location) }
    }

    fun updateMapLocation(targetAnimation: MapLocation.TargetAnimation) {
        mutableState.update { it.copy(targetAnimation = targetAnimation) }
    }

}
