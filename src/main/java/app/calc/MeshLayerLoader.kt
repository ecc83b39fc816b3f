/*
 * Decodes a version-1 binary mesh tile into a TrafficOverlayEmpty group holding one ParkingArea
 * per drawable layer entry. loadMeshLayers walks the entry table with one ByteReader and gives
 * each entry body its own reader at the body's start. A coroutine launched per entry fills its
 * ParkingArea, and runBlocking returns only after those coroutines finish, so the group is
 * complete when returned. Geometry decoders receive the map centre fixed at construction and the
 * mesh's own bounds.
 */
package app.calc

import app.dispatch.DispatcherPools
import app.download2.ByteReader
import app.error2.ErrorDetails
import app.geometry.TileGeometryDecoder
import app.glrender.BuildingObject
import app.glrender.MapObject
import app.glrender.PolygonObject
import app.glrender.PolylineObject
import app.bradavex.TrafficOverlayEmpty
import app.geom.BoundingBox
import app.geom.IntPoint
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import map.layer.ShapeType
import map.symbol.SymbolType
import alrolin.MeshLayerBuilder
import parking2.ParkingArea

@ExperimentalUnsignedTypes
class MeshLayerLoader(
    private val scale: Float,
    mapCoverage: BoundingBox,
)
{
    /**
     * Centre of the whole map coverage, passed to every geometry decoder this loader creates, so
     * all meshes from one loader share this reference point.
     */
    private val mapCenter = IntPoint(mapCoverage.centerX(), mapCoverage.centerY())

    /**
     * Builds the group for one mesh from a version int, an entry count int, then per entry a type
     * byte, a body length int and the body. Null data marks the group with error C200, otherwise
     * the caller's Error is kept. For null or empty data, a version other than 1 or a non-positive
     * count, the group is returned without segments being assigned.
     */
    fun loadMeshLayers(
        flagged: Boolean,
        meshMbr: BoundingBox,
        data: ByteArray?,
        Error: ErrorDetails?,
        immediate: Boolean = false
    ): TrafficOverlayEmpty
    {
        val group = TrafficOverlayEmpty()
        group.boundary = meshMbr
        group.source = if (data == null) ErrorDetails("C200") else Error
        group.isEnabled = true

        if ((data != null) && (data.isNotEmpty()))
        {
            val reader = ByteReader(data)
            val version = reader.readInt()
            if (version == 1)
            {
                val count = reader.readInt();
                if (count > 0)
                {
                    // Every child launched below runs inside this scope, and runBlocking returns
                    // only after all of them complete. Each child reads from its own reader, so
                    // none depends on where the main reader has moved.
                    runBlocking(DispatcherPools.IoDispatchers.singleThreadDispatcher)
                    {
                        val parser = MeshLayerBuilder(scale, mapCenter, meshMbr)
                        val segs = arrayListOf<ParkingArea>()
                        // The list is attached before any child fills it. ParkingAreas are added
                        // in entry order before their coroutines start, so list order matches the
                        // data even though contents are filled later.
                        group.segments = segs
                        for (i in 0 until count)
                        {
                            val type = SymbolType.fromId(reader.readByte().toInt())
                            // pos is the body's byte length, not an offset. If the body starts at
                            // position 13 and pos is 40, the main reader jumps to 53, the next
                            // entry's type byte.
                            val pos = reader.readInt()
                            // separate reader for the layer body; the main reader skips past it
                            val skip = ByteReader(reader.data).also { it.position = reader.position }
                            reader.skip(pos)
                            when (type)
                            {
                                SymbolType.POLYGON,
                                SymbolType.BUILDING,
                                SymbolType.GROUND_SYMBOL,
                                SymbolType.LINE  ->
                                {
                                    val mesh = ParkingArea().also { segs.add(it) }
                                    this.launch()
                                    {
                                        mesh.status = type
                                        mesh.flagged = immediate
                                        mesh.id = skip.readInt()
                                        // The body holds an id int and a shape count byte, then
                                        // per shape a type byte, a size int and, for known types,
                                        // a short geometry count followed by the geometries.
                                        val shapeCount = skip.readByte()
                                        if (shapeCount > 0)
                                        {
                                            val objs = arrayListOf<MapObject>()
                                            val decoder = TileGeometryDecoder(parser.scale, parser.mapCenter, parser.meshMbr)
                                            for (j in 0 until shapeCount) {
                                                val shapeType = ShapeType.fromId(skip.readByte().toInt())
                                                val size = skip.readInt()
                                                // Size is used only to step over unknown shapes.
                                                // Known shapes are consumed by decoding their
                                                // geometries, so the decoded length must equal size
                                                // for the next shape to line up.
                                                if (shapeType == ShapeType.Unknown) {
                                                    skip.skip(size)
                                                } else {
                                                    val geometryCount = skip.readShort()
                                                    for (k in 0 until geometryCount) {
                                                        objs.add(decoder.readGeometry(shapeType, skip))
                                                    }
                                                }
                                            }
                                            if (objs.isNotEmpty()) {
                                                // The box starts inverted, with min at Int.MAX_VALUE
                                                // and max at Int.MIN_VALUE, so the first union sets
                                                // both corners to that object's bounds.
                                                val shapeBounds = BoundingBox(
                                                    IntPoint(Int.MAX_VALUE, Int.MAX_VALUE),
                                                    IntPoint(Int.MIN_VALUE, Int.MIN_VALUE)
                                                )
                                                // An object adds to the bounds only if its class
                                                // matches the layer type. GROUND_SYMBOL falls to the
                                                // else branch and adds none.
                                                when (type) {
                                                    SymbolType.LINE    -> {
                                                        objs.forEach { obj ->
                                                            (obj as? PolylineObject)?.bounds?.let {
                                                                shapeBounds.union(
                                                                    it
                                                                )
                                                            }
                                                        }
                                                    }
                                                    SymbolType.POLYGON -> {
                                                        objs.forEach { obj ->
                                                            (obj as? PolygonObject)?.bounds?.let {
                                                                shapeBounds.union(
                                                                    it
                                                                )
                                                            }
                                                        }
                                                    }
                                                    SymbolType.BUILDING -> {
                                                        objs.forEach { obj ->
                                                            (obj as? BuildingObject)?.bounds?.let {
                                                                shapeBounds.union(
                                                                    it
                                                                )
                                                            }
                                                        }
                                                    }
                                                    else               -> {}
                                                }
                                                // Objects are converted into mesh data first; then
                                                // the mesh's corner points are set from the unioned
                                                // bounds.
                                                MeshLayerBuilder.MeshUtils.buildObjects(objs, mesh)
                                                MeshLayerBuilder.MeshUtils.setRectCorners(
                                                    mesh.points,
                                                    shapeBounds.min.x.toFloat(),
                                                    shapeBounds.min.y.toFloat(),
                                                    shapeBounds.max.x.toFloat(),
                                                    shapeBounds.max.y.toFloat()
                                                )
                                            }
                                        }
                                    }
                                }
                                else                             ->
                                {
                                    // Other symbol types produce no ParkingArea. The main reader
                                    // has already skipped their body, so the next entry still
                                    // lines up.
                                    continue
                                }
                            }

                        }
                    }
                }
            }
        }

        return group
    }
}
