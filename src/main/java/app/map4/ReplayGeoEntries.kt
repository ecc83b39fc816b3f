/*
 * Submits each mesh's cached keys and values to the cache manager as a GEO list query against its
 * geo caches, one submission per map entry.
 */
package app.map4

import app.geo2.QueryCache
import app.store2.CacheManager
import app.bradavex.TrafficOverlayEmpty

internal class ReplayGeoEntries(
    private val entries: Map<Int, MeshCacheLoader.KeyedEntries<TrafficOverlayEmpty>>,
    private val sink: CacheManager,
) {
    fun run() {
        for ((meshId, value) in entries) {
            CacheManager.submitListQuery(
                sink,
                meshId,
                sink.geoCaches,
                value.cacheKeys,
                value.values,
                QueryCache.QueryType.GEO,
            )
        }
    }
}
