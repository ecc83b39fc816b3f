/*
 * Keeps one camera's matrices and view size and converts points between screen pixels and the z =
 * 0 map plane. updateMatrices rewrites cameraMatrix, pvmMatrix and inversePvmMatrix in place from
 * the angles, a target and a scale. mapToScreenPoint reads pvmMatrix and unprojectToMap reads the
 * inverse, so both follow the last update.
 */
package app.config4

import android.opengl.Matrix
import app.geom.FloatPoint
import kotlin.math.cos
import kotlin.math.sin

class ViewTransform(
    val cameraDistance: Float,
    val viewWidth: Float,
    val viewHeight: Float,
    pvmMatrix: FloatArray,
    inversePvmMatrix: FloatArray,
    cameraMatrix: FloatArray,
    projectionMatrix: FloatArray,
    mapPoint: FloatPoint,
    mapScale: Float,
    val rotationAngle: Float,
    val tiltAngle: Float
) {
    private val scratchVector = FloatArray(4)
    val pvmMatrix: FloatArray = pvmMatrix
    val inversePvmMatrix: FloatArray = inversePvmMatrix
    val cameraMatrix: FloatArray = cameraMatrix
    val projectionMatrix: FloatArray = projectionMatrix

    val pickInverseMatrix: FloatArray? get() = inversePvmMatrix

    companion object {
        @JvmStatic
        fun updateMatrices(
            transform: ViewTransform,
            target: FloatPoint,
            scale: Float
        ) {
            val angle = transform.rotationAngle
            val tilt = transform.tiltAngle

            val angleRad = Math.toRadians(angle.toDouble()).toFloat()
            val sinAngle = sin(angleRad)
            val cosAngle = cos(angleRad)

            Matrix.setIdentityM(transform.cameraMatrix, 0)

            // Dividing by 1 / scale multiplies: cameraDistance -300 at scale 2 gives -600.
            val distance = transform.cameraDistance / (1f / scale)
            // Tilt 25 gives 0.5, moving the eye sideways by half the distance; tilt 0 keeps it on
            // the z axis.
            val tiltFactor = tilt / 50f

            // The up vector (sin, cos, 0) turns the view by rotationAngle; at 90 degrees up points
            // along +x.
            Matrix.setLookAtM(
                transform.cameraMatrix, 0,
                distance * sinAngle * tiltFactor, distance * cosAngle * tiltFactor, -distance,
                0f, 0f, 0f,
                sinAngle, cosAngle, 0f
            )

            // Applied after the look-at, so world points are shifted by -target first and target
            // lands at the view center.
            Matrix.translateM(transform.cameraMatrix, 0, -target.x, -target.y, 0f)

            // Projection times camera, in that order; the result goes to a separate array because
            // multiplyMM must not write over its inputs.
            Matrix.multiplyMM(transform.pvmMatrix, 0, transform.projectionMatrix, 0, transform.cameraMatrix, 0)

            Matrix.invertM(transform.inversePvmMatrix, 0, transform.pvmMatrix, 0)
        }
    }

    fun screenToMapPoint(screenPoint: FloatPoint): FloatPoint {
        val result = FloatPoint(0f, 0f)
        unprojectToMap(screenPoint.x, screenPoint.y, result)
        return result
    }

    fun mapToScreenPoint(mapPoint: FloatPoint): FloatPoint {
        val result = FloatPoint(0f, 0f)
        val inX = mapPoint.x
        val inY = mapPoint.y

        scratchVector[0] = inX
        scratchVector[1] = inY
        scratchVector[2] = 0f
        scratchVector[3] = 1f

        Matrix.multiplyMV(scratchVector, 0, pvmMatrix, 0, scratchVector.copyOf(), 0)

        for (i in 0..2) {
            scratchVector[i] /= scratchVector[3]
        }

        val clipX = scratchVector[0]
        val clipY = scratchVector[1]

        // NDC -1..1 maps to 0..viewWidth, and y is flipped: with viewHeight 800, clipY 0.5 gives
        // 200.
        result.x = (clipX + 1f) * viewWidth / 2f
        result.y = (1f - clipY) * viewHeight / 2f

        return result
    }

    // Casts a ray from the near to the far plane through the screen point and intersects it with z = 0.
    fun unprojectToMap(screenX: Float, screenY: Float, result: FloatPoint) {
        val matrix = pickInverseMatrix
        // Without a usable inverse, result is left unchanged.
        if (matrix == null || matrix.size < 2) return

        val nearPoint = FloatArray(4)
        val farPoint = FloatArray(4)

        // Screen pixels to NDC with y flipped: viewWidth 1000 and screenX 250 give -0.5.
        result.x = screenX * 2f / viewWidth - 1f
        result.y = 1f - screenY * 2f / viewHeight

        nearPoint[0] = result.x
        nearPoint[1] = result.y
        // NDC z -1 and 1 are the near and far planes.
        nearPoint[2] = -1f
        nearPoint[3] = 1f

        farPoint[0] = result.x
        farPoint[1] = result.y
        farPoint[2] = 1f
        farPoint[3] = 1f

        Matrix.multiplyMV(nearPoint, 0, matrix, 0, nearPoint.copyOf(), 0)
        Matrix.multiplyMV(farPoint, 0, matrix, 0, farPoint.copyOf(), 0)

        for (i in 0..2) {
            nearPoint[i] /= nearPoint[3]
            farPoint[i] /= farPoint[3]
        }

        // Fraction of the way from near to far where z reaches 0: near z 10 and far z -30 give
        // 0.25; equal z values divide by zero.
        val t = 1f * (nearPoint[2] / (nearPoint[2] - farPoint[2]))

        result.x = t * (farPoint[0] - nearPoint[0]) + nearPoint[0]
        result.y = t * (farPoint[1] - nearPoint[1]) + nearPoint[1]
    }
}
