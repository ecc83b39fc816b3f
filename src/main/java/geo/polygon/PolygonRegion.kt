/*
 * Decodes a compact binary polygon record from a ByteReader into integer rings, a bounding box and
 * four text labels, then answers point-in-region queries. readFrom must run first, because
 * containsPoint reads bounds, ringCount and rings without any check beyond a null box. Coordinates
 * arrive as varint-packed, Cantor-paired, zigzag-encoded deltas scaled by resolution, and are
 * restored to absolute integers around aCenter.
 */
package geo.polygon

import app.download2.ByteReader
import app.download2.GeometryUtils
import app.geom.BoundingBox
import app.geom.IntPoint
import app.geom.IntPolygon
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

class PolygonRegion {

    /**
     * Starts with Int.MAX_VALUE and Int.MIN_VALUE corners during decoding so the first point sets
     * both; it stays null when no ring blob was read, which makes containsPoint return false.
     */
    @JvmField
    var bounds: BoundingBox? = null
    /**
     * After a decode that reads at least one blob, this equals rings.size and bounds the ring loop
     * in containsPoint.
     */
    @JvmField
    var ringCount = 0
    @JvmField
    var rings: List<IntPolygon> = emptyList()
    @JvmField
    var label1: String? = null
    @JvmField
    var label2: String? = null
    @JvmField
    var label3: String? = null
    @JvmField
    var label4: String? = null

    /**
     * Returns true only if at least one non-empty ring was decoded; the four labels are read in
     * every case, so the reader ends past the whole record.
     */
    @ExperimentalUnsignedTypes
    fun readFrom(aBr: ByteReader, resolution: Float, aCenter: IntPoint): Boolean {
        var result = false
        val ringLen = aBr.readInt()
        val ringBucket: MutableList<ByteArray>?
        if (ringLen > 0) {
            ringBucket = ArrayList()
            repeat(ringLen) {
                val pointLen = aBr.readInt()
                if (pointLen > 0) {
                    repeat(pointLen) {
                        // Every length-prefixed blob becomes its own ring, so the ring total is
                        // the sum of all pointLen counts, not ringLen.
                        ringBucket.add(aBr.readBytes(aBr.readUShort().toInt()))
                    }
                }
            }
            if (ringBucket.size > 0) {
                bounds = BoundingBox(IntPoint(Int.MAX_VALUE, Int.MAX_VALUE), IntPoint(Int.MIN_VALUE, Int.MIN_VALUE))
                ringCount = ringBucket.size
                val rings = ArrayList<IntPolygon>()
                for (b in ringBucket) {
                    val len = b.size
                    // Deltas accumulate in scaled units starting from minus the scaled center;
                    // dividing by resolution and adding aCenter back yields roughly the summed
                    // deltas over resolution, truncated to Int.
                    var xPrev = -aCenter.x * resolution
                    var yPrev = -aCenter.y * resolution
                    val acc = ArrayList<Float>()
                    var k = 0
                    while (k < len) {
                        // varint, 7 bits per byte
                        var value: Long = 0
                        var weight = 0
                        while (k < len) {
                            val dit = b[k++].toInt() and 0xFF
                            value = value or ((dit and 127).toLong() shl weight)
                            weight += 7
                            if (dit < 128) break
                        }
                        // inverse Cantor pairing, then zigzag decoding of the deltas
                        val w = floor((sqrt((8L * value + 5).toDouble()) - 1) * 0.5).toInt()
                        val t = (value - w.toLong() * (w.toLong() + 1L) / 2L).toInt()
                        val py = w - t
                        val px = t
                        // Zigzag maps even codes to non-negative and odd codes to negative values:
                        // 2 becomes 1, 3 becomes -2.
                        val dx = px shr 1 xor -(px and 1)
                        val dy = py shr 1 xor -(py and 1)
                        xPrev += dx.toFloat()
                        yPrev += dy.toFloat()
                        acc.add(xPrev / resolution)
                        acc.add(yPrev / resolution)
                    }
                    val points = acc.toFloatArray()
                    if (points.isEmpty()) continue
                    val numPoints = points.size / 2
                    if (numPoints <= 0) continue
                    val polygon = GeometryUtils.createPolygon(numPoints)
                    var pi = 0
                    for (i in 0 until numPoints) {
                        polygon.cnt = numPoints
                        polygon.points[i].x = aCenter.x + points[pi].toInt()
                        polygon.points[i].y = aCenter.y + points[pi + 1].toInt()
                        bounds?.run {
                            min.x = min(min.x, polygon.points[i].x)
                            min.y = min(min.y, polygon.points[i].y)
                            max.x = max(max.x, polygon.points[i].x)
                            max.y = max(max.y, polygon.points[i].y)
                        }
                        pi += 2
                    }
                    rings.add(polygon)
                }
                // Reset to the rings actually kept, so blobs skipped for having no pairs leave no
                // gaps for containsPoint to index.
                ringCount = rings.size
                if (rings.isNotEmpty()) {
                    this.rings = rings.toList()
                    result = true
                }
            }
        }
        // Each label is a one-byte length followed by that many bytes of string.
        label1 = aBr.readString(aBr.readByte().toInt())
        label2 = aBr.readString(aBr.readByte().toInt())
        label3 = aBr.readString(aBr.readByte().toInt())
        label4 = aBr.readString(aBr.readByte().toInt())
        return result
    }

    // Ray casting: toggles for every ring edge crossed by a horizontal ray from the query point.
    fun containsPoint(aPos: IntPoint): Boolean {
        var polyCorners: Int
        var i: Int
        var prev: IntPoint
        var isInside = false
        var left: IntPoint
        var right: IntPoint
        val box = bounds
        // Points outside the bounding box return false without walking any edges.
        if (box != null && GeometryUtils.mbrContainsIntPoint(box, aPos)) {
            polyCorners = ringCount
            var j2 = 0
            while (j2 < polyCorners) {
                if (rings[j2].cnt > 2) {
                    // Starting prev at the last point includes the closing edge from the last
                    // point back to the first.
                    prev = rings[j2].points.last()
                    i = 0
                    while (i < rings[j2].cnt) {
                        val cur = rings[j2].points[i]
                        if (cur.x > prev.x) {
                            left = prev
                            right = cur
                        } else {
                            right = prev
                            left = cur
                        }
                        // Toggles when the edge spans the query's x (half-open, so a shared vertex
                        // counts once and vertical edges never count) and the query lies below the
                        // edge's line there. Example: edge (0,0)-(10,10) and query (5,2) give 10*2
                        // = 20 < 5*10 = 50, so it toggles. All rings flip the same flag.
                        if (cur.x < aPos.x == aPos.x <= prev.x &&
                            (right.x - left.x) * (aPos.y - left.y) < (aPos.x - left.x) * (right.y - left.y)
                        ) isInside = !isInside
                        prev = cur
                        i++
                    }
                }
                j2++
            }
        }
        return isInside
    }

}
