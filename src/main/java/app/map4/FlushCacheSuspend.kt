/*
 * Submits each entry's cache keys and values to the manager's route caches as a traffic list query
 * under the entry's integer id, in map iteration order.
 */
package app.map4

import app.geo2.QueryCache
import app.store2.CacheManager
import app.bradavex.TrafficLayer
import app.map4.MeshCacheLoader.KeyedEntries

 class FlushCacheSuspend(private val map: Map<Int, KeyedEntries<TrafficLayer>>, private val manager: CacheManager) {
     fun flush() {
         for (entry in map.entries) {
             val id = entry.key
             val data = entry.value
             manager.submitListQuery(id, manager.routeCaches, data.cacheKeys, data.values, QueryCache.QueryType.TRAFFIC)
         }
     }
}
