package map.camera

import app.config.server.GeoPoint
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import map.model.Angle
import map.model.CameraPadding

/**
 * Commands that can be sent to the map camera.
 */
sealed class CameraCommand {


    /**
     * Moves the map to the passed [pos] point and optionally rotates it to [rotation]. [isAnimate] can be set
     * to false to immediately change the map position, otherwise the change is animated.
     */
    data class Move(
        val pos: GeoPoint? = null,
        val rotation: Angle? = null,
        val tilt: Angle? = null,
        val zoomLevel: Int? = null,
        val isAnimate: Boolean = false,
        val duration: Duration = ANIMATE_DEFAULT_DURATION
    ) : CameraCommand()

    /**
     * Moves the marker with current location to [pos] and optionally rotates it to [rotation].
     */
    data class MoveCurrentLocationMarker(val pos: GeoPoint, val rotation: Angle? = null, val isAnimate: Boolean = false, val duration: Duration = ANIMATE_DEFAULT_DURATION) : CameraCommand()

    /**
     * Makes sure all [points] passed are shown in the camera view. [minZoom] can be used to set minimal zoom level
     * to be used when fitting the view. [isAnimate] can be set to false to avoid the animation.
     */
    data class MoveToFit(val points: List<GeoPoint>, val minZoom: Int = 16, val isAnimate: Boolean, val padding: Int = 0, val duration: Duration = ANIMATE_DEFAULT_DURATION) : CameraCommand()

    /**
     * Sets the camera padding relative to the edges of the map view.
     */
    data class SetMapPadding(val padding: CameraPadding) : CameraCommand()

    /** Stops all ongoing camera animation. */
    object Stop : CameraCommand()

    /**
     * Durations shared by the animated commands above.
     */
    companion object {
        /**
         * Default duration for Move, MoveCurrentLocationMarker and MoveToFit when no duration is
         * passed. Changing it changes all three at once.
         */
        val ANIMATE_DEFAULT_DURATION = 300.milliseconds
        /**
         * No command uses this as a default, so a caller must pass it as the duration explicitly.
         */
        val ANIMATE_FAST_DURATION = 100.milliseconds
    }
}
