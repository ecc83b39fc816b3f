package app.link

import app.download2.GeometryUtils
import app.download2.IntLine
import app.geom.BoundingBox
import app.geom.DoublePoint
import app.geom.IntPoint
import app.geom.IntPolygon
import app.geom.PointProjector

/**
 * A link with its polyline, the cumulative distances along it and the ids of the connected links.
 */
open class Link(val linkId: Long, val polyline: IntPolygon, val polylineDist: List<Int>, val connectedCount: Short, val connectedLinkIds: ArrayList<Long>, val bound: BoundingBox) {
    /**
     * Gets the last point of link based on polyline.
     *
     * @return the last point of link based on polyline
     */
    val lastPoint : IntPoint
        get() = polyline.points[polyline.cnt - 1]
    /**
     * Gets the total length of link based last polyline's distance.
     *
     * @return the total length of link based last polyline's distance
     */
    val totalLength : Int
        get() = polylineDist[polyline.cnt - 1]
    /**
     * Starting to check if current link is linked to a specific link.
     *
     * @param linkID ID of checking link
     * @return `true`, if current link is connected to the parameter's link
     */
    fun isConnectedTo(linkID: Long): Boolean {
        var connected = false
        for (k in 0 until connectedCount) {
            if (connectedLinkIds[k] == linkID) {
                connected = true
                break
            }
        }
        return connected
    }

    /**
     * Gets the specific point of link's polyline at a specific distance offset.
     *
     * @param distanceOffset distance offset of searching point
     * @return the point of link's polyline at a specific distance offset
     */
    fun pointAt(distanceOffset: Int): DoublePoint {
        val index: Int
        if (distanceOffset >= this.totalLength) {
            return DoublePoint(lastPoint.x.toDouble(), lastPoint.y.toDouble())
        }
        if (distanceOffset <= 0) {
            return DoublePoint(
                polyline.points[0].x.toDouble(),
                polyline.points[0].y.toDouble()
            )
        }
        index = this.polyline.cnt - 1
        var segIndex = this.polyline.cnt - 2
        var k = 1
        while (k < index) {
            if (this.polylineDist[k] > distanceOffset) {
                segIndex = k - 1
                break
            }
            k = k + 1
        }
        val segOffset = distanceOffset - polylineDist[segIndex]
        val intPoint = this.polyline.points[segIndex]
        val intPoint2 = this.polyline.points[segIndex + 1]
        val dx = (intPoint2.x - intPoint.x).toDouble()
        val dy = (intPoint2.y - intPoint.y).toDouble()
        val d = segOffset / Math.sqrt(dy * dy + dx * dx)
        // linear interpolation between the two segment ends
        val startX = intPoint.x * (1 - d)
        val endX = intPoint2.x * d
        val startY = intPoint.y * (1 - d)
        val endY = intPoint2.y * d
        val intLine = IntLine(intPoint, intPoint2)
        val pointProjector = PointProjector()
        pointProjector.project(IntPoint((startX + endX).toInt(), (startY + endY).toInt()), intLine)
        return pointProjector.result
    }

    /**
     * Gets the bearing of link at a specific distance offset.
     *
     * @param distanceOffset the distance offset
     * @return the bearing of link at a specific distance offset
     */
    fun bearingAt(distanceOffset: Int): Int {
        return if (distanceOffset >= this.totalLength) {
            GeometryUtils.bearing(
                polyline.points[polyline.cnt - 2],
                polyline.points[polyline.cnt - 1]
            )
        } else if (distanceOffset <= 0) {
            GeometryUtils.bearing(polyline.points[0], polyline.points[1])
        } else {
            val lastIndex = this.polyline.cnt - 1
            var segIndex = this.polyline.cnt - 2
            var k = 1
            while (k < lastIndex) {
                if (polylineDist[k] > distanceOffset) {
                    segIndex = k - 1
                    break
                }
                ++k
            }
            GeometryUtils.bearing(polyline.points[segIndex], polyline.points[segIndex + 1])
        }
    }
}
