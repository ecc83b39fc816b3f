/*
 * Moves a map marker toward a target point in 60 paced steps inside a coroutine. The pause length
 * comes from distance and speed, and the step size from the offset divided by speed, starting at
 * the marker's coordinate when run begins. The marker's animating flag is shared: run clears it, a
 * step that finds it set aborts, and the last step sets it after snapping to the target. The
 * observer is told in finally either way.
 */
package animation

import app.geom.FloatPoint
import app.line.MapMarker
import kotlinx.coroutines.delay

class MarkerMoveAnimation(val distance: Long, val speed: Float, val marker: MapMarker, val target: FloatPoint) {

    suspend fun run() {
        try {
            var startPoint = FloatPoint(0f, 0f)
            val startTime = System.currentTimeMillis() // 开始时间
            // E.g. distance 1000 and speed 60 give 940/60*1.5 = 23.5, truncated to 23 ms.
            val timerIntervel =
                ((distance.toFloat() - speed) / speed * 1.5).toLong() // 每次移动的时间间隔

            val startX = marker.coordinate.x // 起始x
            val startY = marker.coordinate.y // 起始y

            // x方向的总位移
            val incrementX = if (target.x == 0f) {
                0f
            } else {
                (target.x - startX)
            }
            // y方向的总位移
            val incrementY = if (target.y == 0f) {
                0f
            } else {
                (target.y - startY)
            }

            // 计算x方向每次移动的距离
            val incrementXOfEveryStep = if (target.x == 0f) {
                0f
            } else {
                (target.x - startX) / speed
            }
            // 计算y方向每次移动的距离
            val incrementYOfEveryStep = if (target.y == 0f) {
                0f
            } else {
                (target.y - startY) / speed
            }
            val directionX = if (incrementX < 0) 1 else 0
            val directionY = if (incrementY < 0) 1 else 0
            marker.animating = false
            if (marker.animating) {
                return
            }
            delay(if (startTime > timerIntervel) 0 else timerIntervel - startTime)
            // 固定移动60步，最后一步直接落到目标点
            for (j in 1..60) {
                val endTime = System.currentTimeMillis() // 本步开始时间
                // Setting animating from elsewhere stops the loop here; the exception is caught
                // and only the finally notification follows.
                if (marker.animating) {
                    throw Exception("over run")
                }
                val coordinate = FloatPoint(
                    incrementXOfEveryStep * j + startX,
                    incrementYOfEveryStep * j + startY
                )
                if (startPoint.x == 0f) {
                    startPoint = coordinate
                    marker.coordinate = coordinate
                } else {
                    val diff = coordinate.minus(startPoint)
                    val ignoreX =
                        if (diff.x == 0f) {
                            0
                        } else {
                            if (directionX == (if (diff.x < 0) 1 else 0)) {
                                0
                            } else {
                                1
                            }
                        }
                    val ignoreY =
                        if (diff.y == 0f) {
                            0
                        } else {
                            if (directionY == (if (diff.y < 0) 1 else 0)) {
                                0
                            } else {
                                1
                            }
                        }
                    // A step is applied only if, on each axis that changed, its move since the
                    // last applied point runs the same way as the whole trip.
                    if (ignoreX == 0 && ignoreY == 0) {
                        startPoint = coordinate
                        marker.coordinate = coordinate
                    }
                }
                // True only when j is 60: the marker lands exactly on target, and the flag makes
                // the check below end the loop.
                if (j + 1 > 60) {
                    marker.animating = true
                    marker.coordinate = target
                }
                val costTime =
                    System.currentTimeMillis() - endTime // 计算每次移动用的时间，然后使用timerIntervel-costTime就是需要休眠的时间

                if (marker.animating) {
                    break
                }
                // E.g. a 23 ms interval minus 5 ms of work sleeps 18 ms; it is never negative.
                delay(if (costTime > timerIntervel) 0 else timerIntervel - costTime)
            }

        } catch (e: Exception) {

        } finally {
            marker.markerActionObserver?.finishMoveMarker(marker)
        }
    }
}
