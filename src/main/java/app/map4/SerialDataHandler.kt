/*
 * Takes a pair of parallel lists and submits them as a TRAFFIC list query against the layer's
 * routeCaches, under serialId.
 */
package app.map4

import app.geo2.QueryCache
import app.store2.CacheManager

class SerialDataHandler(
    private val layer: CacheManager,
    private val serialId: Int?,
) : (Pair<List<*>, List<*>>) -> Unit {
    override fun invoke(data: Pair<List<*>, List<*>>) {
        // serialId must be non-null here, or the !! throws.
        @Suppress("UNCHECKED_CAST")
        CacheManager.submitListQuery(
            layer,
            serialId!!,
            layer.routeCaches,
            data.first as List<String>,
            data.second as List<MeshTrafficEntry>,
            QueryCache.QueryType.TRAFFIC
        )
    }
}
