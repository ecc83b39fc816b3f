/*
 * Builds traffic layers from the raw bytes of a batch of palette mesh tiles. Tiles of any other
 * type, and tiles already found in the active store's sub-cache, are skipped. The cache keys of
 * built tiles and their layers are then handed to the callback together.
 */
package app.map4

import app.calc.MeshBuilder
import app.map4.MapRepository as AppContext
import app.geom.BoundingBox
import app.geom.IntPoint
import app.map.overlay2.MapConfig
import app.mesh.CacheItem
import app.mesh.PaletteMeshTile
import app.bradavex.TrafficLayer
import java.io.Serializable

private class LocalMeshBatchResolver(
    private val localMeshPairs: List<Pair<CacheItem, HashMap<String, Serializable?>?>>,
    private val localCallback: ((Pair<List<String>, MutableList<TrafficLayer>>) -> Unit)?
) {
    fun resolve() {
        val resolvedLayers = mutableListOf<TrafficLayer>()
        val pendingKeys = mutableListOf<String>()
        // With no style info, the builder works against an empty box at the origin.
        val bounds = MapConfig.styleInfo?.bounds ?: BoundingBox(IntPoint(), IntPoint())
        val meshBuilder = MeshBuilder(bounds)

        localMeshPairs.forEach { (item, extras) ->
            if (item is PaletteMeshTile) {
                val store = AppContext.activeStore
                val subCache = store?.extraAutoNightAltCache?.get(item.id)
                val cached = subCache?.get(item.cacheKey)
                var layer: TrafficLayer? = null
                var cacheKey = ""
                // A null store or a missing sub-cache also ends up here, so the tile is built.
                if (cached == null) {
                    cacheKey = item.cacheKey
                    layer = meshBuilder.buildMesh(item.meshMbr, extras?.get("data") as? ByteArray, item.palette, null)
                }
                if (layer != null) {
                    // The key list can be shorter than the layer list, because an empty cacheKey
                    // adds a layer without a key.
                    if (cacheKey.isNotEmpty()) pendingKeys += cacheKey
                    resolvedLayers += layer
                }
            }
        }

        // The callback gets both lists even when they are empty. With no callback, the results are
        // dropped.
        localCallback?.invoke(Pair(pendingKeys, resolvedLayers))
    }
}
