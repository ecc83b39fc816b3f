/*
 * Unpacks a pair of two lists and submits them as a GEO list query on the owner's geo caches;
 * serial must not be null.
 */
package app.map4

import app.geo2.QueryCache
import app.store2.CacheManager

class GeoResultHandler(private val owner: CacheManager, private val serial: Int?) : Function1<Pair<*, *>, Unit> {
    override fun invoke(data: Pair<*, *>) {
        val mPairs = data.first as List<*>
        val mPairs2 = data.second as List<*>
        CacheManager.submitListQuery(owner, serial!!, owner.geoCaches, mPairs, mPairs2, QueryCache.QueryType.GEO)
    }
}
