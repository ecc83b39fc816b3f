/*
 * Runs a decaying zoom through the PointerTracker behind the controller until its animation job is
 * cleared or cancelled. run seeds a speed and a direction, then repeatedly scales about the
 * midpoint of the start and end points while shrinking the speed. On exit it clears started, calls
 * onComplete and clears animationJob.
 */
package app.geom.util

import app.map.gesture.PointerTracker
import kotlin.math.abs
import kotlin.math.sign
import kotlin.math.sqrt

class CameraScaleAnimation(
    private val animator: CameraAnimationController
) {
    companion object {
        private const val INIT_SCALE = 100.0f
    }

    fun run() = with(animator as PointerTracker) {
        this.controlManager?.also {
            if (!this.started) {
                this.originX = 0f
                this.originY = 1f
            } else {
                this.originX = abs(this.smoothedDelta).coerceIn(0f, INIT_SCALE)
                this.originY = if (this.originX < 1e-6f) 1f else this.smoothedDelta.sign

                this.point.x = (this.startX + this.endX) * 0.5f
                this.point.y = (this.startY + this.endY) * 0.5f
            }
        }

        var prevTime: Long? = null
        while (true) {
            val job = animator.animationJob
            if (job == null || job.isCancelled) break
            val currTime = System.currentTimeMillis()
            if (prevTime != null) {
                val elapsed = currTime - prevTime
                val controlManager = this.controlManager
                if (controlManager == null || !this.started) break
                // For example, speed 50 over 16 ms gives scale 0.08 and a factor of 1.08. With
                // speedLimit 1000 the speed becomes sqrt(2500 - 160), about 48.4, and the loop
                // stops once its square falls below 0.01.
                val scale = (this.originX * 0.0001f * elapsed).coerceIn(0f, 0.99f)
                val y = 1.0f + this.originY * scale
                controlManager.setCameraForScale(this.point.x, this.point.y, y, false)
                this.originX = this.originX * this.originX - this.speedLimit * 2.0f * scale
                if (this.originX < 1e-2f) break
                this.originX = sqrt(this.originX)
            }
            prevTime = currTime
        }
        this.started = false
        animator.onComplete?.invoke()
        animator.animationJob = null
    }
}
