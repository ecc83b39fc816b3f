/*
 * Submits one TEXT list query per serial into the repository's item caches, then reports
 * completion through the callback.
 */
package app.map4

import app.error2.ErrorDetails
import app.geo2.QueryCache
import app.store2.CacheManager

internal class TextCacheMerger(
    private val callback: (ErrorDetails?) -> Unit,
    private val repository: CacheManager
) : Function3<ErrorDetails?, HashMap<Int, List<*>?>, HashMap<Int, List<*>>, Unit> {
    override fun invoke(details: ErrorDetails?,
                        dataList: HashMap<Int, List<*>?>,
                        cacheMap: HashMap<Int, List<*>>
    ) {
        // Keys come from dataList only; a serial missing from cacheMap is paired with an empty
        // list.
        dataList.keys.forEach { serial ->
            CacheManager.submitListQuery(
                repository,
                serial,
                repository.itemCaches,
                cacheMap[serial] ?: listOf<Any>(),
                dataList[serial],
                QueryCache.QueryType.TEXT
            )
        }
        // The callback always gets null, even when details is non-null.
        callback(null)
    }
}
