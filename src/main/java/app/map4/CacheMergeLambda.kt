/*
 * For each serial in the fresh data map, submits a traffic list query that pairs its cached list
 * with its new list, then reports completion.
 */
package app.map4

import app.error2.ErrorDetails
import app.geo2.QueryCache
import app.store2.CacheManager

class CacheMergeLambda(private val onComplete: MeshFileUploadLauncher, private val manager: CacheManager) : Function3<ErrorDetails?, HashMap<Int, List<Any?>>, HashMap<Int, List<Any?>>, Unit> {
    public override fun invoke(error: ErrorDetails?, dataMap: HashMap<Int, List<Any?>>, cacheMap: HashMap<Int, List<Any?>>) {
        for (serial in dataMap.keys) {
            // A serial with no cached list gets an empty one, so its query is still submitted.
            val cached = cacheMap[serial] ?: emptyList<Any>()
            manager.submitListQuery(serial, manager.routeCaches, cached, dataMap[serial], QueryCache.QueryType.TRAFFIC)
        }
        // Completion always carries a null error.
        onComplete(null as ErrorDetails?)
    }
}
