/*
 * Takes the maps built by buildMeshItems and submits each mesh id's groups, along with its cache
 * keys, to the place caches as a parking query. It then reports completion with no error.
 */
package app.map4

import java.util.HashMap

import app.error2.ErrorDetails
import app.store2.CacheManager
import app.geo2.QueryCache
import app.bradavex.TrafficOverlayGroup

class StoreResultsCallback(
    private val callback: (ErrorDetails?) -> Unit,
    private val cacheManager: CacheManager
) : (ErrorDetails?, HashMap<Int, MutableList<TrafficOverlayGroup>>, HashMap<Int, MutableList<String>>) -> Unit {

    override fun invoke(
        error: ErrorDetails?,
        dataList: HashMap<Int, MutableList<TrafficOverlayGroup>>,
        cacheKeyMap: HashMap<Int, MutableList<String>>
    ) {
        // Only ids that have parsed groups are submitted. Ids that appear only in cacheKeyMap are
        // not submitted.
        for (serial in dataList.keys) {
            cacheManager.submitListQuery(
                serial,
                cacheManager.placeCaches,
                cacheKeyMap[serial] ?: emptyList(),
                dataList[serial],
                QueryCache.QueryType.PARKING
            )
        }
        // Completion is reported as null once every id has been submitted.
        callback.invoke(null)
    }
}
