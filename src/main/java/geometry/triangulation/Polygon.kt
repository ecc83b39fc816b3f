/*
 * Holds a ring of points with a hole flag, and detects and sets its winding by reversing the list
 * in place.
 */
package geometry.triangulation

import app.geom.FloatPoint
import kotlin.math.PI
import kotlin.math.atan2

class Polygon {
    enum class Orientation(var value: Int) {
        KNOrientationCW(0), KNOrientationCCW(1)
    }

    var points: MutableList<FloatPoint> = ArrayList()
    var hole = false

    constructor()
    /**
     * Stores the given list itself, so setOrientation later reverses the caller's list.
     */
    constructor(list: MutableList<FloatPoint>, hole: Boolean = false) {
        this.hole = hole
        this.points = list
    }
    /**
     * Shares the other polygon's point list rather than copying it.
     */
    constructor(poly: Polygon) {
        hole = poly.hole
        points = poly.points
    }

    fun valid(): Boolean = points.size >= 3

    fun getOrientation(): Orientation {
        // 중심 으로부터 각각의 점들의 각도를 구한다. 시곗방향 : cw, 반시곗방향 : ccw
        var center = FloatPoint(0f, 0f)
        for (point in points!!) {
            center.x += point.x
            center.y += point.y
        }
        center.x /= points!!.size.toFloat()
        center.y /= points!!.size.toFloat()
        val count = points!!.size - 1
        var angle = 0f
        for (index in 0..count) {
            var next = index + 1
            if (next == points!!.size) {
                next = 0
            }
            val u = points!![index] - center
            val v = points!![next] - center
            val da = atan2(v.y, v.x) - atan2(u.y, u.x)
            // Only steps that jump across the negative x-axis add to angle. A counter-clockwise
            // wrap adds about minus pi and gives CCW, a clockwise wrap adds a positive value and
            // gives CW, and no wrap at all gives CCW.
            if (da > PI.toFloat()) {
                angle += da - PI.toFloat()
            } else if (da <= -PI.toFloat()) {
                angle += da + PI.toFloat()
            }
        }
        return if (angle > 0.0f) Orientation.KNOrientationCW else Orientation.KNOrientationCCW
    }

    // 현재 시곗방향이 기준과 다르면 반전한다.
    fun setOrientation(orientation: Orientation) {
        if (getOrientation() != orientation) {
            points.reverse()
        }
    }
}
