/*
 * Finishes one traffic tile by storing its TRAFFIC query step as DONE under id and cacheKey. It
 * then removes the tile from the queue and resumes owner.processTraffic, or calls onDone with null
 * when the queue is empty.
 */
package app.geo2

import app.error2.ErrorDetails
import app.map4.MapRepository
import app.mesh.PaletteMeshTile

class TrafficTileFinish(
    val item: PaletteMeshTile,
    val owner: MeshLoader,
    val tag: String,
    val queue: ArrayList<PaletteMeshTile>,
    val onDone: ((ErrorDetails?) -> Unit)?
) : (ErrorDetails?) -> Unit {
    override fun invoke(p1: ErrorDetails?) {
        MapRepository.requestQueue.store(
            QueryCache.QueryType.TRAFFIC,
            item.id,
            item.cacheKey,
            QueryCache.CacheStep.DONE
        )
        // A queue containing only this tile is emptied by remove and still handed to
        // processTraffic.
        if (!queue.isEmpty()) {
            queue.remove(item)
            owner.processTraffic(queue, tag, onDone)
        } else {
            onDone?.invoke(null)
        }
    }
}
