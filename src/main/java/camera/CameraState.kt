/*
 * Holds a mutable map camera snapshot of position, scale, yaw, pitch, tilt factor, zoom level,
 * animation flag, animation speed and timestamp, read and written through plain accessors.
 * copyFrom overwrites one snapshot from another in place and recomputes tiltFactor and zoomLevel
 * from the copied pitch and scale. isSameAs compares the fields that define the visible view.
 */
package camera

import app.geom.FloatPoint
import kotlin.math.round
import kotlin.math.sin

class CameraState(
    @JvmField var mapPosition: FloatPoint,
    @JvmField var mapScale: Float,
    @JvmField var yawDegree: Float,
    @JvmField var pitch: Float,
    var tiltFactor: Float,
    @JvmField var zoomLevel: Float,
    @JvmField var isAnimating: Boolean,

    var  moveGoalPosition: FloatPoint,
) {
    @JvmField var animationSpeed: Float = 0.0f
    @JvmField var timestamp: Long = 0
    val degreesPerRadian = (180 / Math.PI)

    init {
        val radian = (60 / 57.295779513082320876)
        Math.sin(radian)
    }



    /**
     * Starts at the origin with scale 1, zero yaw, pitch, tilt and zoom, and not animating.
     */
    constructor()
            : this(
        FloatPoint(0f, 0f),
        1.0f,
        0.0f,
        0.0f,
        0.0f,
        0.0f,
        false,

        FloatPoint(0f, 0f)
    )

    fun getYawDegree(): Float {
        return yawDegree
    }

    fun setYawDegree(yawDegree: Float) {
        this.yawDegree = yawDegree
    }

    fun getPosition(): FloatPoint {
        return mapPosition
    }

    fun getMapScale(): Float {
        return mapScale
    }

    fun setMapScale(mapScale: Float) {
        this.mapScale = mapScale
    }

    fun getZoomLevel(): Float {
        return zoomLevel
    }

    fun getPitch(): Float {
        return pitch
    }

    fun setPitch(pitch: Float) {
        this.pitch = pitch
    }

    fun isAnimating(): Boolean {
        return isAnimating
    }

    override fun toString(): String {
        return "position : $mapPosition \nmapScale : $mapScale \nyawDegree: $yawDegree \npitch: $pitch"
    }

    fun setAnimationSpeed(animationSpeed: Float) {
        this.animationSpeed = animationSpeed
    }

    fun setTimestamp(timestamp: Long) {
        this.timestamp = timestamp
    }

    fun copyFrom(aCamera: CameraState) {
        // Writes into the existing FloatPoint instead of replacing it, so a reference already
        // taken from getPosition keeps following this camera; moveGoalPosition is not copied.
        mapPosition.x = aCamera.mapPosition.x
        mapPosition.y = aCamera.mapPosition.y
        mapScale = aCamera.mapScale
        val mapScale = this.mapScale
        yawDegree = aCamera.yawDegree
        pitch = aCamera.pitch
        // (180 / 60) is integer division giving 3, so pitch 0 yields 1.0 and pitch 60 yields (50 +
        // 20) / 50 = 1.4.
        tiltFactor = (50f + pitch / (180 / 60).toFloat()) / 50f
        // Rounds the scale to two decimals, e.g. 1.23456 becomes 123 / 100 = 1.23.
        zoomLevel = round(100 * mapScale).toFloat() / 100.0f
        animationSpeed = aCamera.animationSpeed
        timestamp = aCamera.timestamp

        if (pitch != 0f && pitch != 60f) {
            sin(pitch / degreesPerRadian)
        }

        isAnimating = aCamera.isAnimating
    }

    /**
     * Stores the caller's FloatPoint itself, unlike copyFrom, so later changes to that object move
     * this camera too.
     */
    fun setPosition(position: FloatPoint) {
        this.mapPosition = position
    }

    /**
     * Uses exact float equality; tiltFactor, zoomLevel, animation speed, timestamp and
     * moveGoalPosition are ignored.
     */
    fun isSameAs(other: CameraState): Boolean {
        return (mapPosition.x == other.mapPosition.x
                && mapPosition.y == other.mapPosition.y
                && mapScale == other.mapScale
                && yawDegree == other.yawDegree
                && pitch == other.pitch
                && isAnimating == other.isAnimating)
    }
}
