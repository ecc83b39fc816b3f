/*
 * Builds a starting ViewTransform for a view of the given size. A field of view from screen
 * orientation, or from transparentCameraDistance, sets a density-scaled camera distance that feeds
 * the near plane and camera height. A projection matrix and an untilted camera, rotated by
 * rotationAngle and shifted by a fixed map center, are multiplied and inverted, as updateMatrices
 * does later.
 */
package app.config4

import android.content.res.Configuration
import android.opengl.Matrix
import app.download2.DisplayHelper
import app.geom.FloatPoint
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.tan

object ViewTransformFactory {

    @JvmStatic
    fun createViewTransform(
        viewWidth: Float,
        viewHeight: Float,
        dipUtils: DisplayHelper,
        mapScale: Float = 0.5f,
        rotationAngle: Float = 0f,
        isPerspective: Boolean = true,
        useTransparentCamera: Boolean = true,
        transparentCameraDistance: Float = 60f
    ): ViewTransform {
        val aspectRatio = viewWidth / viewHeight

        val config = dipUtils.context.resources.configuration
        // Anything not landscape, undefined included, counts as portrait.
        val isPortrait = config.orientation != Configuration.ORIENTATION_LANDSCAPE

        // Tangent of half the vertical field of view.
        var distance: Double
        if (useTransparentCamera) {
            // Portrait 60 degrees gives tan(30°) ≈ 0.577.
            distance = Math.tan((if (isPortrait) 60f else 50f) * 0.008726646259971648)
        } else {
            val dist = transparentCameraDistance
            // Here transparentCameraDistance is used as a field-of-view angle in degrees.
            distance = Math.tan(Math.toRadians(dist / 2.0).toFloat().toDouble())
        }

        // Equals -viewHeight / (4 · density · tan): height 1600, density 2 and tan 0.577 give
        // about -346.6.
        val cameraDistance = 1f / distance.toFloat() / -(dipUtils.density * (2f / viewHeight)) / 2f

        val frustumHalfNear = FloatPoint(0f, 0f)
        val frustumHalfFar = FloatPoint(0f, 0f)

        // Positive when cameraDistance is negative: -346.6 gives 34.66. frustumHalfFar.y below
        // carries cameraDistance into the camera placement.
        val nearPlane = -(0.1f * cameraDistance)
        frustumHalfNear.y = nearPlane
        frustumHalfNear.x = aspectRatio * frustumHalfNear.y

        val farPlane = cameraDistance
        frustumHalfFar.y = farPlane
        frustumHalfFar.x = aspectRatio * frustumHalfFar.y

        val perspectiveMatrix = FloatArray(16)
        val cameraMatrix = FloatArray(16)
        val pvmMatrix = FloatArray(16)
        val inversePvmMatrix = FloatArray(16)

        if (!isPerspective) {
            Matrix.perspectiveM(perspectiveMatrix, 0, 60.0f, aspectRatio, nearPlane, 8_000_000f)
        } else {
            val fieldOfView = if (isPortrait) 60f else 50f
            // Anchor (0.5, 0.5) zeroes the vanishing-point shift.
            setPerspectiveFrustum(perspectiveMatrix, fieldOfView, aspectRatio, nearPlane, 8_000_000f, FloatPoint(0.5f, 0.5f))
        }

        val rawDistance2 = 1f / mapScale
        val angleRad = Math.toRadians(rotationAngle.toDouble()).toFloat()
        val sinAngle = sin(angleRad)
        val cosAngle = cos(angleRad)

        Matrix.setIdentityM(cameraMatrix, 0)

        if (!isPerspective) {
            // Camera on the z axis with +y up; rotationAngle plays no part on this branch.
            Matrix.setLookAtM(
                cameraMatrix, 0,
                0f, 0f, -(frustumHalfFar.y / rawDistance2),
                0f, 0f, 0f,
                0f, 1f, 0f
            )
            val rotDegrees = -0.0f
            Matrix.rotateM(cameraMatrix, 0, rotDegrees, 1f, 0f, 0f)
            Matrix.rotateM(cameraMatrix, 0, 0f, 0f, 0f, 1f)
        } else {
            // frustumHalfFar.y / (1 / mapScale) is cameraDistance · mapScale: -346.6 at 0.5 gives
            // -173.3, putting the eye at z 173.3.
            val cameraDist = frustumHalfFar.y / rawDistance2
            // The initial camera is untilted.
            val tiltFactor = 0.0f
            // Same look-at as updateMatrices with tilt 0: the eye stays on the z axis and only the
            // up vector carries the rotation.
            Matrix.setLookAtM(
                cameraMatrix, 0,
                cameraDist * sinAngle * tiltFactor, cameraDist * cosAngle * tiltFactor, -cameraDist,
                0f, 0f, 0f,
                sinAngle, cosAngle, 0f
            )
        }

        // Translating by -400000 puts world point (400000, 400000) at the view center.
        val mapCenterX = -400000.0f
        val mapCenterY = -400000.0f
        Matrix.translateM(cameraMatrix, 0, mapCenterX, mapCenterY, 0f)

        Matrix.multiplyMM(pvmMatrix, 0, perspectiveMatrix, 0, cameraMatrix, 0)
        Matrix.invertM(inversePvmMatrix, 0, pvmMatrix, 0)

        return ViewTransform(
            cameraDistance = cameraDistance,
            viewWidth = viewWidth,
            viewHeight = viewHeight,
            pvmMatrix = pvmMatrix,
            inversePvmMatrix = inversePvmMatrix,
            cameraMatrix = cameraMatrix,
            projectionMatrix = perspectiveMatrix,
            mapPoint = FloatPoint(mapCenterX, mapCenterY),
            mapScale = mapScale,
            rotationAngle = rotationAngle,
            tiltAngle = 0f
        )
    }

    // Perspective projection whose vanishing point is shifted to the given anchor.
    @JvmStatic
    fun setPerspectiveFrustum(
        matrix: FloatArray,
        fovDegrees: Float,
        ratio: Float,
        nearPlane: Float,
        farPlane: Float,
        anchor: FloatPoint
    ) {
        // Cotangent of half the field of view: 60 degrees gives about 1.732.
        val focalLength = 1.0f / tan(fovDegrees * 0.008726646259971648).toFloat()
        val invNearFar = 1.0f / (nearPlane - farPlane)
        matrix[0] = focalLength / ratio
        matrix[1] = 0.0f
        matrix[2] = 0.0f
        matrix[3] = 0.0f
        matrix[4] = 0.0f
        matrix[5] = focalLength
        matrix[6] = 0.0f
        matrix[7] = 0.0f
        // Anchor 0.5 gives 0; anchor 0.75 gives -0.5, which after the perspective divide moves the
        // image by +0.5 in NDC.
        matrix[8] = (0.5f - anchor.x) * 2.0f
        matrix[9] = (0.5f - anchor.y) * 2.0f
        // Entries 10 and 14 map depth between near and far into -1..1; entry 11 puts -z into w for
        // the perspective divide.
        matrix[10] = (farPlane + nearPlane) * invNearFar
        matrix[11] = -1.0f
        matrix[12] = 0.0f
        matrix[13] = 0.0f
        matrix[14] = farPlane * 2.0f * nearPlane * invNearFar
        matrix[15] = 0.0f
    }
}
