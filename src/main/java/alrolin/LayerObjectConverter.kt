package alrolin

import app.buffers.MeshBuilder
import com.brisavik.knsdk.map.knmaploader.knmapmesh.knmaplayer.knmapobject.KNMapLayerObjectBuilding
import com.brisavik.knsdk.map.knmaploader.knmapmesh.knmaplayer.knmapobject.KNMapLayerObjectPolygon
import com.brisavik.knsdk.map.knmaploader.knmapmesh.knmaplayer.knmapobject.KNMapLayerObjectPolyline
import map.symbol.SymbolType
import parking2.ParkingArea
import parking2.ParkingLayout

object LayerObjectConverter {

    // 객체 변환
    @JvmStatic
    fun convertLayerObjects(objects: ArrayList<*>, layer: ParkingLayout?) {
        // A null layer throws here. LINE, POLYGON and BUILDING replace the area list with one
        // entry per built sub-layer, and other types keep the raw objects.
        when (layer!!.type) {
            SymbolType.LINE -> {
                val lineLayers = MeshBuilder.MeshBuilderHolder.getInstance()
                    .buildLineLayers(objects.toList() as List<KNMapLayerObjectPolyline>)
                val layerList = ArrayList<ParkingArea.AreaMedia>()
                for (subLayer in lineLayers.subLayers) {
                    // This shadows the parameter only inside the loop, so setAreaList below still
                    // targets the parameter.
                    val layer = ParkingArea.AreaMedia()
                    layer.setData(subLayer.vertices)
                    layer.setImage(subLayer.lineLengths)
                    layer.setIcon(subLayer.lineIdcs)
                    MeshLayerBuilder.vtxByteBuffer
                    // Each sub-layer takes its own id, and the suffix tells apart the names set
                    // under that id.
                    val id = MeshLayerBuilder.MeshUtils.nextId()
                    layer.setTitle(id + "_50")
                    layer.setSubtitle(id + "_52")
                    layer.setLabel(id + "_53")
                    layerList.add(layer)
                }
                // With no sub-layers this sets an empty list, never null.
                layer.setAreaList(layerList)
            }
            SymbolType.POLYGON -> {
                val polygonLayers = MeshBuilder.MeshBuilderHolder.getInstance()
                    .buildPolygonLayers(objects.toList() as List<KNMapLayerObjectPolygon>)
                val layerList = ArrayList<ParkingArea.AreaMedia>()
                for (subLayer in polygonLayers.subLayers) {
                    val layer = ParkingArea.AreaMedia()
                    layer.setData(subLayer.vertices)
                    layer.setImage(subLayer.lineLengths)
                    layer.setThumbnail(subLayer.planeIdcs)
                    layer.setIcon(subLayer.lineIdcs)
                    MeshLayerBuilder.vtxByteBuffer
                    val id = MeshLayerBuilder.MeshUtils.nextId()
                    layer.setTitle(id + "_51")
                    layer.setSubtitle(id + "_54")
                    layer.setSummary(id + "_55")
                    layer.setLabel(id + "_56")
                    layerList.add(layer)
                }
                layer.setAreaList(layerList)
            }
            SymbolType.BUILDING -> {
                // The building builder receives the layer's wall flag, unlike the line and polygon
                // builders.
                val walls = layer!!.hasWalls()
                val buildingLayers = MeshBuilder.MeshBuilderHolder.getInstance()
                    .buildBuildingLayers(objects.toList() as List<KNMapLayerObjectBuilding>, walls)
                val layerList = ArrayList<ParkingArea.AreaMedia>()
                for (subLayer in buildingLayers.subLayers) {
                    val layer = ParkingArea.AreaMedia()
                    layer.setData(subLayer.vertices)
                    layer.setThumbnail(subLayer.planeIdcs)
                    layer.setIcon(subLayer.lineIdcs)
                    layer.setLogo(subLayer.wallIdcs)
                    MeshLayerBuilder.vtxByteBuffer
                    val id = MeshLayerBuilder.MeshUtils.nextId()
                    layer.setTitle(id + "_60")
                    layer.setSummary(id + "_65")
                    layer.setLabel(id + "_67")
                    layer.setNote(id + "_66")
                    layerList.add(layer)
                }
                layer.setAreaList(layerList)
            }
            else -> layer.setLayerObjects(objects.toList())
        }
    }
}
