/*
 * Keeps an ordered trail of points, trims it to a recent stretch and derives a heading and a turn
 * angle from it. Points arrive through addPoint, and simplify cuts old and stray points from the
 * shared list. computeHeading reads whatever the list holds when it is called and sets heading and
 * turnAngle from it.
 */
package app.mapmatch

import app.car3.KNLog
import app.download2.GeometryUtils
import app.geom.DoublePoint
import app.geom.PointProjector
import kotlin.math.atan2

class PathFilter {

    val points = arrayListOf<DoublePoint>()
    var heading = 0
    var turnAngle = 0

    fun addPoint(aPoint: DoublePoint) {
        // Stores a fresh DoublePoint, so later changes to the caller's object do not reach the
        // list.
        points.add(DoublePoint(aPoint.x, aPoint.y))
    }

    fun simplify() {
        val count = points.size
        if (count <= 2)
            return

        val lastPoint = points.last()
        // Cuts the front up to the oldest point within 70 of the newest. For example, distances
        // 150, 90, 60 and 20 for the first four of five points give k = 2, which leaves three
        // points. If no point is that close, nothing is cut.
        for (k in 0 until count - 1) {
            val point = points[k]
            val dist = GeometryUtils.numberDistance(lastPoint.x, lastPoint.y, point.x, point.y)
            if (dist <= 70) {
                for (m in 0 until k)
                    points.removeAt(0)
                break
            }
        }

        var nCount = points.size
        if (nCount > 2) {
            val last = points.last()
            val last2 = points[nCount - 2]
            // Coordinates are truncated by toInt, so 3.9 and 3.1 count as equal and the newest
            // point is dropped as a repeat.
            if (last.x.toInt() == last2.x.toInt() && last.y.toInt() == last2.y.toInt()) {
                points.removeAt(nCount - 1)
            }
        }

        nCount = points.size
        if (nCount > 2) {
            val last = points.last()
            val gap = points[nCount - 2]
            val gap2 = points[nCount - 3]
            val dist = GeometryUtils.numberDistance(gap2.x, gap2.y, last.x, last.y)
            val proj = PointProjector()
            proj.project(gap.x, gap.y, gap2.x, gap2.y, last.x, last.y)
            // The middle of the last three points is removed when the distance PointProjector
            // reports for it exceeds the straight distance from the third-last point to the newest
            // one.
            if (dist < proj.distance) {
                points.removeAt(nCount - 2)
                KNLog("====> 튄 점 제거됨")
            }
        }
    }

    fun computeHeading() {
        val count = points.size
        if (count > 1) {
            val startPt = points.first()
            val endPt = points.last()

            var farthestDist = 0.0
            var farthestIndex = 0
            // Only interior points are scanned, so with two points farthestDist stays 0 and the
            // straight branch runs.
            for (k in 1 until count - 1) {
                val proj = PointProjector()
                val point = points[k]
                proj.project(point.x, point.y, startPt.x, startPt.y, endPt.x, endPt.y)
                val dist = proj.distance
                if (farthestDist < dist) {
                    farthestIndex = k
                    farthestDist = dist
                }
            }

            // Within 10 of the start-end line the path counts as straight. Otherwise heading
            // points from the farthest point toward the end.
            if (farthestDist > 10.0) {
                val farthestPt = points[farthestIndex]
                // atan2 takes dx first, so a move straight along +x gives π/2 and a move along +y
                // gives 0.
                heading = GeometryUtils.radiansToDegrees(
                    atan2(endPt.x - farthestPt.x, endPt.y - farthestPt.y)
                )
                val angle1 = GeometryUtils.radiansToDegrees(
                    atan2(farthestPt.x - startPt.x, farthestPt.y - startPt.y)
                )
                val angle2 = GeometryUtils.radiansToDegrees(
                    atan2(endPt.x - farthestPt.x, endPt.y - farthestPt.y)
                )
                turnAngle = GeometryUtils.angleDelta(angle1, angle2)
            } else {
                heading = GeometryUtils.radiansToDegrees(
                    atan2(endPt.x - startPt.x, endPt.y - startPt.y)
                )
                turnAngle = 0
            }
        }
    }

}
