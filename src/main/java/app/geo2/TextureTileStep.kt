/*
 * After a POI icon texture completes, records its TEXTURE query as DONE by poiId and cacheKey. It
 * then drops the icon and calls owner.processTextures on the rest, or passes null to onDone if
 * none remain.
 */
package app.geo2

import app.error2.ErrorDetails
import app.map4.MapRepository
import app.mesh.PoiIconTile

class TextureTileStep(
    val item: PoiIconTile,
    val queue: ArrayList<PoiIconTile>,
    val owner: MeshLoader,
    val tag: String,
    val onDone: ((ErrorDetails?) -> Unit)?
) : (ErrorDetails?) -> Unit {
    override fun invoke(p1: ErrorDetails?) {
        MapRepository.requestQueue.store(
            QueryCache.QueryType.TEXTURE,
            item.poiId,
            item.cacheKey,
            QueryCache.CacheStep.DONE
        )
        // The argument p1 is ignored; completion here always reports null.
        if (!queue.isEmpty()) {
            queue.remove(item)
            owner.processTextures(queue, tag, onDone)
        } else {
            onDone?.invoke(null)
        }
    }
}
