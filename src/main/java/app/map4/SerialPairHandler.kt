/*
 * Receives a pair of lists and submits them to CacheManager as a parking-type list query, tagged
 * with the stored serial and the owner's place caches.
 */
package app.map4

import app.geo2.QueryCache
import app.store2.CacheManager

class SerialPairHandler(
    private val owner: CacheManager,
    private val serial: Int,
) : Function1<Pair<List<*>, List<*>>, Unit> {

    override fun invoke(data: Pair<List<*>, List<*>>) {
        CacheManager.submitListQuery(
            owner,
            serial,
            owner.placeCaches,
            data.first,
            data.second,
            QueryCache.QueryType.PARKING,
        )
    }
}
