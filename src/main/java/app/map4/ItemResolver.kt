package app.map4

import app.calc.MeshBuilder
import app.error2.ErrorDetails
import app.geom.BoundingBox
import app.geom.IntPoint
import app.map.overlay2.MapConfig
import app.mesh.PaletteMeshTile
import app.bradavex.TrafficLayer

class ItemResolver(
    private val records: List<PaletteMeshTile>,
    private val onResult: ((ErrorDetails?, HashMap<Int, MutableList<TrafficLayer>>, HashMap<Int, MutableList<String>>) -> Unit)?
) {

    fun resolve() {
        val buildTrafficMap = HashMap<Int, MutableList<TrafficLayer>>()
        val pendingKeyMap = HashMap<Int, MutableList<String>>()
        val overlayInfo = MapConfig.styleInfo
        // Without style info, meshes are built against a box made from two default points.
        val boundsBbox = overlayInfo?.bounds ?: BoundingBox(IntPoint(), IntPoint())
        val meshBuilder = MeshBuilder(boundsBbox)

        // Iterate a copy of the records. Only priority 2 tiles that carry data are built.
        ArrayList(records).forEach { loadTrafficTile ->
            if (loadTrafficTile.data != null && loadTrafficTile.priority == 2) {
                val existingMesh = MapRepository.activeStore.routeCaches
                    ?.get(loadTrafficTile.id)?.get(loadTrafficTile.cacheKey)
                val newMesh = if (existingMesh == null) {
                    // The key is marked pending only when no cached mesh exists. Tiles that are
                    // already cached add nothing.
                    pendingKeyMap.getOrPut(loadTrafficTile.id) { ArrayList() }.add(loadTrafficTile.cacheKey)
                    meshBuilder.buildMesh(
                        loadTrafficTile.meshMbr,
                        loadTrafficTile.data,
                        loadTrafficTile.palette, null)
                } else null
                if (newMesh != null)
                    buildTrafficMap.getOrPut(loadTrafficTile.id) { ArrayList() }.add(newMesh)
            }
        }
        // The error argument is always null here.
        onResult?.invoke(null, buildTrafficMap, pendingKeyMap)
    }
}
