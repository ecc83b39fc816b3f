/*
 * Defines a closed set of camera requests: plain moves, fit-to-bounds moves and user-location
 * moves, each with optional targets and animation settings.
 */
package app.map.camera

import android.graphics.RectF
import app.geo.NPCoordKatec
import app.geom.FloatPoint

sealed class CameraCommand {
    /**
     * Every target field defaults to null; animation is off by default, with a duration default of
     * 500.
     */
    data class MoveCamera(
        val pos: NPCoordKatec? = null,
        val zoom: Float? = null,
        val bearing: Float? = null,
        val tilt: Float? = null,
        val withUserLocation: Boolean = false,
        val anchor: FloatPoint? = null,
        val isAnimate: Boolean = false,
        val duration: Long = 500,
        val isFixedDirectionByNPMap: Boolean = false
    ) : CameraCommand()

    /**
     * min and max give the bounds to fit, while rect is required but may be null.
     */
    data class MoveCameraToFit(
        val min: FloatPoint,
        val max: FloatPoint,
        val rect: RectF?,
        val zoom: Float? = null,
        val bearing: Float? = null,
        val tilt: Float? = null,
        val withUserLocation: Boolean = false,
        val anchor: FloatPoint? = null,
        val isAnimate: Boolean = false,
        val duration: Long = 500,
        val isFixedDirectionByNPMap: Boolean = false
    ) : CameraCommand()

    /**
     * Unlike the other two, this carries an angle instead of zoom, bearing or tilt.
     */
    data class MoveUserLocation(
        val pos: NPCoordKatec? = null,
        val angle: Float? = null,
        val isAnimate: Boolean = false,
        val duration: Long = 500,
        val isFixedDirectionByNPMap: Boolean = false
    ) : CameraCommand()
}
