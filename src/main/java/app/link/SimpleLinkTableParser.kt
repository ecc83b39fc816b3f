/*
 * Decodes a versioned binary table of network links into keyAndLink as soon as the object is
 * built. Its header holds only a version and, for version 1, a link count; each record then gives
 * two directed ids, flag bytes and one point list. From that list the code builds a bounding box
 * and per-piece lengths, then a forward FlaggedLink following the points and a backward one
 * walking them reversed, each keyed by LinkKeys.networkKey.
 */
package app.link

import app.download2.ByteReader
import app.download2.GeometryUtils
import app.geom.BoundingBox
import app.geom.IntPoint
import app.geom.IntPolygon
import app.util.BoolConverter

/**
 * Parses a table of flagged network links.
 */
class SimpleLinkTableParser
/**
 * Instantiates a new simple link table parser.
 *
 * @param aData ByteArray input
 */
(aData: ByteArray) : LinkMapHolder(aData) {

    init {
        parseLinks(aData)
    }

    /**
     * Parse the simple link table to instantiate a simple link map.
     *
     * @param aData the data
     */
    fun parseLinks(aData: ByteArray) {
        val dataBuff = ByteReader(aData)
        val version:Int = dataBuff.readInt()
        // Other versions build nothing, so keyAndLink stays unset and reading it throws.
        if (version == 1) {
            val labeledLink = LinkedHashMap<String, FlaggedLink>()
            val linkCount:Int = dataBuff.readInt()
            for (i in 0 until linkCount) {
                val pos_linkID:Long = dataBuff.readLong()
                val neg_linkID:Long = dataBuff.readLong()
                val fLinkID:Long = dataBuff.readLong()
                val rLinkID:Long = dataBuff.readLong()
                val floor:Byte = dataBuff.readByte()
                // Only the last decimal digit is kept, and for a negative byte the remainder is
                // negative too: 23 gives 3, -7 gives -7.
                val direction:Byte = (dataBuff.readByte() % 10).toByte()
                val linkType:Byte = (dataBuff.readByte() % 10).toByte()
                val weight:Byte = dataBuff.readByte()
                val priority:Byte = dataBuff.readByte()

                val scaleShift:Byte = (dataBuff.readByte() % 10).toByte()
                val bothWay:Boolean = BoolConverter.toBoolean(dataBuff.readByte())
                val numPoints:Int = dataBuff.readShort().toInt()
                val xyPairs:ArrayList<IntPoint> = ArrayList<IntPoint>(numPoints)
                for (j in 0 until numPoints) {
                    xyPairs.add(IntPoint(0, 0))
                }

                //record distance of each segment
                val segDist:DoubleArray = DoubleArray(numPoints)
                // read all points along the link, and check the bound
                xyPairs!![0].x = dataBuff.readInt()
                xyPairs!![0].y = dataBuff.readInt()

                // The box starts at the first point and grows with each later one; both directed
                // links share it.
                var bboxMin:IntPoint = IntPoint(xyPairs!![0].x, xyPairs!![0].y)
                var bboxMax:IntPoint = IntPoint(xyPairs!![0].x, xyPairs!![0].y)
                //first seg
                segDist[0] = 0.0

                // the rest seg
                for (j in 1 until numPoints) {
                    xyPairs!![j].x = dataBuff.readInt()
                    xyPairs!![j].y = dataBuff.readInt()
                    // segDist[j] is the length of the piece ending at point j, so segDist[0] stays
                    // 0.
                    segDist[j] = GeometryUtils.numberDistance(xyPairs!![j - 1].x, xyPairs!![j - 1].y, xyPairs!![j].x, xyPairs!![j].y)
                    bboxMin.x = Math.min(bboxMin.x, xyPairs[j].x)
                    bboxMin.y = Math.min(bboxMin.y, xyPairs[j].y)
                    bboxMax.x = Math.max(bboxMax.x, xyPairs[j].x)
                    bboxMax.y = Math.max(bboxMax.y, xyPairs[j].y)
                }
                val linkBoundInfo:BoundingBox = BoundingBox(bboxMin, bboxMax)

                if (pos_linkID >= 0) {
                    // The one-byte count is followed by that many 8-byte link ids.
                    val condLength:Short = dataBuff.readByte().toShort()
                    val allConnLinkIDs = ArrayList<Long>()
                    for (j in 0 until condLength) {
                        allConnLinkIDs!!.add(dataBuff.readLong())
                    }
                    val segments2D:IntPolygon = GeometryUtils.createPolygon(numPoints)
                    val segmentsDist1D = MutableList<Int>(numPoints) { 0 }
                    var fullSegDist = 0.0
                    for (j in 0 until numPoints) {
                        segments2D!!.points[j] = xyPairs!![j]
                        fullSegDist += segDist!![j]
                        // Rounding the running total keeps errors from adding up: pieces 0, 1.6
                        // and 1.6 give 0, 2 and 3.
                        segmentsDist1D[j] = Math.rint(fullSegDist).toInt()
                    }

                    labeledLink[LinkKeys.networkKey(pos_linkID)] = FlaggedLink(pos_linkID, segments2D, segmentsDist1D,
                        condLength, allConnLinkIDs, linkBoundInfo!!, floor, direction, linkType, weight, priority)
                } else {
                    // The connection list is present even for an absent link, so count times 8
                    // bytes is skipped to keep the reader on the next field.
                    dataBuff.skip(dataBuff.readByte() * 8)
                }

                if (neg_linkID >= 0) {
                    val condLength:Short = dataBuff.readByte().toShort()
                    val allConnLinkIDs = ArrayList<Long>()
                    for (j in 0 until condLength) {
                        allConnLinkIDs!!.add(dataBuff.readLong())
                    }

                    val segments2D:IntPolygon = GeometryUtils.createPolygon(numPoints)
                    val segmentsDist1D = MutableList<Int>(numPoints) { 0 }
                    var fullSegDist = 0.0
                    // reversed order for xyPairs and segDist
                    val xyPairs_rev = xyPairs!!.reversed()
                    val signedSegDist_rev = segDist!!.reversed()

                    // Each distance is written before its reversed piece is added, since that
                    // piece joins reversed point j to j+1: pieces 0, 1.6 and 1.6 reversed give 0,
                    // 2 and 3.
                    for (j in 0 until numPoints) {
                        segments2D!!.points[j] = xyPairs_rev!![j]
                        segmentsDist1D[j] = Math.rint(fullSegDist).toInt()
                        fullSegDist += signedSegDist_rev!![j]
                    }
                    // The backward link gets the same floor, direction, type, weight and priority
                    // as the forward one.
                    labeledLink[LinkKeys.networkKey(neg_linkID)] = FlaggedLink(neg_linkID, segments2D, segmentsDist1D,
                        condLength, allConnLinkIDs, linkBoundInfo!!, floor, direction, linkType, weight, priority)
                } else {
                    dataBuff.skip(dataBuff.readByte() * 8)
                }
            }
            // Replaces keyAndLink with a read-only map in insertion order; a repeated id keeps
            // only its last link.
            keyAndLink = labeledLink.toMap()
        }
    }
}
