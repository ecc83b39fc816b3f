/*
 * Draws a circle as a line overlay, using a fan of vertices: the centre first, then points around
 * the rim. The vertex buffer and point list are built at construction. updateInfo rebuilds them
 * whenever the position or radius differs from the values kept at creation, each time calling
 * computePolygonPoints before computeDistances.
 */
package app.map.overlay

import android.graphics.RectF
import app.geom.BoundingBox
import app.geom.FloatPoint
import app.geom.IntPoint
import chart.style.LineOverlay
import chart.style.LineStyleInfo

class UserCircleObject private constructor(
    lineStyleInfo: LineStyleInfo,
    center: FloatPoint,
    var radius: Float,
    id: Int
) : LineOverlay(lineStyleInfo) {

    companion object Creator {
        fun initKNMapUserCircleObject(
            lineStyleInfo: LineStyleInfo,
            centerPoint: FloatPoint,
            radius: Float,
            id: Int
        ): UserCircleObject {
            return UserCircleObject(lineStyleInfo, centerPoint, radius, id)
        }
    }

    @JvmField
    val initialRadius = radius
    @JvmField
    val pointCount = 60
    @JvmField
    val center = FloatPoint(center.x, center.y)

    init {
        // position and id must be set before computePolygonPoints runs, because it reads position.
        position = center
        this.id = id
        computePolygonPoints()
        computeDistances()
    }

    fun computePolygonPoints() {
        // A negative x or y, or a radius of 0 or less, leaves the previous buffer and points as
        // they were.
        if (!(position.x >= 0.0f && position.y >= 0.0f && radius > 0.0f)) return
        pointList.clear()
        vertexBuffer = FloatArray(pointCount * 2)
        // The first vertex is the centre, the rest lie on the circle and close it
        vertexBuffer[0] = position.x - coordinateOffset
        vertexBuffer[1] = position.y - coordinateOffset

        var index = 2
        // 59 rim points are written with theta = i / 58 · 2π, so i = 58 gives exactly 2π and
        // repeats the first rim point to close the outline. The centre plus 59 points fill all 120
        // floats.
        for (i in 0 until pointCount - 1) {
            val theta = i.toFloat() / (pointCount - 2) * 2 * Math.PI
            val x = Math.cos(theta) * radius + (position.x - coordinateOffset).toDouble()
            val y = Math.sin(theta) * radius + (position.y - coordinateOffset).toDouble()
            vertexBuffer[index] = x.toFloat()
            vertexBuffer[index + 1] = y.toFloat()
            pointList.add(FloatPoint(vertexBuffer[index], vertexBuffer[index + 1]))
            index += 2
        }
    }

    /**
     * The box spans the first point under xComparator and the last point under xComparatorAlt.
     * Both sorts reorder pointList in place, and an empty list falls back to the parent's box.
     */
    override fun getMBR(scale: Float, screenSize: RectF): BoundingBox {
        return if (pointList.isEmpty()) {
            super.getMBR(scale, screenSize)
        } else {
            pointList.sortWith(xComparator)
            val minX = pointList.firstOrNull() ?: FloatPoint(0.0f, 0.0f)

            pointList.sortWith(xComparatorAlt)
            val maxX = pointList.lastOrNull() ?: FloatPoint(0.0f, 0.0f)

            BoundingBox(IntPoint(minX), IntPoint(maxX))
        }
    }

    override fun updateInfo() {
        // center and initialRadius are not changed here, so once the circle has moved or been
        // resized it is rebuilt on every call.
        if (position.x != center.x || position.y != center.y || radius != initialRadius) {
            // refCounter counts up to 500 across rebuilds, then returns to 0 on the next one.
            if (refCounter.get() < 500) {
                refCounter.getAndIncrement()
            } else {
                refCounter.set(0)
            }

            computePolygonPoints()
            computeDistances()
        }
    }

}
