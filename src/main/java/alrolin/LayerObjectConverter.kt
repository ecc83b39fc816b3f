/*
 * Turns a list of map objects into mesh sub-layer records and attaches them to a ParkingLayout,
 * choosing the conversion by the layout's status. For LINE, POLYGON and BUILDING, the objects go
 * to the MeshBuilder singleton. Each resulting sub-layer's vertex and index buffers are wrapped in
 * an AreaMedia, which gets identifier strings made from a fresh id plus fixed suffixes. The list
 * of records becomes the layout's children. Any other status stores the objects unchanged as the
 * layout's points.
 */
package alrolin

import app.buffers.MeshBuilder
import app.glrender.BuildingObject as KNMapLayerObjectBuilding
import app.glrender.PolygonObject as KNMapLayerObjectPolygon
import app.glrender.PolylineObject as KNMapLayerObjectPolyline
import app.geom.FloatPoint
import map.symbol.SymbolType
import parking2.ParkingArea
import parking2.ParkingLayout

object LayerObjectConverter {

    // 객체 변환
    @JvmStatic
    fun convertLayerObjects(objects: ArrayList<*>, layer: ParkingLayout?) {
        // The layout must not be null: layer!! throws a NullPointerException before any branch
        // runs, and it smart-casts layer so the later uses need no check.
        when (layer!!.status) {
            SymbolType.LINE -> {
                // The cast does not check elements, so for LINE the objects are expected to be
                // polylines; each sub-layer's vertices, line lengths and line indices land in
                // data, image and icon.
                val lineLayers = MeshBuilder.getInstance()
                    .buildLineLayers(objects.toList() as List<KNMapLayerObjectPolyline>)
                val layerList = ArrayList<ParkingArea.AreaMedia>()
                for (subLayer in lineLayers.subLayers) {
                    // This local layer shadows the parameter only inside the loop, so the children
                    // assignment after the loop targets the layout, not the last record.
                    val layer = ParkingArea.AreaMedia()
                    layer.data = subLayer.vertices
                    layer.image = subLayer.lineLengths
                    layer.icon = subLayer.lineIdcs
                    MeshLayerBuilder.vtxByteBuffer
                    // Each sub-layer draws its own id, so one record's strings share a prefix and
                    // differ only by suffix; two sub-layers give two distinct prefixes.
                    val id = MeshLayerBuilder.MeshUtils.nextId()
                    layer.title = id + "_50"
                    layer.subtitle = id + "_52"
                    layer.label = id + "_53"
                    layerList.add(layer)
                }
                layer.children = layerList
            }
            // Polygon sub-layers fill the same fields as lines, plus their plane indices in
            // thumbnail.
            SymbolType.POLYGON -> {
                val polygonLayers = MeshBuilder.getInstance()
                    .buildPolygonLayers(objects.toList() as List<KNMapLayerObjectPolygon>)
                val layerList = ArrayList<ParkingArea.AreaMedia>()
                for (subLayer in polygonLayers.subLayers) {
                    val layer = ParkingArea.AreaMedia()
                    layer.data = subLayer.vertices
                    layer.image = subLayer.lineLengths
                    layer.thumbnail = subLayer.planeIdcs
                    layer.icon = subLayer.lineIdcs
                    MeshLayerBuilder.vtxByteBuffer
                    val id = MeshLayerBuilder.MeshUtils.nextId()
                    layer.title = id + "_51"
                    layer.subtitle = id + "_54"
                    layer.summary = id + "_55"
                    layer.label = id + "_56"
                    layerList.add(layer)
                }
                layer.children = layerList
            }
            SymbolType.BUILDING -> {
                // The layout's wall flag is passed to buildBuildingLayers; building records carry
                // wall indices in logo and, unlike the other two kinds, no line lengths in image.
                val walls = layer!!.hasWalls()
                val buildingLayers = MeshBuilder.getInstance()
                    .buildBuildingLayers(objects.toList() as List<KNMapLayerObjectBuilding>, walls)
                val layerList = ArrayList<ParkingArea.AreaMedia>()
                for (subLayer in buildingLayers.subLayers) {
                    val layer = ParkingArea.AreaMedia()
                    layer.data = subLayer.vertices
                    layer.thumbnail = subLayer.planeIdcs
                    layer.icon = subLayer.lineIdcs
                    layer.logo = subLayer.wallIdcs
                    MeshLayerBuilder.vtxByteBuffer
                    val id = MeshLayerBuilder.MeshUtils.nextId()
                    layer.title = id + "_60"
                    layer.summary = id + "_65"
                    layer.label = id + "_67"
                    layer.note = id + "_66"
                    layerList.add(layer)
                }
                layer.children = layerList
            }
            else -> layer.points = objects.toList() as List<FloatPoint>
        }
    }
}
