/*
 * Pauses 50 ms, then notifies the camera change listener and then the stop listener, and detaches
 * both from the renderer.
 */
package app.map.render

import kotlinx.coroutines.delay

class CameraMoveFinisher(
    private val view: MapRenderer
) {
    suspend fun finish() {
        delay(50)
        val changeListener = view.cameraChangeListener
        changeListener?.onMoveFinish()

        val stopListener = view.cameraStopListener
        stopListener?.onMoveFinish()

        view.cameraChangeListener = null
        view.cameraStopListener = null
    }
}
