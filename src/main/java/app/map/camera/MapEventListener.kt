/*
 * Callback contract for map readiness, failure, action events and camera-state updates.
 */
package app.map.camera

import app.map.MapCameraState

interface MapEventListener {
    fun onMapReady()
    fun onMapFailed()
    fun onMapAction(event: MapEvent)
    fun updateMapCameraState(state: MapCameraState)
}
