/*
 * Pushes two keyed batches into one CacheManager. Each pointMarkers entry becomes a TEXT list
 * query against itemCaches, and each lineMarkers entry becomes a TEXTURE query against poiCaches.
 * Each entry's cacheKeys and values go in as parallel lists.
 */
package app.map4

import app.geo2.QueryCache
import app.store2.CacheManager
import app.bradavex.TrafficOverlayGroup

/**
 * 将文字和纹理缓存条目按键提交到 [CacheManager] 查询。
 */
class MarkerSyncJob(
    private val pointMarkers: Map<Int, MeshCacheLoader.KeyedEntries<TrafficOverlayGroup>>,
    private val lineMarkers: Map<Int, MeshCacheLoader.KeyedEntries<ExpiringBitmap>>,
    private val layer: CacheManager,
) {
    fun run() {
        val textLayer = layer
        pointMarkers.forEach { (k, v) ->
            CacheManager.submitListQuery(
                textLayer,
                k,
                textLayer.itemCaches,
                v.cacheKeys, v.values, QueryCache.QueryType.TEXT
            )
        }
        // textLayer and textureLayer name the same layer; only the cache set and query type
        // differ.
        val textureLayer = layer
        lineMarkers.forEach { (k, v) ->
            CacheManager.submitListQuery(
                textureLayer,
                k,
                textureLayer.poiCaches,
                v.cacheKeys, v.values, QueryCache.QueryType.TEXTURE
            )
        }
    }
}
