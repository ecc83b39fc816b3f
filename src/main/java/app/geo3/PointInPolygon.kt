/*
 * Checks whether a point is inside a polygon given as a vertex list.
 */
package app.geo3

import app.location6.PointD

class PointInPolygon {
    companion object {
        // Winding number test: upward edges passing left of the point add one, downward edges subtract one
        fun isPointInsidePolygon(point: PointD, polygon: ArrayList<PointD>): Boolean {
            // A square (0,0),(2,0),(2,2),(0,2) with point (1,1): the right edge gives cross
            // product 2, so the total is 1 and the point is inside.
            var nCross = 0
            val pointCount = polygon.size
            for (i in 0 until pointCount) {
                val p1: PointD = polygon[i]
                // The modulo closes the polygon from the last vertex back to the first, so the
                // list need not repeat its start.
                val p2: PointD = polygon[(i + 1) % polygon.size]
                if (p1.y <= point.y) {
                    if (p2.y > point.y)
                        // A zero cross product, meaning the point is collinear with the edge,
                        // changes nothing.
                        if (Math.signum((p2.x - p1.x) * (point.y - p1.y) - (point.x - p1.x) * (p2.y - p1.y)) > 0)
                            nCross++
                } else if (p2.y <= point.y)
                    if (Math.signum((p2.x - p1.x) * (point.y - p1.y) - (point.x - p1.x) * (p2.y - p1.y)) < 0)
                        nCross--
            }
            // An empty list skips the loop and returns false.
            return (nCross != 0)
        }
    }
}
