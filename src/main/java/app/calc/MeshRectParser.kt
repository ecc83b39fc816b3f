/*
 * Parses a version-1 parking tile into a TrafficStateHolder whose areaStates map holds one
 * AreaState per floor record. Each floor record carries a list of ParkingLayout layers and a list
 * of text labels. A layer either collects plain geometry, converted to render data with a bounding
 * rectangle, or, for parking-area layers, collects area and building polygons that are grouped
 * afterwards. Reading is strictly sequential on one ByteReader, so every field must be consumed in
 * order for the next record to line up.
 */
package app.calc

import app.download2.ByteReader
import app.geometry.TileGeometryDecoder
import app.glrender.BuildingObject
import app.glrender.MapObject
import app.glrender.PolygonObject
import app.glrender.PolylineObject
import app.bradavex.TrafficStateHolder
import app.geom.BoundingBox
import app.geom.IntPoint
import map.layer.ShapeType
import map.symbol.SymbolType
import alrolin.LayerObjectConverter
import alrolin.MeshLayerBuilder
import alrolin.MeshTextDecoder
import parking2.ParkingLayout
import parking2.ParkingLayout.ParkingAreaBuildingInfo
import parking2.ParkingLayout.ParkingAreaPolygonInfo
import parking2.SortKey
import app.route.model2.ParkingLotAreaType

@ExperimentalUnsignedTypes
class MeshRectParser(private val scale: Float, private val mapCoverage: BoundingBox)
{
    private val mapCenter = IntPoint(mapCoverage.centerX(), mapCoverage.centerY())

    /**
     * gridKey is copied into every AreaState. Null data or a version other than 1 yields a holder
     * with an empty map. Records are keyed by floor in a LinkedHashMap, so a repeated floor
     * replaces the earlier AreaState but keeps its first position in iteration order.
     */
    fun parseRects(gridKey: Int, data: ByteArray?): TrafficStateHolder{
        val agg = TrafficStateHolder()
        val floors = linkedMapOf<Int, TrafficStateHolder.AreaState>()

        if (data != null)
        {
            val reader = ByteReader(data)
            val version = reader.readInt() // [version 4b long]
            if (version == 1)
            {
                val meshCount = reader.readInt() // [mesh count 4b long]
                for (i in 0 until meshCount)
                {
                    val floor = reader.readInt() // current priority/floor
                    val mlb = TrafficStateHolder.AreaState()
                    mlb.areaKey = gridKey
                    mlb.priority = floor
                    val layers = arrayListOf<ParkingLayout>()
                    // parse area parking lot layer list
                    reader.skip(4)
                    val layerCount = reader.readInt() // [layer count 4b long]
                    // A layer holds an id int, 4 skipped bytes and an item count int, then items
                    // made of a type byte, a size int and, for known types, a short count plus
                    // records.
                    for (j in 0 until layerCount)
                    {
                        val layer = ParkingLayout()
                        layer.index = reader.readInt() // [id 4b long]
                        layer.floor = floor // copy floor
                        val areas = arrayListOf<ParkingAreaPolygonInfo>()
                        val buildings =  arrayListOf<ParkingAreaBuildingInfo>()
                        reader.skip(4)
                        val itemCount = reader.readInt() // [shape count 4b long]
                        if (itemCount > 0) {
                            val objs = arrayListOf<MapObject>() // collect objects
                            // The decoder gets the full map coverage as its bounds, whereas
                            // loadMeshLayers passes each mesh's own box.
                            val decoder = TileGeometryDecoder(scale, mapCenter, mapCoverage)
                            for (j in 0 until itemCount) {
                                val shapeType = ShapeType.fromId(reader.readByte().toInt()) // [shape id 1b byte]
                                val shapeSize = reader.readInt() // [shape size 4b long]
                                if (shapeType == ShapeType.Unknown) {
                                    reader.skip(shapeSize)
                                } else
                                {
                                    // Status is overwritten by every known shape, so the last
                                    // known shape in the layer decides it. That final status is
                                    // also what the bounds step below switches on.
                                    layer.status = shapeType.getLayerType()
                                    val geometryCount = reader.readShort() // [shape item count 2b short]
                                    // Non-parking layers store bare geometries. Parking-area
                                    // records instead carry an area-type int before each polygon
                                    // and a length-prefixed id string after it.
                                    if (layer.status != SymbolType.PARKING_AREA)
                                    {
                                        for (k in 0 until geometryCount)
                                        {
                                            objs.add(decoder.readGeometry(shapeType, reader))
                                        }
                                    }
                                    else if (shapeType == ShapeType.ParkingAreaPolygon)
                                    {
                                        for (k in 0 until geometryCount)
                                        {
                                            val type = ParkingLotAreaType.fromId(reader.readInt())
                                            val poly = decoder.readGeometry(shapeType, reader) as PolygonObject
                                            // The length byte is read first and used as the string
                                            // length: a length byte of 5 is followed by five bytes
                                            // of id.
                                            val id = reader.readString(reader.readByte().toInt())
                                            areas.add(ParkingAreaPolygonInfo(id, type, poly))
                                        }
                                    }
                                    else if (shapeType == ShapeType.ParkingAreaBuildingPolygon)
                                    {
                                        for (k in 0 until geometryCount)
                                        {
                                            val type = ParkingLotAreaType.fromId(reader.readInt())
                                            val poly = decoder.readGeometry(shapeType, reader) as BuildingObject
                                            val id = reader.readString(reader.readByte().toInt())
                                            buildings.add(ParkingAreaBuildingInfo(id, type, poly))
                                        }
                                    }
                                }
                            }
                            // rebuild bounding box of shapes
                            if (objs.isNotEmpty())
                            {
                                // The box starts inverted so the first union takes that object's
                                // bounds as both corners.
                                val shapeBounds = BoundingBox(
                                    IntPoint(Int.MAX_VALUE, Int.MAX_VALUE),
                                    IntPoint(Int.MIN_VALUE, Int.MIN_VALUE)
                                )
                                // The switch is on the layer's final status, not on each object's
                                // own shape, so an object whose class doesn't match that status
                                // adds nothing to the bounds.
                                objs.forEach { obj ->
                                    when (layer.status)
                                    {
                                        SymbolType.LINE -> {
                                            (obj as? PolylineObject)?.bounds?.let {
                                                shapeBounds.union(
                                                    it
                                                )
                                            }
                                        }
                                        SymbolType.POLYGON -> {
                                            (obj as? PolygonObject)?.bounds?.let {
                                                shapeBounds.union(
                                                    it
                                                )
                                            }
                                        }
                                        SymbolType.BUILDING -> {
                                            (obj as? BuildingObject)?.bounds?.let {
                                                shapeBounds.union(
                                                    it
                                                )
                                            }
                                        }
                                        else -> {}
                                    }

                                }
                                // convert objects to render data
                                LayerObjectConverter.convertLayerObjects(objs, layer)

                                // Corners are set from the union of the matching objects' bounds,
                                // after the objects have been converted into the layer.
                                MeshLayerBuilder.MeshUtils.setRectCorners(
                                    layer.points,
                                    shapeBounds.min.x.toFloat(),
                                    shapeBounds.min.y.toFloat(),
                                    shapeBounds.max.x.toFloat(),
                                    shapeBounds.max.y.toFloat()
                                )
                            }
                            // Areas and buildings are attached and grouped only when the layer's
                            // final status is PARKING_AREA and it had at least one item.
                            if (layer.status == SymbolType.PARKING_AREA)
                            {
                                layer.areas = areas
                                layer.buildings = buildings
                                layer.buildGroups()
                            }
                        }
                        // A layer is added even when its item count is zero, carrying only its
                        // index and floor.
                        layers.add(layer)
                    }
                    mlb.listeners = layers

                    // parse texts
                    val initialOverlays = Pair(arrayListOf<SortKey>(), arrayListOf<SortKey>())
                    val decoder = MeshTextDecoder(scale, mapCenter, mapCoverage, floor)
                    // textSize is read only to move past the field and does not bound the text
                    // block. The decoder consumes the labels one at a time.
                    val textSize = reader.readInt() // [the size of Text data 4b long]
                    val textCount = reader.readInt() // [the count of Texts 4b long]
                    for (j in 0 until textCount)
                    {
                        val text = decoder.decodeTextLabels(reader)
                        initialOverlays.first.add(text)
                    }
                    mlb.hiddenOverlays = initialOverlays.first
                    mlb.visibleOverlays = initialOverlays.second
                    floors[floor] = mlb
                }
            }
        }
        // The map is assigned even when nothing was parsed, so callers always get one; it is empty
        // for null or unsupported data.
        agg.areaStates = floors
        return agg
    }
}
