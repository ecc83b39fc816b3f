/*
 * Callback contract for map readiness, camera state and padding updates, map events, errors and
 * teardown.
 */
package map.model

import map.camera.MapEvent

interface MapEventListener {
    fun onMapReady(isReInitialized: Boolean)
    fun updateMapCameraState(cameraState: MapCameraState)
    fun updateMapCameraPadding(cameraPadding: CameraPadding)
    fun onMapEvent(event: MapEvent)
    fun onMapError(mapError: MapError)
    fun onMapDestroy()
}
