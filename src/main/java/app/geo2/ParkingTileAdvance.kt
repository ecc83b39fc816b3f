/*
 * Runs after a parking mesh loads. It marks the tile's PARKING query done, keyed by level and
 * cacheKey, then drops the tile and continues through owner.processParking, or ends with a null
 * error.
 */
package app.geo2

import app.error2.ErrorDetails
import app.map4.MapRepository
import app.mesh.BasicTile

class ParkingTileAdvance(
    val item: BasicTile,
    val queue: ArrayList<BasicTile>,
    val owner: MeshLoader,
    val tag: String,
    val onDone: ((ErrorDetails?) -> Unit)?
) : (ErrorDetails?) -> Unit {
    override fun invoke(p1: ErrorDetails?) {
        MapRepository.requestQueue.store(
            QueryCache.QueryType.PARKING,
            item.level,
            item.cacheKey,
            QueryCache.CacheStep.DONE
        )
        // The incoming error is not forwarded, so onDone receives null from this path.
        if (!queue.isEmpty()) {
            queue.remove(item)
            owner.processParking(queue, tag, onDone)
        } else {
            onDone?.invoke(null)
        }
    }
}
