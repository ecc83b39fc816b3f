/*
 * Submits a received pair to the item caches as a text list query under the fixed serial, first
 * element before second.
 */
package app.map4

import app.geo2.QueryCache
import app.store2.CacheManager

public class SerialDataLambda(private val manager: CacheManager, private val serial: Int) : Function1<Pair<List<Any?>, List<Any?>>, Unit> {
    override fun invoke(data: Pair<List<Any?>, List<Any?>>) {
        manager.submitListQuery(serial, manager.itemCaches, data.first, data.second, QueryCache.QueryType.TEXT)
    }
}
