/*
 * Builds a ParkingAreaGroup of the given type from polygon objects by running MeshBuilder's
 * polygon build and mapping each sub-layer's vertices, line lengths, plane indices and line
 * indices onto a new ParkingArea's outline, holes, label data and icon data.
 */
package alrolin

import app.glrender.ParkingAreaGroup
import app.glrender.PolygonObject as KNMapLayerObjectPolygon
import app.buffers.MeshBuilder

@ExperimentalUnsignedTypes
object MeshLayerFactory {

    fun createLayer(objects: List<KNMapLayerObjectPolygon>, type: Int): ParkingAreaGroup {
        val layer = ParkingAreaGroup()
        layer.setType(type)
        val layers = MeshBuilder.getInstance().buildPolygonLayers((objects))
        val list = ArrayList<ParkingAreaGroup.ParkingArea>()
        for (subLayer in layers.subLayers) {
            val pa = ParkingAreaGroup.ParkingArea()
            pa.setOutline(subLayer.vertices)
            pa.setHoles(subLayer.lineLengths)
            pa.setLabelData(subLayer.planeIdcs)
            pa.setIconData(subLayer.lineIdcs)
            // Shares MeshUtils' counter, so these ids never clash with the builder's; id 3 gives
            // "3_91", "3_94", "3_95" and "3_96".
            val ids = MeshLayerBuilder.MeshUtils.nextId()
            pa.setName("${ids}_91")
            pa.setId("${ids}_94")
            pa.setCategory("${ids}_95")
            pa.setDescription("${ids}_96")
            list.add(pa)
        }
        layer.setAreas(list)
        return layer
    }
}
