/*
 * Decodes a versioned binary table of indoor links into keyAndLink as soon as the object is built.
 * The header holds a chunk size, a timestamp, an optional list of extra ids and a string table,
 * from which the shared label and each group's name are picked by index. Each segment record holds
 * one point list and the connection lists for up to two directed links. The forward link follows
 * the points in order, the backward one walks them reversed, and each becomes a LabeledLink keyed
 * by LinkKeys.indoorKey.
 */
package app.link

import app.car3.KNLog
import app.download2.ByteReader
import app.download2.GeometryUtils
import app.geom.BoundingBox
import app.geom.IntPoint
import app.geom.IntPolygon

/**
 * Parses a table of labeled links.
 */
class LinkTableParser
/**
 * The constructor of LinkTableParser.
 *
 * @param aData  ByteArray input
 */
(aData: ByteArray) : LinkMapHolder(aData) {
    /** extraIds is the field for storing additional items.  */
    var extraIds: List<Int>? = null

    // Runs after the extraIds initializer because Kotlin runs property initializers and init
    // blocks in declaration order; moving this block above extraIds would let the null initializer
    // overwrite the parsed list.
    init{
        parseLinks(aData)
    }

    /**
     * parse the link table.
     *
     * @param aData ByteArray input
     */
    fun parseLinks(aData: ByteArray) {
        val dataBuff = ByteReader(aData)
        val version:Int = dataBuff.readInt()
        val chunkSize:Int = dataBuff.readInt()
        val firstEffectiveLong:Long = dataBuff.readIntString().toLong()
        val listCount:Int = dataBuff.readInt()
        // The list stays null, not empty, when the count is zero or negative, and extraIds mirrors
        // that.
        val extraList:ArrayList<Int>? = if (listCount > 0) { ArrayList<Int>() } else { null }
        for (j in 0 until listCount) {
            val id:String = dataBuff.readIntString()
            extraList!!.add(id.toInt())
        }

        val strCount:Int = dataBuff.readInt()
        val strings:ArrayList<String>? = if (strCount > 0){ ArrayList<String>() } else {null}
        for (j in 0 until strCount) {
            val str:String = dataBuff.readIntString()
            KNLog("==========> " + str)

            strings!!.add(str)
        }
        // One label, picked by its index into the string table, is shared by every link in the
        // table.
        val labelPos:Int = dataBuff.readInt()
        val label:String = strings!![labelPos]
        // Any other version reads nothing past the header, so keyAndLink stays unset and reading
        // it throws, while extraIds stays null.
        if (version == 1) {
            val labeledLinkTmp = LinkedHashMap<String, LabeledLink>()
            val numLowest:Int = dataBuff.readInt()
            for (i in 0 until numLowest) {
                val lowestRank:Float = dataBuff.readFloat()
                val name:String = strings[dataBuff.readInt()]
                val numSegments:Int = dataBuff.readInt()
                for (i2 in 0 until numSegments) {
                    val linkID_POS:Long = dataBuff.readLong()
                    val linkID_NEG:Long = dataBuff.readLong()
                    val subName:String?
                    var l = dataBuff.readInt()
                    subName = if (l >= 0) {
                        strings[l]
                    } else {
                        null
                    }
                    val floor:Byte = dataBuff.readByte()

                    // The backward link gets its own floor, while the forward link uses the byte
                    // read just before.
                    val floor_NEG:Byte = dataBuff.readByte()

                    val numPoints:Byte = dataBuff.readByte()  // byte
                    // The short count of points, not the byte read just above, sizes the point
                    // list and both polylines.
                    l = dataBuff.readShort().toInt() // short
                    val midPoints:ArrayList<IntPoint> = ArrayList<IntPoint>(l)
                    for (k in 0 until l) {
                        midPoints.add(GeometryUtils.createIntPoint(0, 0))
                    }

                    val distanceFromGW:DoubleArray = DoubleArray(l)

                    midPoints!![0]!!.x = dataBuff.readInt()
                    midPoints[0]!!.y = dataBuff.readInt()!!
                    // The box starts as a copy of the first point and widens with each later
                    // point, so it encloses the whole point list.
                    var bbox_min: IntPoint = IntPoint(midPoints[0]!!.x, midPoints[0]!!.y)!!
                    var bbox_max: IntPoint = IntPoint(midPoints[0]!!.x, midPoints[0]!!.y)!!
                    distanceFromGW[0] = 0.0
                    for (k in 1 until l) {
                        midPoints[k]!!.x = dataBuff.readInt()
                        midPoints[k]!!.y = dataBuff.readInt()
                        distanceFromGW[k] =  GeometryUtils.numberDistance(
                            midPoints[k - 1]!!.x,
                            midPoints[k - 1]!!.y,
                            midPoints[k]!!.x,
                            midPoints[k]!!.y)
                        bbox_min.x = Math.min(bbox_min.x, midPoints[k]!!.x)
                        bbox_min.y = Math.min(bbox_min.y, midPoints[k]!!.y)
                        bbox_max.x = Math.max(bbox_max.x, midPoints[k]!!.x)
                        bbox_max.y = Math.max(bbox_max.y, midPoints[k]!!.y)
                    }
                    // Both directed links built from this record share this box and the same point
                    // objects.
                    val bound: BoundingBox = BoundingBox(bbox_min, bbox_max)

                    if (linkID_POS >= 0) {
                        // Connection ids are read only for a present link; the count is one byte
                        // and each id is an 8-byte long.
                        val linkCount: Short = dataBuff.readByte().toShort()
                        val linkIds = ArrayList<Long>()
                        for (j in 0 until linkCount) {
                            linkIds!!.add(dataBuff.readLong())
                        }

                        val polyline2D: IntPolygon = GeometryUtils.createPolygon(l)
                        val polyline1D = MutableList<Int>(l){it -> 0}
                        var totalDist = 0.0
                        // The running total is rounded, not each piece, so rounding errors don't
                        // build up: pieces 0, 3.4 and 2.3 give 0, 3 and 6.
                        for (j in 0 until l) {
                            polyline2D!!.points[j] = midPoints!![j]!!
                            totalDist += distanceFromGW[j]
                            polyline1D[j] = Math.rint(totalDist).toInt()
                        }
                        labeledLinkTmp[LinkKeys.indoorKey(linkID_POS)] =
                            LabeledLink(linkID_POS, polyline2D, polyline1D, linkCount, linkIds, bound!!, floor, name, label, firstEffectiveLong)
                    } else {
                        // An absent link still has its connection list in the data, so the
                        // one-byte count times 8 bytes is skipped to keep the reader aligned for
                        // the next field.
                        dataBuff.skip(dataBuff.readByte() * 8)
                    }
                    if (linkID_NEG >= 0) {
                        val linkCount:Short = dataBuff.readByte().toShort()
                        val linkIds = ArrayList<Long>()
                        for (j in 0 until linkCount) {
                            linkIds!!.add(dataBuff.readLong())
                        }

                        val polyline2D: IntPolygon = GeometryUtils.createPolygon(l)
                        val polyline1D = MutableList(l, {i -> 0})
                        var totalDist = 0.0
                        val revMidPoints:List<IntPoint> = midPoints!!.reversed()
                        val revDist:List<Double> = distanceFromGW.toList().reversed()
                        // The distance is stored before adding the reversed piece because
                        // revDist[j] is the length from reversed point j to j+1; pieces 0, 3.4 and
                        // 2.3, reversed to 2.3, 3.4 and 0, give 0, 2 and 6, ending at the forward
                        // total.
                        for (j in 0 until l) {
                            polyline2D!!.points[j] = revMidPoints[j]
                            polyline1D[j] = Math.rint(totalDist).toInt()
                            totalDist += revDist[j]
                        }
                        labeledLinkTmp[LinkKeys.indoorKey(linkID_NEG)] =
                            LabeledLink(linkID_NEG, polyline2D, polyline1D, linkCount, linkIds, bound!!, floor_NEG, name, label, firstEffectiveLong)
                    } else {
                        dataBuff.skip(dataBuff.readByte() * 8)
                    }
                }
            }
            keyAndLink = labeledLinkTmp.toMap()
            this.extraIds = if (extraList == null) null else extraList.toList()
        }
    }
}
