/*
 * Moves a user-location marker to a target point while turning it toward a target angle, over 60
 * paced steps in a coroutine. Position steps work as in the map-marker move, with the pause from
 * distance and speed and the step size from the offset over speed; the turn is split evenly across
 * all steps. The animating flag aborts or ends the loop, and the listener is told in finally
 * however run ends.
 */
package animation

import app.geom.FloatPoint
import app.line.UserLocationMarker
import kotlinx.coroutines.delay

class UserLocationMoveAnimation(
    val distance: Long,
    val speed: Float,
    val marker: UserLocationMarker,
    val target: FloatPoint,
    val targetAngle: Float
) {

    suspend fun run() {
        try {
            var startPoint = FloatPoint(0f, 0f)
            val startTime = System.currentTimeMillis() // 开始时间
            // Unlike the map-marker pause there is no 1.5 factor: distance 1000 and speed 60 give
            // 940/60, truncated to 15 ms.
            val timerIntervel =
                ((distance.toFloat() - speed) / speed).toLong() // 每次移动的时间间隔

            val startX = marker.coordinate.x // 起始x
            val startY = marker.coordinate.y // 起始y
            val startAngle = marker.angle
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

            // -999 表示不旋转
            val incrementAngle =  if (targetAngle == -999f) {
                0f
            } else {
                // The turn amount comes from calculateAngle, with the start angle reduced modulo
                // 360.
                marker.calculateAngle(targetAngle, startAngle % 360)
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

            // The angle is added on all 60 steps, so each step adds one sixtieth of the full
            // turn.
            val incrementAngleOfEveryStep =
                incrementAngle / 60f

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
                // Anything that sets animating during the loop stops it here; the exception is
                // caught and only the listener call follows.
                if (marker.animating) {
                    throw Exception("over run_2")
                }
                val coordinate = FloatPoint(
                    incrementXOfEveryStep * j + startX,
                    incrementYOfEveryStep * j + startY
                )
                // The first position, or any position while the last applied x is exactly 0, skips
                // the direction check.
                if (startPoint.x == 0f) {
                    startPoint = coordinate
                    marker.coordinate = coordinate
                } else {
                    val diff = coordinate.minus(startPoint)
                    val ignoreX =
                        if (diff.x == 0f) {
                            false
                        } else {
                            directionX != (if (diff.x < 0) 1 else 0)
                        }
                    val ignoreY =
                        if (diff.y == 0f) {
                            false
                        } else {
                            directionY != (if (diff.y < 0) 1 else 0)
                        }
                    // A position whose change opposes the overall direction on any axis is
                    // skipped, but the angle step below still applies.
                    if (!ignoreX && !ignoreY) {
                        startPoint = coordinate
                        marker.coordinate = coordinate
                    }
                }
                // This runs on all 60 steps, including the last one before the break; e.g. a
                // 90-degree turn adds 1.5 each time.
                marker.appendAngle(incrementAngleOfEveryStep)
                // Only at j = 60: the marker snaps to the target and the flag is set, so the loop
                // ends without a last delay.
                if (j + 1 > 60) {
                    marker.animating = true
                    marker.coordinate = target
                }
                val costTime =
                    System.currentTimeMillis() - endTime // 计算每次移动用的时间，然后使用timerIntervel-costTime就是需要休眠的时间

                if (marker.animating) {
                    break
                }
                // Sleeps the interval minus this step's work, floored at zero.
                delay(if (costTime > timerIntervel) 0 else timerIntervel - costTime)
            }
        } catch (e: Exception) {

        } finally {
            marker.eventListener?.userLocationAnimationEnded(marker.mapView, marker)
        }
    }
}
