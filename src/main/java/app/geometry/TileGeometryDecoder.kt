/*
 * Decodes one binary map-tile geometry record into a renderable object: a polyline, a flat
 * polygon, an extruded building or a ground symbol. readGeometry branches on the shape type and
 * reads fields from the ByteReader strictly in stream order, so the companion helpers must be
 * called in the sequence the record lays out them: height byte, rings, index lists, then extra
 * points. Each coordinate has the scaled map center subtracted and is then divided by the scale,
 * which gives floats local to mapCenter. Bounding boxes are moved back into map units by adding
 * mapCenter. The ring readers feed buildPolyData or buildBuildingData, which join the rings into
 * one vertex array and derive bounds and edge or wall index lists.
 */
package app.geometry

import app.download2.ByteReader
import app.geom.BoundingBox
import app.geom.FloatPoint
import app.geom.IntPoint
import app.glrender.BuildingObject
import app.glrender.GlIndexData
import app.glrender.GlTriangulation
import app.glrender.GlTriangulationFactory
import app.glrender.GroundSymbol
import app.glrender.MapObject
import app.glrender.PolygonObject
import app.glrender.PolylineObject
import app.json.max
import app.json.min
import kotlin.math.abs
import kotlin.math.sqrt
import map.layer.ShapeType

/**
 * Holds the conversion parameters that every record decoded by this instance shares. scale divides
 * raw coordinates and mapCenter is the origin of the local system. meshMbr is a box in map units:
 * buildPolyData shifts it by -mapCenter to test for edges on its boundary, and the center-relative
 * ground symbols take its center as their reference point.
 */
class TileGeometryDecoder(
    val scale: Float,
    val mapCenter: IntPoint,
    val meshMbr: BoundingBox,
) {
    /**
     * Reads exactly one geometry of the given type from the reader's current position and leaves
     * the reader just after it. Passing the wrong type misaligns every later read from the same
     * reader. Types not handled below reach the else branch and throw RuntimeException.
     */
    @ExperimentalUnsignedTypes
    fun readGeometry(objectType: ShapeType, byteReader: ByteReader): MapObject {
        when (objectType) {
            ShapeType.LineString -> {
                // The center is multiplied by the scale truncated to Int. For scale 16 and center
                // x 100 the offset is 1600, so a raw x of 1680 becomes (1680 - 1600) / 16 = 5.0.
                val convertScale = scale.toInt()
                val x0 = mapCenter.x * convertScale
                val y0 = mapCenter.y * convertScale

                // The point count comes first as a 32-bit int, and coordArraySize rejects negative
                // or overflowing counts. A count of zero gives an empty array, so the store into
                // index 0 below throws ArrayIndexOutOfBoundsException.
                val pairCount = byteReader.int
                val totalCount = GeometryUtils.coordArraySize(pairCount, 2)
                val coords = FloatArray(totalCount)

                // The first pair is stored on its own. The loop then fills the remaining pairs
                // from index 2 in the same absolute form, one int for x and one for y.
                val startX = (byteReader.int - x0) / scale
                val startY = (byteReader.int - y0) / scale
                coords[0] = startX
                coords[1] = startY

                var i = 2
                while (i < totalCount) {
                    val dx = (byteReader.int - x0) / scale
                    val dy = (byteReader.int - y0) / scale
                    coords[i] = dx
                    coords[i + 1] = dy
                    i += 2
                }

                // The min and max helpers get start offset 0 for x or 1 for y, end totalCount and
                // step 2. toInt truncates, so 1 is added to each maximum: a max x of 9.7 yields
                // 10. The offset by mapCenter turns the local box into map units.
                val minX = coords.min(0, totalCount, 2).toInt()
                val minY = coords.min(1, totalCount, 2).toInt()
                val maxX = coords.max(0, totalCount, 2).toInt() + 1
                val maxY = coords.max(1, totalCount, 2).toInt() + 1
                val mbr = BoundingBox(IntPoint(minX, minY), IntPoint(maxX, maxY))
                mbr.offset(mapCenter.x, mapCenter.y)

                // The polyline keeps its points in local coordinates while its bounds are in map
                // units.
                val poly = PolylineObject()
                poly.points = coords
                poly.bounds = mbr
                return poly
            }
            // Same header as LineString: an int count, then an absolute first point. Each later
            // point arrives as a pair of signed 16-bit shorts instead of two ints, which makes the
            // record shorter.
            ShapeType.PrevLineString -> {
                val convertScale = scale.toInt()
                val x0 = mapCenter.x * convertScale
                val y0 = mapCenter.y * convertScale

                val pairCount = byteReader.int
                val totalCount = GeometryUtils.coordArraySize(pairCount, 2)
                val coords = FloatArray(totalCount)

                val startX = (byteReader.int - x0) / scale
                val startY = (byteReader.int - y0) / scale
                coords[0] = startX
                coords[1] = startY

                var i = 2
                // Each short is divided by scale and subtracted from the previous coordinate. With
                // scale 2, a previous x of 5.0 and a short of 4, the new x is 5.0 - 2.0 = 3.0.
                // Errors therefore carry forward along the line.
                while (i < totalCount) {
                    // Each point is given as a delta to the previous point
                    val dx = coords[i - 2] - byteReader.short / scale
                    val dy = coords[i - 1] - byteReader.short / scale
                    coords[i] = dx
                    coords[i + 1] = dy
                    i += 2
                }

                val minX = coords.min(0, totalCount, 2).toInt()
                val minY = coords.min(1, totalCount, 2).toInt()
                val maxX = coords.max(0, totalCount, 2).toInt() + 1
                val maxY = coords.max(1, totalCount, 2).toInt() + 1
                val mbr = BoundingBox(IntPoint(minX, minY), IntPoint(maxX, maxY))
                mbr.offset(mapCenter.x, mapCenter.y)

                val poly = PolylineObject()
                poly.points = coords
                poly.bounds = mbr
                return poly
            }
            // The whole polyline is one varint blob. Its byte length is an unsigned short, so at
            // most 65535 bytes. The number of points is whatever decodeCompressedCoords yields,
            // because no count is stored.
            ShapeType.CompressLineString -> {
                val compressedSize = byteReader.unsignedShort
                val compressed = byteReader.readBytes(compressedSize)
                val coords = GeometryUtils.decodeCompressedCoords(compressed, compressedSize, scale, mapCenter)

                // coords.size serves as the end offset because no separate point count exists for
                // this form.
                val minX = coords.min(0, coords.size, 2).toInt()
                val minY = coords.min(1, coords.size, 2).toInt()
                val maxX = coords.max(0, coords.size, 2).toInt() + 1
                val maxY = coords.max(1, coords.size, 2).toInt() + 1
                val mbr = BoundingBox(IntPoint(minX, minY), IntPoint(maxX, maxY))
                mbr.offset(mapCenter.x, mapCenter.y)

                val poly = PolylineObject()
                poly.points = coords
                poly.bounds = mbr
                return poly
            }
            // Flat polygon with absolute ring coordinates and an 8-bit ring count, so at most 255
            // rings. The triangulation index lists follow the rings in the stream, and no extra
            // points are present.
            ShapeType.Polygon -> {
                val rings = GeometryUtils.readAbsoluteRings(byteReader, scale, mapCenter, false)
                val borders = GeometryUtils.readBorderIndices(byteReader)
                // null means there are no extra points. pd.borderIdcList holds the outline edge
                // pairs that do not lie on the mesh boundary, and the triangulations read from the
                // stream go unchanged into triangulations.
                val pd = GeometryUtils.buildPolyData(rings, null, mapCenter, meshMbr)
                val poly = PolygonObject()
                poly.vertices = pd.poly
                poly.bounds = pd.mbr
                poly.triangulations = borders
                poly.indices = pd.borderIdcList
                return poly
            }
            // Same as Polygon, but each ring has an absolute first point followed by signed 16-bit
            // deltas.
            ShapeType.PrevPolygon -> {
                val rings = GeometryUtils.readDeltaRings(byteReader, scale, mapCenter, false)
                val borders = GeometryUtils.readBorderIndices(byteReader)
                val pd = GeometryUtils.buildPolyData(rings, null, mapCenter, meshMbr)
                val poly = PolygonObject()
                poly.vertices = pd.poly
                poly.bounds = pd.mbr
                poly.triangulations = borders
                poly.indices = pd.borderIdcList
                return poly
            }
            // Same as Polygon, but each ring arrives as its own length-prefixed varint blob.
            ShapeType.CompressPolygon -> {
                val rings = GeometryUtils.readCompressedRings(byteReader, scale, mapCenter, false)
                val borders = GeometryUtils.readBorderIndices(byteReader)
                val pd = GeometryUtils.buildPolyData(rings, null, mapCenter, meshMbr)
                val poly = PolygonObject()
                poly.vertices = pd.poly
                poly.bounds = pd.mbr
                poly.triangulations = borders
                poly.indices = pd.borderIdcList
                return poly
            }
            // Combine variants append a block of extra absolute points after the index lists.
            // buildPolyData places them after all ring data, so they affect neither the bounds nor
            // the border edges.
            ShapeType.CombinePolygon -> {
                val rings = GeometryUtils.readAbsoluteRings(byteReader, scale, mapCenter, false)
                val borders = GeometryUtils.readBorderIndices(byteReader)
                val extra = GeometryUtils.readFlatCoords(byteReader, scale, mapCenter)
                val poly = PolygonObject()
                // The extra points must already be read before this call, because buildPolyData
                // sizes the combined array from both inputs.
                val pd = GeometryUtils.buildPolyData(rings, extra, mapCenter, meshMbr)
                poly.vertices = pd.poly
                poly.bounds = pd.mbr
                poly.triangulations = borders
                poly.indices = pd.borderIdcList
                return poly
            }
            // Delta-ring form of CombinePolygon; the extra points are still read as absolute int
            // pairs.
            ShapeType.CombinePrevPolygon -> {
                val rings = GeometryUtils.readDeltaRings(byteReader, scale, mapCenter, false)
                val borders = GeometryUtils.readBorderIndices(byteReader)
                val extra = GeometryUtils.readFlatCoords(byteReader, scale, mapCenter)
                val poly = PolygonObject()
                val pd = GeometryUtils.buildPolyData(rings, extra, mapCenter, meshMbr)
                poly.vertices = pd.poly
                poly.bounds = pd.mbr
                poly.triangulations = borders
                poly.indices = pd.borderIdcList
                return poly
            }
            // Compressed-ring form of CombinePolygon; the extra points are still read as absolute
            // int pairs.
            ShapeType.CombineCompressPolygon -> {
                val rings = GeometryUtils.readCompressedRings(byteReader, scale, mapCenter, false)
                val borders = GeometryUtils.readBorderIndices(byteReader)
                val extra = GeometryUtils.readFlatCoords(byteReader, scale, mapCenter)
                val poly = PolygonObject()
                val pd = GeometryUtils.buildPolyData(rings, extra, mapCenter, meshMbr)
                poly.vertices = pd.poly
                poly.bounds = pd.mbr
                poly.triangulations = borders
                poly.indices = pd.borderIdcList
                return poly
            }
            // The height is one byte read before the rings. The ring readers turn it into a roof z
            // of 3 times its unsigned value, so a byte of 10 gives 30, while building.height keeps
            // the raw signed byte.
            ShapeType.BuildingPolygon -> {
                val height = byteReader.byte
                val rings = GeometryUtils.readBuildingRings(byteReader, scale, mapCenter, false, height)
                // Triangulation indices are read after the rings and multiplied by 4. Each outline
                // point expands to four vertices, so a point index k addresses vertex 4k, the
                // point's roof-height vertex.
                val borders = GeometryUtils.readBuildingBorders(byteReader)
                val building = BuildingObject()
                // buildBuildingData derives wall triangles and roof outline segments purely from
                // the ring layout; none of these are stored in the stream.
                val bd = GeometryUtils.buildBuildingData(rings, null, mapCenter)
                building.vertices = bd.poly
                building.bounds = bd.mbr
                building.triangulations = borders
                building.height = height
                building.topIndices = bd.wallIdx
                building.sideIndices = bd.roofLineIdx
                return building
            }
            // Same record layout as BuildingPolygon, but the ring points after the first are
            // signed 16-bit deltas.
            ShapeType.BuildingPrevPolygon -> {
                val height = byteReader.byte
                val rings = GeometryUtils.readPrevBuildingRings(byteReader, scale, mapCenter, false, height)
                val borders = GeometryUtils.readBuildingBorders(byteReader)
                val building = BuildingObject()
                val bd = GeometryUtils.buildBuildingData(rings, null, mapCenter)
                building.vertices = bd.poly
                building.bounds = bd.mbr
                building.triangulations = borders
                building.height = height
                building.topIndices = bd.wallIdx
                building.sideIndices = bd.roofLineIdx
                return building
            }
            // Same record layout as BuildingPolygon, but each ring is a varint blob.
            ShapeType.BuildingCompressPolygon -> {
                val height = byteReader.byte
                val rings = GeometryUtils.readCompressedBuildingRings(byteReader, scale, mapCenter, false, height)
                val borders = GeometryUtils.readBuildingBorders(byteReader)
                val building = BuildingObject()
                val bd = GeometryUtils.buildBuildingData(rings, null, mapCenter)
                building.vertices = bd.poly
                building.bounds = bd.mbr
                building.triangulations = borders
                building.height = height
                building.topIndices = bd.wallIdx
                building.sideIndices = bd.roofLineIdx
                return building
            }
            // Building Combine variants append extra wall points after the index lists. Each point
            // becomes four vertices with shade 1.0 and is placed after the ring vertices, after
            // the bounds have been computed.
            ShapeType.BuildingCombinePolygon -> {
                val height = byteReader.byte
                val rings = GeometryUtils.readBuildingRings(byteReader, scale, mapCenter, false, height)
                val borders = GeometryUtils.readBuildingBorders(byteReader)
                val extra = GeometryUtils.readCompressedWalls(byteReader, scale, mapCenter, height)
                val building = BuildingObject()
                val bd = GeometryUtils.buildBuildingData(rings, extra, mapCenter)
                building.vertices = bd.poly
                building.bounds = bd.mbr
                building.triangulations = borders
                building.height = height
                building.topIndices = bd.wallIdx
                building.sideIndices = bd.roofLineIdx
                return building
            }
            // Delta-ring form of BuildingCombinePolygon; the extra wall points are still absolute.
            ShapeType.BuildingCombinePrevPolygon -> {
                val height = byteReader.byte
                val rings = GeometryUtils.readPrevBuildingRings(byteReader, scale, mapCenter, false, height)
                val borders = GeometryUtils.readBuildingBorders(byteReader)
                val extra = GeometryUtils.readCompressedWalls(byteReader, scale, mapCenter, height)
                val building = BuildingObject()
                val bd = GeometryUtils.buildBuildingData(rings, extra, mapCenter)
                building.vertices = bd.poly
                building.bounds = bd.mbr
                building.triangulations = borders
                building.height = height
                building.topIndices = bd.wallIdx
                building.sideIndices = bd.roofLineIdx
                return building
            }
            // Compressed-ring form of BuildingCombinePolygon; the extra wall points are still
            // absolute.
            ShapeType.BuildingCombineCompressPolygon -> {
                val height = byteReader.byte
                val rings = GeometryUtils.readCompressedBuildingRings(byteReader, scale, mapCenter, false, height)
                val borders = GeometryUtils.readBuildingBorders(byteReader)
                val extra = GeometryUtils.readCompressedWalls(byteReader, scale, mapCenter, height)
                val building = BuildingObject()
                val bd = GeometryUtils.buildBuildingData(rings, extra, mapCenter)
                building.vertices = bd.poly
                building.bounds = bd.mbr
                building.triangulations = borders
                building.height = height
                building.topIndices = bd.wallIdx
                building.sideIndices = bd.roofLineIdx
                return building
            }
            // Multi variants differ from the single forms only in the ring count, which is an
            // unsigned 16-bit value. This allows up to 65535 rings instead of 255.
            ShapeType.MultiPolygon -> {
                val rings = GeometryUtils.readAbsoluteRings(byteReader, scale, mapCenter, true)
                val borders = GeometryUtils.readBorderIndices(byteReader)
                val pd = GeometryUtils.buildPolyData(rings, null, mapCenter, meshMbr)
                val poly = PolygonObject()
                poly.vertices = pd.poly
                poly.bounds = pd.mbr
                poly.triangulations = borders
                poly.indices = pd.borderIdcList
                return poly
            }
            // Multi form of PrevPolygon: a 16-bit ring count, then delta-encoded rings.
            ShapeType.MultiPrevPolygon -> {
                val rings = GeometryUtils.readDeltaRings(byteReader, scale, mapCenter, true)
                val borders = GeometryUtils.readBorderIndices(byteReader)
                val pd = GeometryUtils.buildPolyData(rings, null, mapCenter, meshMbr)
                val poly = PolygonObject()
                poly.vertices = pd.poly
                poly.bounds = pd.mbr
                poly.triangulations = borders
                poly.indices = pd.borderIdcList
                return poly
            }
            // Multi form of CompressPolygon: a 16-bit ring count, then one varint blob per ring.
            ShapeType.MultiCompressPolygon -> {
                val rings = GeometryUtils.readCompressedRings(byteReader, scale, mapCenter, true)
                val borders = GeometryUtils.readBorderIndices(byteReader)
                val pd = GeometryUtils.buildPolyData(rings, null, mapCenter, meshMbr)
                val poly = PolygonObject()
                poly.vertices = pd.poly
                poly.bounds = pd.mbr
                poly.triangulations = borders
                poly.indices = pd.borderIdcList
                return poly
            }
            // Multi form of CombinePolygon; the extra points follow the index lists as before.
            ShapeType.CombineMultiPolygon -> {
                val rings = GeometryUtils.readAbsoluteRings(byteReader, scale, mapCenter, true)
                val borders = GeometryUtils.readBorderIndices(byteReader)
                val extra = GeometryUtils.readFlatCoords(byteReader, scale, mapCenter)
                val poly = PolygonObject()
                val pd = GeometryUtils.buildPolyData(rings, extra, mapCenter, meshMbr)
                poly.vertices = pd.poly
                poly.bounds = pd.mbr
                poly.triangulations = borders
                poly.indices = pd.borderIdcList
                return poly
            }
            // Multi form of CombinePrevPolygon.
            ShapeType.CombineMultiPrevPolygon -> {
                val rings = GeometryUtils.readDeltaRings(byteReader, scale, mapCenter, true)
                val borders = GeometryUtils.readBorderIndices(byteReader)
                val extra = GeometryUtils.readFlatCoords(byteReader, scale, mapCenter)
                val poly = PolygonObject()
                val pd = GeometryUtils.buildPolyData(rings, extra, mapCenter, meshMbr)
                poly.vertices = pd.poly
                poly.bounds = pd.mbr
                poly.triangulations = borders
                poly.indices = pd.borderIdcList
                return poly
            }
            // Multi form of CombineCompressPolygon.
            ShapeType.CombineMultiCompressPolygon -> {
                val rings = GeometryUtils.readCompressedRings(byteReader, scale, mapCenter, true)
                val borders = GeometryUtils.readBorderIndices(byteReader)
                val extra = GeometryUtils.readFlatCoords(byteReader, scale, mapCenter)
                val poly = PolygonObject()
                val pd = GeometryUtils.buildPolyData(rings, extra, mapCenter, meshMbr)
                poly.vertices = pd.poly
                poly.bounds = pd.mbr
                poly.triangulations = borders
                poly.indices = pd.borderIdcList
                return poly
            }
            // Multi form of BuildingPolygon; the height byte still comes before the 16-bit ring
            // count.
            ShapeType.BuildingMultiPolygon -> {
                val height = byteReader.byte
                val rings = GeometryUtils.readBuildingRings(byteReader, scale, mapCenter, true, height)
                val borders = GeometryUtils.readBuildingBorders(byteReader)
                val building = BuildingObject()
                val bd = GeometryUtils.buildBuildingData(rings, null, mapCenter)
                building.vertices = bd.poly
                building.bounds = bd.mbr
                building.triangulations = borders
                building.height = height
                building.topIndices = bd.wallIdx
                building.sideIndices = bd.roofLineIdx
                return building
            }
            // Multi form of BuildingPrevPolygon.
            ShapeType.BuildingMultiPrevPolygon -> {
                val height = byteReader.byte
                val rings = GeometryUtils.readPrevBuildingRings(byteReader, scale, mapCenter, true, height)
                val borders = GeometryUtils.readBuildingBorders(byteReader)
                val building = BuildingObject()
                val bd = GeometryUtils.buildBuildingData(rings, null, mapCenter)
                building.vertices = bd.poly
                building.bounds = bd.mbr
                building.triangulations = borders
                building.height = height
                building.topIndices = bd.wallIdx
                building.sideIndices = bd.roofLineIdx
                return building
            }
            // Multi form of BuildingCompressPolygon.
            ShapeType.BuildingMultiCompressPolygon -> {
                val height = byteReader.byte
                val rings = GeometryUtils.readCompressedBuildingRings(byteReader, scale, mapCenter, true, height)
                val borders = GeometryUtils.readBuildingBorders(byteReader)
                val building = BuildingObject()
                val bd = GeometryUtils.buildBuildingData(rings, null, mapCenter)
                building.vertices = bd.poly
                building.bounds = bd.mbr
                building.triangulations = borders
                building.height = height
                building.topIndices = bd.wallIdx
                building.sideIndices = bd.roofLineIdx
                return building
            }
            // Multi form of BuildingCombinePolygon; the extra wall points follow the index lists.
            ShapeType.BuildingCombineMultiPolygon -> {
                val height = byteReader.byte
                val rings = GeometryUtils.readBuildingRings(byteReader, scale, mapCenter, true, height)
                val borders = GeometryUtils.readBuildingBorders(byteReader)
                val extra = GeometryUtils.readCompressedWalls(byteReader, scale, mapCenter, height)
                val building = BuildingObject()
                val bd = GeometryUtils.buildBuildingData(rings, extra, mapCenter)
                building.vertices = bd.poly
                building.bounds = bd.mbr
                building.triangulations = borders
                building.height = height
                building.topIndices = bd.wallIdx
                building.sideIndices = bd.roofLineIdx
                return building
            }
            // Multi form of BuildingCombinePrevPolygon.
            ShapeType.BuildingCombineMultiPrevPolygon -> {
                val height = byteReader.byte
                val rings = GeometryUtils.readPrevBuildingRings(byteReader, scale, mapCenter, true, height)
                val borders = GeometryUtils.readBuildingBorders(byteReader)
                val extra = GeometryUtils.readCompressedWalls(byteReader, scale, mapCenter, height)
                val building = BuildingObject()
                val bd = GeometryUtils.buildBuildingData(rings, extra, mapCenter)
                building.vertices = bd.poly
                building.bounds = bd.mbr
                building.triangulations = borders
                building.height = height
                building.topIndices = bd.wallIdx
                building.sideIndices = bd.roofLineIdx
                return building
            }
            // Multi form of BuildingCombineCompressPolygon.
            ShapeType.BuildingCombineMultiCompressPolygon -> {
                val height = byteReader.byte
                val rings = GeometryUtils.readCompressedBuildingRings(byteReader, scale, mapCenter, true, height)
                val borders = GeometryUtils.readBuildingBorders(byteReader)
                val extra = GeometryUtils.readCompressedWalls(byteReader, scale, mapCenter, height)
                val building = BuildingObject()
                val bd = GeometryUtils.buildBuildingData(rings, extra, mapCenter)
                building.vertices = bd.poly
                building.bounds = bd.mbr
                building.triangulations = borders
                building.height = height
                building.topIndices = bd.wallIdx
                building.sideIndices = bd.roofLineIdx
                return building
            }
            // The stream order is the angle as a signed short, then absolute x and y ints. The
            // position is local to mapCenter. size is that position truncated and moved back to
            // map units, so a center of (100, 200) and a position of (5.7, -3.2) give (105, 197).
            ShapeType.GroundSymbol -> {
                val gs = GroundSymbol()
                val x0 = mapCenter.x
                val s = scale.toInt()
                // The y offset uses the center times the truncated scale, the same product as x0 *
                // s used for x below.
                val y0 = mapCenter.y * s
                val angle = byteReader.short.toFloat()
                val px = (byteReader.int - x0 * s) / scale
                val py = (byteReader.int - y0) / scale
                val pos = FloatPoint(px, py)
                val sx = mapCenter.x + pos.x.toInt()
                val sy = mapCenter.y + pos.y.toInt()
                val size = IntPoint(sx, sy)
                gs.angle = angle
                gs.position = pos
                gs.size = size
                return gs
            }
            // The position is an offset from the center of meshMbr rather than an absolute point.
            // It is the box center made local, minus a signed short divided by scale. With box
            // center x 150, mapCenter.x 100, scale 2 and a short of 10, x is 150 - 100 - 5 = 45.
            ShapeType.GroundCenterOfSymbol -> {
                val gs = GroundSymbol()
                val bbox = meshMbr
                val angle = byteReader.short.toFloat()
                val px = bbox.centerX() - this.mapCenter.x - byteReader.short / scale
                val py = bbox.centerY() - this.mapCenter.y - byteReader.short / scale
                val pos = FloatPoint(px, py)
                val sx = this.mapCenter.x + pos.x.toInt()
                val sy = this.mapCenter.y + pos.y.toInt()
                val size = IntPoint(sx, sy)
                gs.angle = angle
                gs.position = pos
                gs.size = size
                return gs
            }
            // The alignment byte is read before the angle and stored minus 1, so 1 becomes 0 and 0
            // becomes -1. The remaining fields are read exactly as for GroundSymbol.
            ShapeType.AnchorGroundSymbol -> {
                val gs = GroundSymbol()
                val alignment = (byteReader.byte - 1).toByte()
                val x0 = mapCenter.x
                val s = scale.toInt()
                val y0 = mapCenter.y * s
                val angle = byteReader.short.toFloat()
                val px = (byteReader.int - x0 * s) / scale
                val py = (byteReader.int - y0) / scale
                val pos = FloatPoint(px, py)
                val sx = mapCenter.x + pos.x.toInt()
                val sy = mapCenter.y + pos.y.toInt()
                val size = IntPoint(sx, sy)
                gs.angle = angle
                gs.position = pos
                gs.size = size
                gs.alignment = alignment
                return gs
            }
            // The alignment byte is read first, then the same center-relative angle and offsets as
            // GroundCenterOfSymbol.
            ShapeType.AnchorGroundCenterOfSymbol -> {
                val gs = GroundSymbol()
                val alignment = (byteReader.byte - 1).toByte()
                val bbox = meshMbr
                val angle = byteReader.short.toFloat()
                val px = bbox.centerX() - this.mapCenter.x - byteReader.short / scale
                val py = bbox.centerY() - this.mapCenter.y - byteReader.short / scale
                val pos = FloatPoint(px, py)
                val sx = this.mapCenter.x + pos.x.toInt()
                val sy = this.mapCenter.y + pos.y.toInt()
                val size = IntPoint(sx, sy)
                gs.angle = angle
                gs.position = pos
                gs.size = size
                gs.alignment = alignment
                return gs
            }
            // A parking area is always a single quad of four absolute points. It has no
            // triangulation data in the stream, so a fixed fan over vertices 0 to 3 is used.
            ShapeType.ParkingAreaPolygon -> {
                val rings: Array<FloatArray?> = arrayOf(GeometryUtils.readQuad(byteReader, scale, mapCenter))
                val borders: Array<GlTriangulation> = arrayOf(GeometryUtils.defaultBorder())
                val pd = GeometryUtils.buildPolyData(rings, null, mapCenter, meshMbr)
                val poly = PolygonObject()
                poly.vertices = pd.poly
                poly.bounds = pd.mbr
                poly.triangulations = borders
                poly.indices = pd.borderIdcList
                return poly
            }
            // A height byte, then one quad expanded into 16 floats per corner. The fixed fan uses
            // vertices 0, 4, 8 and 12, which are the roof-height vertices of the four corners.
            ShapeType.ParkingAreaBuildingPolygon -> {
                val height = byteReader.byte
                val rings: Array<FloatArray?> = arrayOf(GeometryUtils.readWallQuad(byteReader, scale, mapCenter, height))
                val borders: Array<GlTriangulation> = arrayOf(GeometryUtils.defaultRoofBorder())
                val building = BuildingObject()
                val bd = GeometryUtils.buildBuildingData(rings, null, mapCenter)
                building.vertices = bd.poly
                building.bounds = bd.mbr
                building.triangulations = borders
                building.height = height
                building.topIndices = bd.wallIdx
                building.sideIndices = bd.roofLineIdx
                return building
            }
            else -> throw RuntimeException("Unsupported type")
        }
    }


    /**
     * These helpers read and lay out the vertex formats used above. Flat vertices are x, y pairs.
     * Building vertices come in groups of four per outline point, each holding x, y, z and shade,
     * ordered top, bottom, top, bottom. The first pair carries the shade of the edge arriving at
     * the point and the second pair the shade of the edge leaving it.
     */
    companion object GeometryUtils {

        /**
         * poly holds the ring vertices followed by any extra wall vertices. mbr covers only the
         * ring vertices, in map units. wallIdx and roofLineIdx hold one ShortArray per ring, left
         * null for absent rings. As a data class over arrays, equals compares array references,
         * not contents.
         */
        data class BuildingData(
            val poly: FloatArray,
            val mbr: BoundingBox,
            val wallIdx: GlIndexData,
            val roofLineIdx: GlIndexData
        )

        /**
         * poly holds x, y pairs, ring points first and extra points after. mbr covers the ring
         * points, in map units. borderIdcList holds vertex indices in pairs, each pair one outline
         * edge.
         */
        data class PolyData(
            val poly: FloatArray,
            val mbr: BoundingBox,
            val borderIdcList: ShortArray
        )

        /**
         * Guards array allocation. A negative count, or one whose product with stride would exceed
         * Int.MAX_VALUE, throws. For stride 16 the largest accepted count is 134217727.
         */
        private fun coordArraySize(count: Int, stride: Int): Int {
            if (count < 0 || count > Int.MAX_VALUE / stride) throw RuntimeException("Invalid vertex count")
            return count * stride
        }

        // Each point is a varint holding a paired, zigzag-encoded delta to the previous point
        fun decodeCompressedCoords(compressed: ByteArray, size: Int, scale: Float, mapCenter: IntPoint): FloatArray {
            // x and y accumulate the decoded deltas, starting from the negated scaled center, and
            // each running total is divided by scale. With scale 2 and center x 10 the start is
            // -20, so a first dx of 24 gives x 4 and an output of 2.0. Only the first size bytes
            // of the array are read.
            var x = -mapCenter.x * scale
            var y = -mapCenter.y * scale
            var p = 0
            val coords = mutableListOf<Float>()

            while (p < size) {
                // Reads a little-endian base-128 varint: the low 7 bits of each byte go in at
                // increasing shifts of 7, and a byte below 128 ends the value. If the bytes run
                // out first, the partial value is still decoded as a point.
                var shift = 0
                var wTail: Long = 0
                while (p < size) {
                    val b = compressed[p++].toInt() and 0xFF
                    if (b == -1) break
                    wTail = wTail or ((b and 127).toLong() shl shift)
                    shift += 7
                    if (b < 128) break
                }

                // Splits the varint into two non-negative numbers. w comes from the square root, t
                // is the triangular number w(w+1)/2, u is the remainder above t, and v is w - u.
                // Traced: 2 gives w 1, t 1, u 1, v 0, and 3 gives w 2, t 3, u 0, v 2.
                val w = ((sqrt((8 * wTail + 5).toDouble()) - 1) / 2).toInt()
                val t = w.toLong() * (w + 1L) / 2L
                val u = wTail - t
                val v = w - u
                // Zigzag decoding maps even values to non-negative deltas and odd values to
                // negative ones: 0 to 0, 1 to -1, 2 to 1, 3 to -2. So the varint 2 above yields dx
                // -1 and dy 0, and 3 yields dx 0 and dy 1.
                val dx = ((u shr 1) xor (-(u and 1).toLong())).toInt()
                val dy = ((v shr 1) xor (-(v and 1).toLong())).toInt()

                x += dx
                y += dy
                // Each varint yields one point, so the list grows by two floats per varint.
                coords.add(x / scale)
                coords.add(y / scale)
            }

            return coords.toFloatArray()
        }

        /**
         * Reads the ring count: unsigned 16-bit when wideCount is set, otherwise unsigned 8-bit.
         * Then, per ring, it reads a 32-bit vertex count and absolute int pairs. A ring count of
         * zero returns null. A ring with a count of zero or less reads no coordinates and stays
         * null, which both builders skip.
         */
        fun readAbsoluteRings(reader: ByteReader, scale: Float, mapCenter: IntPoint, wideCount: Boolean): Array<FloatArray?>? {
            val ringCount = if (wideCount) reader.unsignedShort else reader.byte.toUByte().toInt()
            if (ringCount <= 0) return null
            val rings = arrayOfNulls<FloatArray>(ringCount)
            // The offset is the center times scale, truncated once. A center of 100 with scale 2.5
            // gives 250, so a raw 260 becomes 4.0.
            val x0 = (mapCenter.x * scale).toInt()
            val y0 = (mapCenter.y * scale).toInt()
            for (i in 0 until ringCount) {
                val vertexCount = reader.int
                if (vertexCount > 0) {
                    val size = coordArraySize(vertexCount, 2)
                    val coords = FloatArray(size)
                    for (j in 0 until size step 2) {
                        coords[j] = (reader.int - x0) / scale
                        coords[j + 1] = (reader.int - y0) / scale
                    }
                    rings[i] = coords
                }
            }
            return rings
        }

        /**
         * Same framing as readAbsoluteRings. After the absolute first point, each coordinate is
         * the previous one minus a signed short divided by scale.
         */
        fun readDeltaRings(reader: ByteReader, scale: Float, mapCenter: IntPoint, wideCount: Boolean): Array<FloatArray?>? {
            val ringCount = if (wideCount) reader.unsignedShort else reader.byte.toUByte().toInt()
            if (ringCount <= 0) return null
            val rings = arrayOfNulls<FloatArray>(ringCount)
            val x0 = (mapCenter.x * scale).toInt()
            val y0 = (mapCenter.y * scale).toInt()
            for (i in 0 until ringCount) {
                val vertexCount = reader.int
                if (vertexCount > 0) {
                    val size = coordArraySize(vertexCount, 2)
                    val coords = FloatArray(size)
                    coords[0] = (reader.int - x0) / scale
                    coords[1] = (reader.int - y0) / scale
                    for (j in 2 until size step 2) {
                        val dx = coords[j - 2] - reader.short / scale
                        val dy = coords[j - 1] - reader.short / scale
                        coords[j] = dx
                        coords[j + 1] = dy
                    }
                    rings[i] = coords
                }
            }
            return rings
        }

        /**
         * Each ring is an unsigned-short byte length followed by that many varint bytes. A blob
         * that decodes to no points leaves the ring null.
         */
        fun readCompressedRings(reader: ByteReader, scale: Float, mapCenter: IntPoint, wideCount: Boolean): Array<FloatArray?>? {
            val ringCount = if (wideCount) reader.unsignedShort else reader.byte.toUByte().toInt()
            if (ringCount <= 0) return null
            val rings = arrayOfNulls<FloatArray>(ringCount)
            for (i in 0 until ringCount) {
                val compressedSize = reader.unsignedShort
                val compressed = reader.readBytes(compressedSize)
                val coords = decodeCompressedCoords(compressed, compressedSize, scale, mapCenter)
                if (coords.size / 2 > 0) {
                    rings[i] = coords
                }
            }
            return rings
        }

        /**
         * Produces the building layout of 16 floats per outline point: four vertices of x, y, z
         * and shade, where z alternates between 3 times the unsigned height and 0. The shade
         * depends on |dx| divided by the edge length, so it ranges from 0.8 for an edge along y up
         * to about 0.852 for an edge along x.
         */
        fun readBuildingRings(
            reader: ByteReader,
            scale: Float,
            mapCenter: IntPoint,
            wideCount: Boolean,
            height: Byte
        ): Array<FloatArray?>? {
            val ringCount = if (wideCount) reader.unsignedShort else reader.byte.toUByte().toInt()
            if (ringCount <= 0) return null
            val rings = arrayOfNulls<FloatArray>(ringCount)

            val scaledCenterX = mapCenter.x * scale
            val scaledCenterY = mapCenter.y * scale
            val h = height.toUByte().toFloat()
            val ch = 3.0f * h

            for (i in 0 until ringCount) {
                val pointCount = reader.int
                if (pointCount > 0) {
                    // Stride 16 makes this overflow guard stricter than the one for flat rings.
                    val size = coordArraySize(pointCount, 16)
                    val coords = FloatArray(size)
                    val absX = (reader.int - scaledCenterX) / scale
                    val absY = (reader.int - scaledCenterY) / scale

                    coords[0] = absX
                    coords[1] = absY
                    coords[2] = ch
                    coords[4] = coords[0]
                    coords[5] = coords[1]
                    coords[6] = 0.0f
                    coords[8] = coords[0]
                    coords[9] = coords[1]
                    coords[10] = ch
                    coords[12] = coords[0]
                    coords[13] = coords[1]
                    coords[14] = 0.0f

                    // From the second point on, each point first fills its own four vertices. It
                    // then shades the edge from the previous point: the previous point's trailing
                    // pair at j - 5 and j - 1, and this point's leading pair at j + 3 and j + 7.
                    var j = 16
                    while (j < size) {
                        coords[j] = (reader.int - scaledCenterX) / scale
                        coords[j + 1] = (reader.int - scaledCenterY) / scale
                        coords[j + 2] = ch
                        coords[j + 4] = coords[j]
                        coords[j + 5] = coords[j + 1]
                        coords[j + 6] = 0.0f
                        coords[j + 8] = coords[j]
                        coords[j + 9] = coords[j + 1]
                        coords[j + 10] = ch
                        coords[j + 12] = coords[j]
                        coords[j + 13] = coords[j + 1]
                        coords[j + 14] = 0.0f

                        // Wall shade depends on the direction of the edge
                        val dx = coords[j] - coords[j - 16]
                        val dy = coords[j + 1] - coords[j - 15]
                        val accentAngle = abs(dx / sqrt(dx * dx + dy * dy))
                        val shade = 0.8f + 0.051999986f * accentAngle
                        coords[j - 5] = shade
                        coords[j - 1] = shade
                        coords[j + 3] = shade
                        coords[j + 7] = shade
                        j += 16
                    }

                    // size - 4 is the x of the last point's final vertex, so this is the closing
                    // edge from the last point back to the first. It shades the first point's
                    // leading pair and the last point's trailing pair, which the loop left unset.
                    val fdx = coords[0] - coords[size - 4]
                    val fdy = coords[1] - coords[size - 3]
                    val faceAngle = abs(fdx / sqrt(fdx * fdx + fdy * fdy))
                    val faceShade = 0.8f + 0.051999986f * faceAngle
                    coords[3] = faceShade
                    coords[7] = faceShade
                    coords[size - 5] = faceShade
                    coords[size - 1] = faceShade
                    rings[i] = coords
                }
            }
            return rings
        }

        /**
         * Same output layout as readBuildingRings. Each point after the first is the previous one
         * minus a pair of signed shorts divided by scale, so the delta itself gives the edge
         * direction used for shading.
         */
        fun readPrevBuildingRings(
            reader: ByteReader,
            scale: Float,
            mapCenter: IntPoint,
            wideCount: Boolean,
            height: Byte
        ): Array<FloatArray?>? {
            val ringCount = if (wideCount) reader.unsignedShort else reader.byte.toUByte().toInt()
            if (ringCount <= 0) return null
            val rings = arrayOfNulls<FloatArray>(ringCount)

            val scaledCenterX = mapCenter.x * scale
            val scaledCenterY = mapCenter.y * scale
            val ch = 3.0f * height.toUByte().toFloat()

            for (i in 0 until ringCount) {
                val pointCount = reader.int
                if (pointCount > 0) {
                    val size = coordArraySize(pointCount, 16)
                    val coords = FloatArray(size)
                    val absX = (reader.int - scaledCenterX) / scale
                    val absY = (reader.int - scaledCenterY) / scale

                    coords[0] = absX
                    coords[1] = absY
                    coords[2] = ch
                    coords[4] = coords[0]
                    coords[5] = coords[1]
                    coords[6] = 0.0f
                    coords[8] = coords[0]
                    coords[9] = coords[1]
                    coords[10] = ch
                    coords[12] = coords[0]
                    coords[13] = coords[1]
                    coords[14] = 0.0f

                    // The shade is computed from the delta before the point is placed, and the
                    // previous point's trailing pair is shaded in the same step.
                    for (j in 16 until size step 16) {
                        val dx = -reader.short / scale
                        val dy = -reader.short / scale
                        val accentAngle = abs(dx / sqrt(dx * dx + dy * dy))
                        val shade = 0.8f + 0.051999986f * accentAngle
                        coords[j - 5] = shade
                        coords[j - 1] = shade
                        coords[j] = coords[j - 16] + dx
                        coords[j + 1] = coords[j - 15] + dy
                        coords[j + 2] = ch
                        coords[j + 3] = shade
                        coords[j + 4] = coords[j]
                        coords[j + 5] = coords[j + 1]
                        coords[j + 6] = 0.0f
                        coords[j + 7] = shade
                        coords[j + 8] = coords[j]
                        coords[j + 9] = coords[j + 1]
                        coords[j + 10] = ch
                        coords[j + 12] = coords[j]
                        coords[j + 13] = coords[j + 1]
                        coords[j + 14] = 0.0f
                    }

                    val fdx = coords[0] - coords[size - 4]
                    val fdy = coords[1] - coords[size - 3]
                    val faceAngle = abs(fdx / sqrt(fdx * fdx + fdy * fdy))
                    val faceShade = 0.8f + 0.051999986f * faceAngle
                    coords[3] = faceShade
                    coords[7] = faceShade
                    coords[size - 5] = faceShade
                    coords[size - 1] = faceShade
                    rings[i] = coords
                }
            }
            return rings
        }

        /**
         * Decodes the outline from a varint blob, then expands it into the layout of 16 floats per
         * point with the same shading rules as readBuildingRings.
         */
        fun readCompressedBuildingRings(
            reader: ByteReader,
            scale: Float,
            mapCenter: IntPoint,
            wideCount: Boolean,
            height: Byte
        ): Array<FloatArray?>? {
            val ringCount = if (wideCount) reader.unsignedShort else reader.byte.toUByte().toInt()
            if (ringCount <= 0) return null
            val rings = arrayOfNulls<FloatArray>(ringCount)

            val ch = 3.0f * height.toUByte().toFloat()

            for (i in 0 until ringCount) {
                val compressedSize = reader.unsignedShort
                val compressed = reader.readBytes(compressedSize)
                val absPoints = decodeCompressedCoords(compressed, compressedSize, scale, mapCenter)
                // The point count comes from the decoded data, not from the stream, so
                // coordArraySize is not used here.
                val pointCount = absPoints.size / 2
                val size = pointCount * 16
                if (pointCount > 0) {
                    val coords = FloatArray(size)
                    coords[0] = absPoints[0]
                    coords[1] = absPoints[1]
                    coords[2] = ch
                    coords[4] = coords[0]
                    coords[5] = coords[1]
                    coords[6] = 0.0f
                    coords[8] = coords[0]
                    coords[9] = coords[1]
                    coords[10] = ch
                    coords[12] = coords[0]
                    coords[13] = coords[1]
                    coords[14] = 0.0f

                    var j = 16
                    while (j < size) {
                        // j is the float offset of point j / 16, whose x and y sit at j / 8 in the
                        // flat pair array. At j 32 it reads point 2 from absPoints[4] and
                        // absPoints[5].
                        val ptIdx = j / 8
                        coords[j] = absPoints[ptIdx]
                        coords[j + 1] = absPoints[ptIdx + 1]
                        coords[j + 2] = ch
                        coords[j + 4] = coords[j]
                        coords[j + 5] = coords[j + 1]
                        coords[j + 6] = 0.0f
                        coords[j + 8] = coords[j]
                        coords[j + 9] = coords[j + 1]
                        coords[j + 10] = ch
                        coords[j + 12] = coords[j]
                        coords[j + 13] = coords[j + 1]
                        coords[j + 14] = 0.0f

                        val dx = coords[j] - coords[j - 16]
                        val dy = coords[j + 1] - coords[j - 15]
                        val accentAngle = abs(dx / sqrt(dx * dx + dy * dy))
                        val shade = 0.8f + 0.051999986f * accentAngle
                        coords[j - 5] = shade
                        coords[j - 1] = shade
                        coords[j + 3] = shade
                        coords[j + 7] = shade
                        j += 16
                    }

                    val fdx = coords[0] - coords[size - 4]
                    val fdy = coords[1] - coords[size - 3]
                    val faceAngle = abs(fdx / sqrt(fdx * fdx + fdy * fdy))
                    val faceShade = 0.8f + 0.051999986f * faceAngle
                    coords[3] = faceShade
                    coords[7] = faceShade
                    coords[size - 5] = faceShade
                    coords[size - 1] = faceShade
                    rings[i] = coords
                }
            }
            return rings
        }

        /**
         * Reads an unsigned-short list count, then a type byte per list. The tens digit selects
         * the count width (0 for int, 1 for unsigned short, 2 for unsigned byte), and the units
         * digit selects draw mode 4, 5 or 6, otherwise 0. Type byte 21, for example, means an
         * unsigned-byte count and mode 5. Returns null only when the list count is 0.
         */
        fun readBuildingBorders(reader: ByteReader): Array<GlTriangulation>? {
            val borderCount = reader.unsignedShort
            if (borderCount == 0) return null

            val borders = mutableListOf<GlTriangulation>()

            if (borderCount > 0) {
                for (i in 0 until borderCount) {
                    val typeByte = reader.byte
                    // reader.byte is signed and other tens digits fall to the else branch. Either
                    // way the count becomes 0 and no index data is consumed for that list.
                    val countType = typeByte / 10
                    val drawModeType = typeByte % 10
                    
                    val drawMode = when(drawModeType) {
                        0 -> 4
                        1 -> 5
                        2 -> 6
                        else -> 0
                    }
                    
                    val vertexCount = when(countType) {
                        0 -> reader.int
                        1 -> reader.unsignedShort
                        2 -> reader.byte.toUByte().toInt()
                        else -> 0
                    }

                    if (vertexCount > 0) {
                        val border: GlTriangulation = GlTriangulationFactory.createTriangulation(vertexCount)
                        border.mode = drawMode
                        val indices = border.indices
                        // Building vertices take four entries each
                        if (countType == 2) {
                            for (j in indices.indices) {
                                indices[j] = (reader.byte.toUByte().toInt() * 4).toShort()
                            }
                        } else {
                            for (j in indices.indices) {
                                indices[j] = (reader.short * 4).toShort()
                            }
                        }
                        // Lists with a count of zero are dropped, so the returned array can be
                        // shorter than borderCount, or empty.
                        borders.add(border)
                    }
                }
            }

            return borders.toTypedArray()
        }

        /**
         * Same framing and width rules as readBuildingBorders. The indices are stored as read,
         * because flat vertices are plain x, y pairs.
         */
        fun readBorderIndices(reader: ByteReader): Array<GlTriangulation>? {
            val borderCount = reader.unsignedShort
            if (borderCount == 0) return null

            val borders = mutableListOf<GlTriangulation>()

            if (borderCount > 0) {
                for (i in 0 until borderCount) {
                    val typeByte = reader.byte
                    val countType = typeByte / 10
                    val drawModeType = typeByte % 10
                    
                    val drawMode = when(drawModeType) {
                        0 -> 4
                        1 -> 5
                        2 -> 6
                        else -> 0
                    }
                    
                    val vertexCount = when(countType) {
                        0 -> reader.int
                        1 -> reader.unsignedShort
                        2 -> reader.byte.toUByte().toInt()
                        else -> 0
                    }

                    if (vertexCount > 0) {
                        val border: GlTriangulation = GlTriangulationFactory.createTriangulation(vertexCount)
                        border.mode = drawMode
                        val indices = border.indices
                        if (countType == 2) {
                            for (j in indices.indices) {
                                indices[j] = reader.byte.toUByte().toInt().toShort()
                            }
                        } else {
                            for (j in indices.indices) {
                                indices[j] = reader.short
                            }
                        }
                        borders.add(border)
                    }
                }
            }

            return borders.toTypedArray()
        }

        /**
         * Reads extra points for Combine polygons: an unsigned-short count, then absolute int
         * pairs shifted by the truncated scaled center. A count of zero returns null and reads
         * nothing more.
         */
        fun readFlatCoords(reader: ByteReader, scale: Float, mapCenter: IntPoint): FloatArray? {
            val vertexCount = reader.unsignedShort
            if (vertexCount <= 0) return null
            val x0 = (mapCenter.x * scale).toInt()
            val y0 = (mapCenter.y * scale).toInt()
            val size = vertexCount * 2
            val coords = FloatArray(size)
            for (i in 0 until size step 2) {
                coords[i] = (reader.int - x0) / scale
                coords[i + 1] = (reader.int - y0) / scale
            }
            return coords
        }

        /**
         * Reads an unsigned-short count, then absolute int pairs. Each pair is expanded into the
         * four-vertex building layout with every shade fixed at 1.0, so no edge shading is applied
         * between these points.
         */
        fun readCompressedWalls(reader: ByteReader, scale: Float, mapCenter: IntPoint, height: Byte): FloatArray? {
            val pointCount = reader.unsignedShort
            if (pointCount <= 0) return null
            val scaledCenterX = mapCenter.x * scale
            val scaledCenterY = mapCenter.y * scale
            val ch = height.toUByte().toFloat() * 3.0f
            val size = pointCount * 16
            val coords = FloatArray(size)
            for (i in 0 until size step 16) {
                coords[i] = (reader.int - scaledCenterX) / scale
                coords[i + 1] = (reader.int - scaledCenterY) / scale
                coords[i + 2] = ch
                coords[i + 3] = 1.0f
                coords[i + 4] = coords[i]
                coords[i + 5] = coords[i + 1]
                coords[i + 6] = 0.0f
                coords[i + 7] = 1.0f
                coords[i + 8] = coords[i]
                coords[i + 9] = coords[i + 1]
                coords[i + 10] = ch
                coords[i + 11] = 1.0f
                coords[i + 12] = coords[i]
                coords[i + 13] = coords[i + 1]
                coords[i + 14] = 0.0f
                coords[i + 15] = 1.0f
            }
            return coords
        }

        /**
         * Reads four absolute int points first, then converts each to local floats. The center
         * times scale is subtracted without truncation before dividing by scale, which gives an
         * 8-float ring.
         */
        fun readQuad(reader: ByteReader, scale: Float, mapCenter: IntPoint): FloatArray {
            val p1 = IntPoint(reader.int, reader.int)
            val p2 = IntPoint(reader.int, reader.int)
            val p3 = IntPoint(reader.int, reader.int)
            val p4 = IntPoint(reader.int, reader.int)
            val scaledCenterX = mapCenter.x * scale
            val scaledCenterY = mapCenter.y * scale
            val points = arrayOf(p1, p2, p3, p4)
            val coords = FloatArray(8)
            for (idx in points.indices) {
                val px = points[idx].x
                val py = points[idx].y
                val x = (px - scaledCenterX) / scale
                val y = (py - scaledCenterY) / scale
                coords[idx * 2] = x
                coords[idx * 2 + 1] = y
            }
            return coords
        }

        /**
         * The four corners are read first and then expanded into the 64-float building layout.
         * Edges 0 to 1, 1 to 2 and 2 to 3 are shaded in the loop, and the closing edge 3 to 0
         * after it, as in readBuildingRings.
         */
        fun readWallQuad(reader: ByteReader, scale: Float, mapCenter: IntPoint, height: Byte): FloatArray {
            val p1 = IntPoint(reader.int, reader.int)
            val p2 = IntPoint(reader.int, reader.int)
            val p3 = IntPoint(reader.int, reader.int)
            val p4 = IntPoint(reader.int, reader.int)
            val scaledCenterX = mapCenter.x * scale
            val scaledCenterY = mapCenter.y * scale
            val ch = 3.0f * height.toUByte().toFloat()
            val coords = FloatArray(64)
            val points = arrayOf(p1, p2, p3, p4)

            val f1 = (points[0].x - scaledCenterX) / scale
            val f2 = (points[0].y - scaledCenterY) / scale
            coords[0] = f1
            coords[1] = f2
            coords[2] = ch
            coords[4] = coords[0]
            coords[5] = coords[1]
            coords[6] = 0.0f
            coords[8] = coords[0]
            coords[9] = coords[1]
            coords[10] = ch
            coords[12] = coords[0]
            coords[13] = coords[1]
            coords[14] = 0.0f

            for (idx in 1 until points.size) {
                val wx = (points[idx].x - scaledCenterX) / scale
                val wy = (points[idx].y - scaledCenterY) / scale
                val off = idx * 16
                coords[off] = wx
                coords[off + 1] = wy
                coords[off + 2] = ch
                coords[off + 4] = coords[off]
                coords[off + 5] = coords[off + 1]
                coords[off + 6] = 0.0f
                coords[off + 8] = coords[off]
                coords[off + 9] = coords[off + 1]
                coords[off + 10] = ch
                coords[off + 12] = coords[off]
                coords[off + 13] = coords[off + 1]
                coords[off + 14] = 0.0f

                val dx = coords[off] - coords[off - 16]
                val dy = coords[off + 1] - coords[off - 15]
                val accentAngle = abs(dx / sqrt(dx * dx + dy * dy))
                val shade = 0.8f + 0.051999986f * accentAngle
                coords[off - 5] = shade
                coords[off - 1] = shade
                coords[off + 3] = shade
                coords[off + 7] = shade
            }

            val fdx = coords[0] - coords[coords.size - 4]
            val fdy = coords[1] - coords[coords.size - 3]
            val faceAngle = abs(fdx / sqrt(fdx * fdx + fdy * fdy))
            val faceShade = 0.8f + 0.051999986f * faceAngle
            coords[3] = faceShade
            coords[7] = faceShade
            coords[coords.size - 1 - 4] = faceShade
            coords[coords.size - 1] = faceShade

            return coords
        }

        /**
         * A fan over the quad's four vertices in stream order, matching the 8-float ring from
         * readQuad.
         */
        fun defaultBorder(): GlTriangulation {
            val iTri: GlTriangulation = GlTriangulationFactory.createTriangulation(4)
            iTri.mode = 6
            val indices = iTri.indices
            indices[0] = 0
            indices[1] = 1
            indices[2] = 2
            indices[3] = 3
            return iTri
        }

        /**
         * Index 4k is the first vertex of corner k in the readWallQuad layout, the one at roof
         * height.
         */
        fun defaultRoofBorder(): GlTriangulation {
            val iTri: GlTriangulation = GlTriangulationFactory.createTriangulation(4)
            iTri.mode = 6
            val indices = iTri.indices
            indices[0] = 0
            indices[1] = 4
            indices[2] = 8
            indices[3] = 12
            return iTri
        }

        /**
         * Joins building rings and then the extra walls into one array and builds per-ring index
         * lists. Indices count 4-float vertices, so vertexIndexBase grows by 4 per outline point.
         * At each ring start it equals currentIndex / 4.
         */
        fun buildBuildingData(
            rings: Array<FloatArray?>?,
            flat: FloatArray?,
            mapCenter: IntPoint
        ): BuildingData {
            // The total covers rings and extra walls together, so both fit in one allocation.
            var totalSize = 0
            flat?.let { totalSize += it.size }
            rings?.let { ringArray ->
                for (ring in ringArray) {
                    totalSize += ring?.size ?: 0
                }
            }

            val combinedPoly = FloatArray(totalSize)
            // There is one slot per ring, including null rings, whose slots stay null in both
            // lists.
            val wallIdx = GlIndexData(
                rings?.size ?: 0,
                arrayOfNulls<ShortArray>(rings?.size ?: 0)
            )
            val roofLineIdx = GlIndexData(
                rings?.size ?: 0,
                arrayOfNulls<ShortArray>(rings?.size ?: 0)
            )

            var currentIndex = 0
            var vertexIndexBase = 0
            rings?.let { ringArray ->
                for (r in ringArray.indices) {
                    val ringCoords = ringArray[r]
                    if (ringCoords != null) {
                        ringCoords.copyInto(combinedPoly, currentIndex, 0, ringCoords.size)
                        val vertexCount = ringCoords.size / 16

                        // A ring of n points gives n walls of two triangles, 6 indices each, and n
                        // roof-line segments of 2 indices each.
                        wallIdx.vertices[r] = ShortArray(vertexCount * 6)
                        roofLineIdx.vertices[r] = ShortArray(vertexCount * 2)

                        val wallPtr = wallIdx.vertices[r]!!
                        val roofPtr = roofLineIdx.vertices[r]!!
                        val wallLast = vertexCount - 1

                        // For the wall leaving point j, base + 2 and base + 3 are this point's
                        // trailing top and bottom vertices, and base + 4 and base + 5 are the next
                        // point's leading ones. The triangles (2, 3, 4) and (4, 3, 5) cover the
                        // wall quad, and the roof line joins base and base + 4. A three-point ring
                        // at base 0 gives 2,3,4,4,3,5 then 6,7,8,8,7,9.
                        for (j in 0 until wallLast) {
                            wallPtr[j * 6] = (vertexIndexBase + 2).toShort()
                            wallPtr[j * 6 + 1] = (vertexIndexBase + 3).toShort()
                            wallPtr[j * 6 + 2] = (vertexIndexBase + 4).toShort()
                            wallPtr[j * 6 + 3] = (vertexIndexBase + 4).toShort()
                            wallPtr[j * 6 + 4] = (vertexIndexBase + 3).toShort()
                            wallPtr[j * 6 + 5] = (vertexIndexBase + 5).toShort()
                            roofPtr[j * 2] = vertexIndexBase.toShort()
                            roofPtr[j * 2 + 1] = (vertexIndexBase + 4).toShort()
                            vertexIndexBase += 4
                        }

                        // The last wall closes the ring back to its first vertex
                        wallPtr[wallLast * 6] = (vertexIndexBase + 2).toShort()
                        wallPtr[wallLast * 6 + 1] = (vertexIndexBase + 3).toShort()
                        // currentIndex / 4 is the ring's first vertex, so the closing wall wraps
                        // back to it. In the three-point example this gives 10,11,0,0,11,1 and the
                        // roof segment 8,0. roofPtr[0] holds that first vertex, or for a one-point
                        // ring the value just written.
                        wallPtr[wallLast * 6 + 2] = (currentIndex / 4).toShort()
                        wallPtr[wallLast * 6 + 3] = (currentIndex / 4).toShort()
                        wallPtr[wallLast * 6 + 4] = (vertexIndexBase + 3).toShort()
                        wallPtr[wallLast * 6 + 5] = ((currentIndex / 4) + 1).toShort()
                        roofPtr[wallLast * 2] = vertexIndexBase.toShort()
                        roofPtr[wallLast * 2 + 1] = roofPtr[0]
                        vertexIndexBase += 4
                        currentIndex += ringCoords.size
                    }
                }
            }

            // The bounds use x and y of every ring vertex, with step 4 up to currentIndex. The
            // extra walls are copied afterwards and do not widen them. The +1 on the maxima makes
            // up for truncation.
            var xMin = combinedPoly.min(0, currentIndex, 4).toInt()
            var yMin = combinedPoly.min(1, currentIndex, 4).toInt()
            var xMax = combinedPoly.max(0, currentIndex, 4).toInt() + 1
            var yMax = combinedPoly.max(1, currentIndex, 4).toInt() + 1
            val mbr = BoundingBox(IntPoint(xMin, yMin), IntPoint(xMax, yMax))
            mbr.offset(mapCenter.x, mapCenter.y)

            // The extra walls sit after all ring vertices, and no wall or roof index refers to
            // them.
            flat?.let { flatArray ->
                flatArray.copyInto(combinedPoly, currentIndex, 0, flatArray.size)
            }

            return BuildingData(combinedPoly, mbr, wallIdx, roofLineIdx)
        }

        /**
         * Joins flat rings and extra points into one x, y array and lists the outline edges to
         * draw as vertex-index pairs. An edge is skipped when both ends share a truncated x equal
         * to the shifted box's min or max x, or share a truncated y equal to its min or max y.
         */
        fun buildPolyData(
            rings: Array<FloatArray?>?,
            flat: FloatArray?,
            mapCenter: IntPoint,
            planeMbr: BoundingBox
        ): PolyData {
            var totalSize = 0
            flat?.let { totalSize += it.size }
            rings?.let { ringArray ->
                for (ring in ringArray) {
                    totalSize += ring?.size ?: 0
                }
            }

            val combinedPoly = FloatArray(totalSize)
            val mbr = BoundingBox(planeMbr)
            // Shifting by -mapCenter puts the box in the same local coordinates as the ring
            // points.
            mbr.offset(-mapCenter.x, -mapCenter.y)
            val borderIdcList = mutableListOf<Short>()

            var currentIndex = 0
            rings?.let { ringArray ->
                for (ringCoords in ringArray) {
                    if (ringCoords != null) {
                        ringCoords.copyInto(combinedPoly, currentIndex, 0, ringCoords.size)
                        // idx is the vertex index of the ring's first point, two floats per
                        // vertex, counted across all earlier rings.
                        val idx = currentIndex / 2

                        // Edges lying on the mesh boundary are not added as borders
                        for (i in 2 until ringCoords.size step 2) {
                            // vCount is the vertex index of this ring's point i / 2, and the pair
                            // (vCount, vCount - 1) is the edge from the previous point. In a box
                            // from 0 to 10, the ring (0,0), (0,10), (10,10) drops its first edge
                            // because x 0 lies on min x. It drops its second edge because y 10
                            // lies on max y.
                            val vCount = (currentIndex + i) / 2
                            if (!((ringCoords[i - 2].toInt() == ringCoords[i].toInt() && (ringCoords[i - 2].toInt() == mbr.min.x || ringCoords[i - 2].toInt() == mbr.max.x)) ||
                                  (ringCoords[i - 1].toInt() == ringCoords[i + 1].toInt() && (ringCoords[i - 1].toInt() == mbr.min.y || ringCoords[i - 1].toInt() == mbr.max.y)))) {
                                borderIdcList.add(vCount.toShort())
                                borderIdcList.add((vCount - 1).toShort())
                            }
                        }
                        
                        // Check the loop closure (last to first)
                        if (!((ringCoords[0].toInt() == ringCoords[ringCoords.size - 2].toInt() && (ringCoords[0].toInt() == mbr.min.x || ringCoords[0].toInt() == mbr.max.x)) ||
                              (ringCoords[1].toInt() == ringCoords[ringCoords.size - 1].toInt() && (ringCoords[1].toInt() == mbr.min.y || ringCoords[1].toInt() == mbr.max.y)))) {
                            // The closing edge is tested against the first and last points. In the
                            // example above, x 0 against 10 and y 0 against 10 both differ, so the
                            // pair (0, 2) is added.
                            borderIdcList.add(idx.toShort())
                            borderIdcList.add(((currentIndex + ringCoords.size) / 2 - 1).toShort())
                        }
                        
                        // Advancing by the ring's float count keeps later vertex indices aligned
                        // with their place in combinedPoly.
                        currentIndex += ringCoords.size
                    }
                }
            }

            // The bounds cover ring points only, with step 2, up to currentIndex, and are then
            // moved back to map units.
            val xMin = combinedPoly.min(0, currentIndex, 2).toInt()
            val yMin = combinedPoly.min(1, currentIndex, 2).toInt()
            val xMax = combinedPoly.max(0, currentIndex, 2).toInt() + 1
            val yMax = combinedPoly.max(1, currentIndex, 2).toInt() + 1
            val finalMbr = BoundingBox(IntPoint(xMin, yMin), IntPoint(xMax, yMax))
            finalMbr.offset(mapCenter.x, mapCenter.y)

            // Extra points go after all ring data, and no border pair refers to them.
            flat?.let { flatArray ->
                flatArray.copyInto(combinedPoly, currentIndex, 0, flatArray.size)
            }

            return PolyData(combinedPoly, finalMbr, borderIdcList.toShortArray())
        }

    }
}
