/*
 * Takes no arguments. It marks a traffic tile's TRAFFIC query DONE and records its zoom in
 * MeshLoader.typeMeshKeys, then continues owner.processTraffic with the remaining tiles, or ends
 * with onDone(null).
 */
package app.geo2

import app.error2.ErrorDetails
import app.map4.MapRepository
import app.mesh.PaletteMeshTile

class TrafficTileStep(
    val item: PaletteMeshTile,
    val owner: MeshLoader,
    val tag: String,
    val queue: ArrayList<PaletteMeshTile>,
    val onDone: ((ErrorDetails?) -> Unit)?
) : () -> Unit {
    override fun invoke() {
        MapRepository.requestQueue.store(
            QueryCache.QueryType.TRAFFIC,
            item.id,
            item.cacheKey,
            QueryCache.CacheStep.DONE
        )
        // The zoom is recorded before the queue advances, so later processTraffic calls already
        // see this entry in typeMeshKeys.
        MeshLoader.typeMeshKeys.add(item.zoom)
        if (!queue.isEmpty()) {
            queue.remove(item)
            owner.processTraffic(queue, tag, onDone)
        } else {
            onDone?.invoke(null)
        }
    }
}
