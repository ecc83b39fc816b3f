/*
 * Immutable map camera snapshot with position, bearing, tilt and zoom; screen bounds, indices and
 * highway flag have defaults.
 */
package app.map

import app.geo.NPCoordKatec

data class MapCameraState(
    val katec: NPCoordKatec,
    val bearing: Float,
    val tilt: Float,
    val zoom: Float,
    val screenKatecMin: NPCoordKatec = NPCoordKatec(0f, 0f),
    val screenKatecMax: NPCoordKatec = NPCoordKatec(0f, 0f),
    val cameraIndex: Int = -1,
    val scaleIndex: Int = -1,
    val isHighway: Boolean = false,
) {
    companion object {
        /**
         * Zero position and angles; the other fields keep their defaults.
         */
        val empty = MapCameraState(NPCoordKatec(0f, 0f), 0f, 0f, 0f)
    }
}
