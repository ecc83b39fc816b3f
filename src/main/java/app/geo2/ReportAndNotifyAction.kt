/*
 * Settles a geo tile's request-queue entry after its work ends. Null data evicts the entry and
 * non-null data marks it DONE. Then callback runs with the stored context and nextItem, not with
 * this call's argument.
 */
package app.geo2

import app.error2.ErrorDetails
import app.map4.MapRepository
import app.mesh.StyledMeshTile

class ReportAndNotifyAction(
    val data: ByteArray?,
    val item: StyledMeshTile,
    val callback: (ErrorDetails?, StyledMeshTile) -> Unit,
    val context: ErrorDetails?,
    val nextItem: StyledMeshTile
) : (ErrorDetails?) -> Unit {
    override fun invoke(p1: ErrorDetails?) {
        // Only data decides eviction versus completion; p1 plays no part in it.
        if (data == null) {
            MapRepository.requestQueue.evict(QueryCache.QueryType.GEO, item.level, item.cacheKey, true)
        } else {
            MapRepository.requestQueue.store(
                QueryCache.QueryType.GEO,
                item.level,
                item.cacheKey,
                QueryCache.CacheStep.DONE
            )
        }
        callback(context, nextItem)
    }
}
