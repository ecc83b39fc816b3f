/*
 * Reads a polygon safety item from the reader, after its position: a short type, one skipped byte,
 * a vertex count byte, then for each vertex a short index and two int coordinates. The bounding
 * box is grown from the position over every vertex, and containsPos only compares that box with
 * the query box. isAngleInRange passes the index of the position and of each vertex to
 * GeometryUtils.isAngleBetween.
 */
package app.route.restriction

import app.download2.ByteReader
import app.download2.GeometryUtils
import app.geom.BoundingBox
import app.geom.IndexedIntPoint
import app.geom.IntPoint

class PolygonItem(kind: Int, aPos: IndexedIntPoint, aBr: ByteReader) : SafetyBase(kind, aPos) {
    val itemType: Int
    val vertexCount: Int
    val vertices: ArrayList<IndexedIntPoint>?
    val bounds: BoundingBox

    init {
        // Bounds start at pos.pos, so they include it; with no vertices, bounds is that single
        // point.
        val minX = IntPoint(pos.pos.x, pos.pos.y)
        val maxX = IntPoint(pos.pos.x, pos.pos.y)
        val temp = aBr.readShort()
        // Sign is dropped, so -7 and 7 both give item type 7.
        itemType = if (temp < 0) temp * -1 else temp.toInt()
        aBr.readByte()

        vertexCount = aBr.readByte().toInt()
        // A count of zero or below leaves vertices null, and the bounds stay the single position
        // point.
        if (vertexCount > 0) {
            vertices = ArrayList(vertexCount)
            for (i in 0 until vertexCount) {
                val index = aBr.readShort().toInt()
                val posX = aBr.readInt()
                val posY = aBr.readInt()
                vertices?.add(IndexedIntPoint(index, IntPoint(posX, posY)))
            }

            for (i in 0 until vertexCount) {
                // Example: position (10, 10) with vertices (4, 12) and (15, 8) gives bounds (4, 8)
                // to (15, 12).
                minX.x = minOf(minX.x, vertices!![i].pos.x)
                minX.y = minOf(minX.y, vertices[i].pos.y)
                maxX.x = maxOf(maxX.x, vertices[i].pos.x)
                maxX.y = maxOf(maxX.y, vertices[i].pos.y)
            }
        } else {
            vertices = null
        }

        bounds = BoundingBox(minX, maxX)
    }

    override fun size(): Int {
        return 3
    }

    override fun isAngleInRange(startAngle: Int, endAngle: Int): Boolean {
        // Checks the position first, then each vertex in read order, and stops at the first index
        // that falls in the range.
        var result = GeometryUtils.isAngleBetween(pos.idx, startAngle, endAngle)
        if (!result) {
            for (i in 0 until vertexCount) {
                result = GeometryUtils.isAngleBetween(vertices!![i].idx, startAngle, endAngle)
                if (result) {
                    break
                }
            }
        }

        return result
    }

    override fun containsPos(aMbr: BoundingBox): Boolean {
        return GeometryUtils.mbrsIntersect(aMbr, bounds)
    }
}
