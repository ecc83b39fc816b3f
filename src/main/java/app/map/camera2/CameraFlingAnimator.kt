/*
 * Runs a fling camera animation as a suspend loop. Each frame places the camera at the renderer's
 * start position minus the density-scaled target, scaled by a sine-based curve, and passes that
 * state to the controller. Frames are paced by a delay that subtracts the previous frame's work
 * time. The loop ends early when the gesture's pending flag is cleared, the renderer's stopFling
 * flag is set or its flingJob is cancelled. Afterwards it may report that panning ended, and it
 * clears the gesture's flinging flag.
 */
package app.map.camera2

import app.geom.FloatPoint
import app.map.gesture.MapGestureListener
import app.map.render.MapRenderer
import camera.CameraState
import com.brisavik.knsdk.map.knmapview.KNMapView
import kotlinx.coroutines.delay
import touch.TouchType
import kotlin.math.max
import kotlin.math.sin

internal class CameraFlingAnimator(
    private val target: FloatPoint,
    private val density: Float,
    private val totalDuration: Long,
    private val renderer: MapRenderer,
    private val gesture: MapGestureListener?,
    private val controller: MapViewController,
    private val flag: Boolean
) {
    suspend fun animate() {
        var cameraState = CameraState()
        val targetX = target.x / density
        val targetY = target.y / density
        // Example: totalDuration 1000 and density 2 give steps 499 and stepMs 332, which is the
        // target frame interval; count is then 2 frames.
        val steps = (totalDuration - density) / density
        val stepMs = (steps / 1.5f).toLong()
        val start = renderer.cameraState.position
        val startI = System.currentTimeMillis()
        val step = FloatPoint(targetX * 10f, targetY * 10f)
        val count = density.toInt()

        // With checkGesture true, a flingPending flag that is present but false also stops the
        // loop; a set stopFling or a cancelled flingJob stops it in both modes.
        fun isStopped(checkGesture: Boolean): Boolean {
            if (checkGesture) {
                val pending = gesture?.flingPending
                if (pending != null && !pending.get()) {
                    return true
                }
            }
            if (renderer.stopFling.get()) {
                return true
            }
            val job = renderer.flingJob
            return job?.isCancelled == true
        }

        // 第一帧前的等待以 startI 计算，之后以上一帧的耗时计算
        var elapsed = System.currentTimeMillis() - startI
        i@for (i in 0 until count) {
            if (isStopped(true)) {
                break@i
            }
            // delay 挂起
            delay(if (elapsed > stepMs) 0L else stepMs - elapsed)
            val loopStart = System.currentTimeMillis()
            // i is read as degrees. i 0 gives curve 1.0, so the camera sits at start minus the
            // full target; i 30 gives 0.5, and from i 65 on the 0.1 floor applies.
            val curve = max(0.1f, 1.0f - sin(Math.toRadians(i.toDouble())).toFloat())
            cameraState.mapPosition.x = start.x - targetX * curve
            cameraState.mapPosition.y = start.y - targetY * curve
            cameraState.mapScale = controller.mapCameraScale
            cameraState.yawDegree = controller.mapCameraYaw
            cameraState.pitch = controller.mapCameraPitch
            cameraState.moveGoalPosition = step
            renderer.flingStep.set(i)
            // The second check comes after the delay and skips the gesture flag, so a stop
            // requested while suspended skips this frame's move.
            if (isStopped(false)) {
                break@i
            }
            controller.moveToCamera(
                cameraState, false, null, null,
                0L, false, booleanArrayOf(), true, null, true, controller.anchor,
                null, null, flag
            )
            // Only this frame's own work is measured, so the next delay fills the rest of stepMs.
            elapsed = System.currentTimeMillis() - loopStart
        }

        // The end is reported only while still in fling-move with the up touch idle; the touch
        // type passes through TOUCH_FLING_END back to TOUCH_IDLE.
        if (controller.nowTouchType == TouchType.TOUCH_FLING_MOVE && controller.upToTouchType == TouchType.TOUCH_IDLE) {
            controller.nowTouchType = TouchType.TOUCH_FLING_END
            controller.flingEventDestCoordinate = controller.coordinate
            val destPoint = FloatPoint()
            controller.activeRenderer()?.let {
                MapRenderer.unprojectToScreen(it, controller.flingEventDestCoordinate.x, controller.flingEventDestCoordinate.y, destPoint)
            }
            controller.mapViewEventListener?.onPanningEnded(controller.knMapView as? KNMapView, destPoint.toIntPoint(), controller.coordinate)
            controller.flingEventDestCoordinate = FloatPoint()
            controller.nowTouchType = TouchType.TOUCH_IDLE
            controller.renderer?.finishMove()
        }

        gesture?.let {
            val pending = it.flingPending
            if (pending != null && pending.get() && it.flinging.get()) {
                it.flinging.set(false)
            }
        }
    }
}
