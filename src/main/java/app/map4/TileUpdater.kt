/*
 * Submits each pending zoom level's cache keys and values to the cache manager's place caches as a
 * PARKING list query.
 */
package app.map4

import app.store2.CacheManager
import app.geo2.QueryCache
import app.bradavex.TrafficStateHolder

class TileUpdater(private val pending: Map<Int, MeshCacheLoader.KeyedEntries<TrafficStateHolder>>, private val layerManager: CacheManager) {
    fun run() {
        pending.forEach { (zoomLevel, layer) ->
            layerManager.submitListQuery(zoomLevel, layerManager.placeCaches, layer.cacheKeys, layer.values, QueryCache.QueryType.PARKING)
        }
    }
}
