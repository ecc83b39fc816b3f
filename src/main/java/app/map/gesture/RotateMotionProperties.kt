/*
 * Immutable set of rotation-motion tuning constants, each with a default a caller may override by
 * named argument.
 */
package app.map.gesture

data class RotateMotionProperties(
    val marginOfErrorValue: Float = 0.0125f,
    val axisValue: Float = 1.4f,
    val rotateMaxSensitivity: Float = 300f,
    val cameraMaxRadian: Float = 255f,
    val cameraXCoordinateMoveFilter: Float = 75f,
    val motionLimitScaleValue: Float = 2000f,
    val scaleCap: Float = 1.0125f
)
