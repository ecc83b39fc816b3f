/*
 * Tracks a pair of pointer positions and keeps an exponentially smoothed change in the distance
 * between them, on top of a camera animation controller. The first updatePosition call only
 * records both points and their distance as a baseline. Each later call folds that call's distance
 * change into smoothedDelta and then makes the new points and distance the next baseline.
 */
package app.map.gesture

import app.geom.FloatPoint
import app.geom.util.CameraAnimationController
import app.map.camera2.MapViewController
import kotlinx.coroutines.CoroutineDispatcher
import kotlin.math.sqrt

class PointerTracker(coroutineDispatcher: CoroutineDispatcher, controlManager: MapViewController?) : CameraAnimationController(coroutineDispatcher) {
    @JvmField var lastDistance = 0f
    @JvmField var smoothedDelta = 0f
    @JvmField val controlManager: MapViewController?
    @Volatile @JvmField var speedLimit = 4500f
    @JvmField var originX = 0f
    @JvmField var originY = 0f
    @JvmField var startX = 0f
    @JvmField var startY = 0f
    @JvmField var endX = 0f
    @JvmField var endY = 0f
    @JvmField var started = false
    @JvmField val point = FloatPoint()

    init {
        this.controlManager = controlManager
    }

    fun updatePosition(x1: Float, y1: Float, x2: Float, y2: Float) {
        if (!started) {
            startX = x1; startY = y1; endX = x2; endY = y2
            lastDistance = sqrt(((y2 - y1) * (y2 - y1) + (x2 - x1) * (x2 - x1)).toDouble())
                .toFloat()
            // A new baseline starts with no accumulated change, so the first smoothed value comes
            // only from the next movement.
            smoothedDelta = 0f
            started = true
            return
        }
        val dx = x2 - x1; val dy = y2 - y1
        val distance = sqrt((dy * dy + dx * dx).toDouble())
        // Exponentially smoothed change of the distance between the two pointers
        smoothedDelta = smoothedDelta * 0.75f + ((distance.toFloat() - lastDistance) * 0.25f)

        startX = x1; startY = y1; endX = x2; endY = y2
        // Example: the distance goes from 100 to 120 with smoothedDelta 0, giving 0 * 0.75 + 20 *
        // 0.25 = 5, and the next call then measures its change from 120.
        lastDistance = distance.toFloat()
    }
}
