package alrolin

import app.glrender.ParkingAreaGroup
import com.brisavik.knsdk.map.knmaploader.knmapmesh.knmaplayer.knmapobject.KNMapLayerObjectPolygon
import app.buffers.MeshBuilder

@ExperimentalUnsignedTypes
object MeshLayerFactory {

    /**
     * Builds one Area per polygon sub-layer and hands the list to setAreas.
     */
    fun createLayer(objects: List<KNMapLayerObjectPolygon>, type: Int): ParkingAreaGroup {
        val layer = ParkingAreaGroup()
        layer.type = type
        val layers = MeshBuilder.meshBuilder().buildPolygonLayers((objects))
        val list = ArrayList<ParkingAreaGroup.Area>()
        for (subLayer in layers.subLayers) {
            val pa = ParkingAreaGroup.Area()
            pa.outline = subLayer.vertices
            pa.holes = subLayer.lineLengths
            pa.labelData = subLayer.planeIdcs
            pa.iconData = subLayer.lineIdcs
            // Drawn from the shared counter, so these "_91" to "_96" names never reuse an id given
            // to area media.
            val ids = MeshLayerBuilder.MeshUtils.nextId()
            pa.name = "${ids}_91"
            pa.id = "${ids}_94"
            pa.category = "${ids}_95"
            pa.description = "${ids}_96"
            list.add(pa)
        }
        layer.setAreas(list)
        return layer
    }
}
