/*
 * Submits a TEXT list query for one serial against the store's item caches, using the pair's
 * halves as lists.
 */
package app.map4

import app.geo2.QueryCache
import app.store2.CacheManager

class TextDataHandler(
    private val store: CacheManager,
    private val serial: Int
) : (Pair<*, *>) -> Unit {
    override fun invoke(data: Pair<*, *>) {
        // Either half that is not a List makes its cast throw ClassCastException.
        CacheManager.submitListQuery(
            store,
            serial,
            store.itemCaches,
            data.first as List<*>,
            data.second as List<*>,
            QueryCache.QueryType.TEXT
        )
    }
}
