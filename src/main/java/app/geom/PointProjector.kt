package app.geom

import app.download2.IntLine
import kotlin.math.sqrt

/**
 * Projects a point onto a line segment. After [project], [foot] is the nearest point of the
 * segment, [distance] the distance to it, and [section] tells where the perpendicular foot fell:
 * 0 before the start, 1 on the segment, 2 past the end.
 */
class PointProjector {
    var foot = DoublePoint()
        private set
    var distance = 0.0
        private set
    var section = -1
        private set
    var segmentLength = 0.0
        private set

    // Other names under which callers read the same results.
    val point: DoublePoint get() = foot
    val projectedPoint: DoublePoint get() = foot
    val projected: DoublePoint get() = foot
    val result: DoublePoint get() = foot
    val dist: Double get() = distance
    val span: Double get() = segmentLength
    val location: Int get() = section
    val state: Int get() = section
    val side: Int get() = section
    val hitCount: Int get() = if (section == 1) 1 else 0

    fun project(p: IntPoint, line: IntLine) = project(p.x, p.y, line.start.x, line.start.y, line.end.x, line.end.y)

    fun project(p: DoublePoint, line: IntLine) = project(p.x, p.y, line.start.x, line.start.y, line.end.x, line.end.y)

    fun project(px: Number, py: Number, sx: Number, sy: Number, ex: Number, ey: Number) {
        val x = px.toDouble()
        val y = py.toDouble()
        val x1 = sx.toDouble()
        val y1 = sy.toDouble()
        val dx = ex.toDouble() - x1
        val dy = ey.toDouble() - y1
        val lengthSquared = dx * dx + dy * dy
        segmentLength = sqrt(lengthSquared)
        // A zero-length segment projects every point onto its single point.
        val t = if (lengthSquared == 0.0) 0.0 else ((x - x1) * dx + (y - y1) * dy) / lengthSquared
        section = when {
            t < 0.0 -> 0
            t > 1.0 -> 2
            else -> 1
        }
        val clamped = t.coerceIn(0.0, 1.0)
        foot = DoublePoint(x1 + clamped * dx, y1 + clamped * dy)
        val fx = x - foot.x
        val fy = y - foot.y
        distance = sqrt(fx * fx + fy * fy)
    }
}
