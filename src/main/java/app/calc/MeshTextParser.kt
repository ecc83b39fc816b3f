/*
 * Decodes a version-1 text tile into a TrafficOverlayGroup, splitting ActiveItems by their active
 * flag. Active items go to routeSegments and inactive ones to segments. Each of these fields is
 * assigned only when its list is non-empty. Text coordinates are decoded using the map centre and
 * this mesh's offset from it.
 */
package app.calc

import app.download2.ByteReader
import app.error2.ErrorDetails
import app.geometry.TextGeometryDecoder
import app.glrender.MapObject
import app.bradavex.TrafficOverlayGroup
import app.geom.BoundingBox
import app.geom.IntPoint
import app.util.toBoolean
import map.layer.TextType
import parking2.ActiveItem

class MeshTextParser(private val scale: Float, mapCoverage: BoundingBox)
{
    private val mapCenter = IntPoint(mapCoverage.centerX(), mapCoverage.centerY())

    /**
     * Null data marks the group with error C200, as in loadMeshLayers; otherwise Error is kept.
     * The layout is a version int, a 2-byte header and an item count int, then per item a type
     * byte and a size int. Known types follow with an active byte, an index int, a short count and
     * the texts.
     */
    fun parseTexts(meshMbr: BoundingBox, data: ByteArray?, Error: ErrorDetails?, immediate: Boolean): TrafficOverlayGroup
    {
        val group = TrafficOverlayGroup()
        group.boundary = meshMbr
        group.source = if (data == null) ErrorDetails("C200") else Error

        if ((data != null) && (data.isNotEmpty()))
        {
            // data read
            val reader = ByteReader(data)
            val version = reader.readInt() // 1
            if (version == 1)
            {
                val header = reader.readString(2) // Fixed Header 2 Lengths

                val size = reader.readInt().toInt() // Text shape group size
                if (size > 0) {
                    val segs = ArrayList<ActiveItem>()
                    val inSegs = ArrayList<ActiveItem>()
                    for (i in 0 until size) {
                        val obj = ActiveItem()

                        // This is the offset of the mesh centre from the map centre, and it is the
                        // same for every item. For example, a mesh centre of (1000, 500) and a map
                        // centre of (800, 300) give (200, 200).
                        val offPoint = IntPoint(
                            meshMbr.centerX() - mapCenter.x,
                            meshMbr.centerY() - mapCenter.y
                        )
                        val areType = reader.readByte().toInt() // 1b byte
                        // Only ids 0, 1, 10 and 11 are decoded. Any other id becomes Unknown, and
                        // its body is skipped by size.
                        val type = when (areType) {
                            0                                    -> TextType.IntText
                            1                                    -> TextType.CenterOfText
                            10                                   -> TextType.DetailInfoText
                            11                                   -> TextType.DetailInfoCenterOfText
                            else                                 -> TextType.Unknown
                        }
                        val shapeSize = reader.readInt() // 4b long
                        val objs = arrayListOf<MapObject>() // collect objects

                        // An unknown item is still added below, with no items set and its active
                        // and index fields left as created.
                        if (type == TextType.Unknown) {
                            reader.skip(shapeSize)
                        } else {
                            val decoder = TextGeometryDecoder(scale, mapCenter, offPoint)
                            val active = reader.readByte().toBoolean()
                            obj.active = active
                            obj.index = reader.readInt() // 4b long
                            val items = reader.readShort() // short shape count

                            for (k in 0 until items) {
                                objs.add(decoder.readText(type, reader))
                            }
                        }
                        if (objs.isNotEmpty()) {
                            obj.items = objs.toList()
                            objs.clear()
                        }
                        // Every item copies the caller's immediate flag, whether or not its body
                        // was decoded.
                        obj.flagged = immediate
                        if (obj.active)
                        {
                            segs.add(obj)
                        } else {
                            inSegs.add(obj)
                        }
                    }
                    if (segs.isNotEmpty())
                    {
                        group.routeSegments = segs.toList()
                        segs.clear()
                    }
                    if (inSegs.isNotEmpty())
                    {
                        group.segments = inSegs.toList()
                        inSegs.clear()
                    }
                }
            }
        }
        return group
    }
}
