/*
 * Runs after a text tile is handled: marks its text query DONE, records its zoom among the text
 * mesh keys, then continues the loader with the rest or reports success.
 */
package app.geo2

import app.error2.ErrorDetails
import app.map4.MapRepository
import app.mesh.FlagMeshTile

class TextDoneCallback(private val item: FlagMeshTile, private val uploader: MeshLoader, private val key: String, private val queue: ArrayList<FlagMeshTile>, private val callback: ((ErrorDetails?) -> Unit)?) : () -> Unit {
    override fun invoke() {
        MapRepository.instance.requestQueue.store(QueryCache.QueryType.TEXT, item.id, item.cacheKey, QueryCache.CacheStep.DONE)
        MeshDownloader.textMeshKeys.add(item.zoom)
        // The check comes before removal, so a queue holding only this item still recurses with an
        // empty list.
        if (queue.isNotEmpty()){
            queue.remove(item)
            uploader.processTexts(queue, key, callback)
        } else {
            callback?.invoke(null)
        }
    }

}
