/*
 * For each key of the data map, submits a TEXT list query into the cache store's item caches,
 * passing that key's cached and new lists, then reports completion.
 */
package app.map4

import app.error2.ErrorDetails
import app.geo2.QueryCache
import app.store2.CacheManager
import app.bradavex.TrafficOverlayGroup
import java.util.HashMap

internal class TextCacheUpdater(
    private val onComplete: (ErrorDetails?) -> Unit,
    private val cacheStore: CacheManager
) : (ErrorDetails, HashMap<Int, List<TrafficOverlayGroup>>, HashMap<Int, List<TrafficOverlayGroup>?>) -> Unit {

    override operator fun invoke(
        err: ErrorDetails,
        dataList: HashMap<Int, List<TrafficOverlayGroup>>,
        cacheMap: HashMap<Int, List<TrafficOverlayGroup>?>
    ) {

        for (serial in dataList.keys) {
            cacheStore.submitListQuery(
                serial,
                cacheStore.itemCaches,
                cacheMap[serial].orEmpty(),
                dataList[serial],
                QueryCache.QueryType.TEXT
            )
        }
        // Always null, whatever err held.
        onComplete(null)
    }
}
