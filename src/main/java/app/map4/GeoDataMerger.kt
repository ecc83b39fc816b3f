/*
 * Submits a GEO list query against the store's geo caches for every serial in the item map, then
 * reports success.
 */
package app.map4

import app.error2.ErrorDetails
import app.geo2.QueryCache
import app.store2.CacheManager

class GeoDataMerger(
    private val callback: (ErrorDetails?) -> Unit,
    private val store: CacheManager
) : (ErrorDetails?, HashMap<Int, List<*>>, HashMap<Int, List<*>>) -> Unit {
    override fun invoke(error: ErrorDetails?, itemMap: HashMap<Int, List<*>>, cacheMap: HashMap<Int, List<*>>) {
        for (serial in itemMap.keys) {
            val previous = store.geoCaches
            // A serial missing from the cache map is submitted with an empty cached list.
            val cached: List<*> = cacheMap[serial] ?: emptyList<Any>()
            CacheManager.submitListQuery(store, serial, previous, cached, itemMap[serial], QueryCache.QueryType.GEO)
        }
        // The incoming error is never passed on; the callback always receives null.
        callback(null)
    }
}
