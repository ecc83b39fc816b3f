/*
 * Forwards a pair of lists to the cache manager as a GEO list query on the repository's geo
 * caches, keyed by the given serial.
 */
package app.map4

import app.geo2.QueryCache
import app.store2.CacheManager

internal class GeoLayerUpdater(
    private val repository: CacheManager,
    private val serial: Int?
) : Function1<Pair<List<*>, List<*>>, Unit> {

    override fun invoke(data: Pair<List<*>, List<*>>) {

        // serial!! throws if the serial is null.
        CacheManager.submitListQuery(
            repository, serial!!,
            repository.geoCaches,
            data.first, data.second,
            QueryCache.QueryType.GEO
        )
    }
}
