/*
 * Gets render data for a text tile, decoding raw data when none is attached, stores it in the
 * active store's item caches as a text query, then signals success.
 */
package app.geo2

import app.bradavex.TrafficOverlayGroup
import app.error2.ErrorDetails
import app.map4.MapRepository
import app.mesh.FlagMeshTile
import app.store2.CacheManager

internal class TextReportCoroutine(private val item: FlagMeshTile, private val callback: ((ErrorDetails?) -> Unit)?) {
    suspend fun report() {
        var meshData: TrafficOverlayGroup? = item.renderData
        if (meshData == null) {
            // The second character of the cache key selects the decode mode: anything but "8"
            // means terrain. A key shorter than two characters throws here.
            val cores = item.cacheKey.substring(1, 2)
            val isTerrain = !cores.contains("8")
            meshData = MapRepository.decodeAreaMesh(item.data, item.meshMbr, isTerrain, item.revision)
        } else {
            meshData.timestamp = item.revision.toLong()
        }
        val textCache = MapRepository.instance.activeStore.itemCaches
        CacheManager.submitKeyQuery(MapRepository.instance.activeStore, item.id, textCache, item.cacheKey, meshData, QueryCache.QueryType.TEXT)
        callback?.invoke(null)
    }
}
