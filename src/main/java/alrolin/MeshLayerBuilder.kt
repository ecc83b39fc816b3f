/*
 * Turns parsed map objects into mesh media records attached to a ParkingArea, picking a line,
 * polygon or building path from the area's status. Each path asks the MeshBuilder singleton for
 * layers and then builds one AreaMedia per sub-layer. For line and polygon areas whose id starts
 * with '5', polyline vertices are packed into one of two companion ByteBuffer pairs shared by
 * every call. Each record gets an id from one shared AtomicLong counter, with fixed suffixes per
 * field. Any other status stores the objects as plain points.
 */
package alrolin

import app.dispatch.DispatcherPools.BackgroundDispatchers
import app.glrender.BuildingObject as KNMapLayerObjectBuilding
import app.glrender.PolygonObject as KNMapLayerObjectPolygon
import app.glrender.PolylineObject as KNMapLayerObjectPolyline
import app.geom.BoundingBox
import app.geom.FloatPoint
import app.geom.IntPoint
import map.symbol.SymbolType
import parking2.ParkingArea
import app.buffers.MeshBuilder
import polyline.fillLineBuffers
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.atomic.AtomicLong

@ExperimentalUnsignedTypes
class MeshLayerBuilder(val scale: Float, val mapCenter: IntPoint, val meshMbr: BoundingBox) {
    /**
     * A nested object, yet it reads the enclosing class's companion buffers and counter, so all
     * MeshUtils callers share that state.
     */
    object MeshUtils {
        /**
         * getAndIncrement returns the old value, so the first id is "0", then "1", and so on.
         * Concurrent callers still get distinct ids, and MeshLayerFactory draws from this same
         * counter.
         */
        fun nextId() = idCounter.getAndIncrement().toString()

        /**
         * Writes the corners in place, in the order (minX,minY), (maxX,minY), (maxX,maxY),
         * (minX,maxY). For example, min (0,0) and max (2,1) give (0,0), (2,0), (2,1), (0,1). The
         * list needs at least four points, or indexing throws.
         */
        fun setRectCorners(rectWise: List<FloatPoint>, minX: Float, minY: Float, maxX: Float, maxY: Float) {
            rectWise[0].x = minX; rectWise[0].y = minY; rectWise[1].x = maxX; rectWise[1].y = minY
            rectWise[2].x = maxX; rectWise[2].y = maxY; rectWise[3].x = minX; rectWise[3].y = maxY
        }

        /**
         * The element casts below are unchecked, so a list of the wrong element type fails only
         * when an element is read. Each branch replaces the area's previous children or points
         * rather than appending.
         */
        @ExperimentalUnsignedTypes
        fun buildObjects(objects: ArrayList<*>, parkingArea: ParkingArea) {
            when (parkingArea.status) {
                SymbolType.LINE -> {
                    val layerObjects = objects.toList() as List<KNMapLayerObjectPolyline>
                    val layers = MeshBuilder.getInstance().buildLineLayers(layerObjects)
                    val areaMedia  = ArrayList<ParkingArea.AreaMedia>()

                    // Records keep the sub-layer order returned by buildLineLayers.
                    for (subLayer in layers.subLayers) {
                        val media = ParkingArea.AreaMedia()
                        media.data = subLayer.vertices
                        media.image = subLayer.lineLengths
                        media.icon = subLayer.lineIdcs

                        // Line buffers are only filled for areas whose id starts with '5'
                        try {
                            // An id of 512 gives '5' and enters the branch, while 45 gives '4' and
                            // a negative id gives '-'. An empty string gives null and skips it.
                            val ch: Char? = parkingArea.id.toString().toCharArray().firstOrNull()
                            if (ch == '5') {
                                // Packs into vtxByteBuffer and lineByteBuffer; the pair's first
                                // element becomes preview and the second becomes banner.
                                val polyLineBufPair = fillLineBuffers(MeshBuilder.getInstance().variant, BackgroundDispatchers.outboundDispatcher,
                                    subLayer.polyLineVertices, vtxByteBuffer, lineByteBuffer) { _, _ -> }
                                // After packing, the vertices are reachable only through the
                                // filled buffers.
                                subLayer.polyLineVertices.clear()

                                media.banner = polyLineBufPair.second
                                media.preview = polyLineBufPair.first
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            throw e
                        }

                        // One id serves all fields of a record; id 7 gives "7_10", "7_12" and
                        // "7_13".
                        val ids = nextId()
                        media.title = "${ids}_10"
                        media.subtitle = "${ids}_12"
                        media.label = "${ids}_13"

                        areaMedia.add(media)
                    }

                    parkingArea.children = areaMedia
                }

                // Works like the line branch, but also fills thumbnail from planeIdcs and packs
                // into the separate poly buffer pair, so line and polygon builds never share
                // buffers.
                SymbolType.POLYGON  -> {
                    val layerObjects = objects.toList() as List<KNMapLayerObjectPolygon>
                    val layers = MeshBuilder.getInstance().buildPolygonLayers(layerObjects)
                    val areaMedia = ArrayList<ParkingArea.AreaMedia>()

                    for (subLayer in layers.subLayers) {
                        val media = ParkingArea.AreaMedia().apply {
                            data = subLayer.vertices
                            image = subLayer.lineLengths
                            thumbnail = subLayer.planeIdcs
                            icon = subLayer.lineIdcs
                        }

                        try {
                            val ch: Char? = parkingArea.id.toString().toCharArray().firstOrNull()
                            if (ch == '5') {
                                val polyLineBufPair = fillLineBuffers(MeshBuilder.getInstance().variant, BackgroundDispatchers.outboundDispatcher,
                                    subLayer.polyLineVertices, vtxPolyByteBuffer, linePolyByteBuffer) { _, _ -> }
                                subLayer.polyLineVertices.clear()

                                media.banner = polyLineBufPair.second
                                media.preview = polyLineBufPair.first
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            throw e
                        }

                        // The suffixes differ from the line branch, and only this branch sets
                        // summary here.
                        val ids = nextId()
                        media.title = "${ids}_11"
                        media.subtitle = "${ids}_14"
                        media.summary = "${ids}_15"
                        media.label = "${ids}_16"

                        areaMedia.add(media)
                    }

                    parkingArea.children = areaMedia
                }

                // No polyline packing happens here; isBuildingEnabled is passed to the builder,
                // and wall indices go into logo.
                SymbolType.BUILDING -> {
                    val layerObjects = objects.toList() as List<KNMapLayerObjectBuilding>
                    val vertexTexture = parkingArea.isBuildingEnabled
                    val layers = MeshBuilder.getInstance().buildBuildingLayers(layerObjects, vertexTexture)
                    val areaMedia  = ArrayList<ParkingArea.AreaMedia>()

                    for (subLayer in layers.subLayers) {
                        val media = ParkingArea.AreaMedia()
                        media.data = subLayer.vertices
                        media.thumbnail = subLayer.planeIdcs
                        media.icon = subLayer.lineIdcs
                        media.logo = subLayer.wallIdcs

                        // With id 7, this gives "7_20", "7_25", "7_27" and "7_26".
                        val ids = nextId()
                        media.title = "${ids}_20"
                        media.summary = "${ids}_25"
                        media.label = "${ids}_27"
                        media.note = "${ids}_26"

                        areaMedia.add(media)
                    }

                    parkingArea.children = areaMedia
                }

                else -> {
                    // Any status other than LINE, POLYGON or BUILDING skips mesh building and
                    // stores a copy of the objects as points.
                    parkingArea.points = objects.toList() as List<FloatPoint>
                }
            }
        }
    }

    /**
     * Four heap buffers of 262140 bytes each, in native byte order. The line branch uses vtx/line
     * and the polygon branch uses vtxPoly/linePoly.
     */
    companion object {
        val lineByteBuffer = ByteBuffer.allocate(262140).order(ByteOrder.nativeOrder())
        val vtxByteBuffer = ByteBuffer.allocate(262140).order(ByteOrder.nativeOrder())
        val vtxPolyByteBuffer = ByteBuffer.allocate(262140).order(ByteOrder.nativeOrder())
        val linePolyByteBuffer = ByteBuffer.allocate(262140).order(ByteOrder.nativeOrder())

        /**
         * Starts at 0 and is never reset in this code.
         */
        val idCounter: AtomicLong = AtomicLong()
    }
}
