/*
 * For each key of the item map, submits a GEO list query into the cache store's geo caches, then
 * reports completion with no error.
 */
package app.map4

import app.error2.ErrorDetails
import app.geo2.QueryCache
import app.store2.CacheManager
import app.bradavex.TrafficOverlayEmpty
import java.util.HashMap

internal class GeoCacheUpdater(
    private val onComplete: (ErrorDetails?) -> Unit,
    private val cacheStore: CacheManager
) : (ErrorDetails, HashMap<Int, List<TrafficOverlayEmpty>>, HashMap<Int, List<TrafficOverlayEmpty>?>) -> Unit {

    override operator fun invoke(
        err: ErrorDetails,
        itemMap: HashMap<Int, List<TrafficOverlayEmpty>>,
        cacheMap: HashMap<Int, List<TrafficOverlayEmpty>?>
    ) {

        for (serial in itemMap.keys) {
            cacheStore.submitListQuery(
                serial,
                cacheStore.geoCaches,
                cacheMap[serial].orEmpty(),
                itemMap[serial],
                QueryCache.QueryType.GEO
            )
        }
        // err is never consulted, so completion always receives null.
        onComplete(null)
    }
}
