/*
 * Handles the download response for one POI icon tile. On failure it clears the cached texture
 * query, notifies the tile's listener and moves on through the queue. On success it fills in the
 * tile and hands it to MeshWorkLauncher, with TextureTileNext carrying the queue onward.
 */
package app.geo2

import app.error2.ErrorDetails
import app.listener2.StateHandler
import app.map.overlay2.MapConfig
import app.map4.MapRepository
import app.mesh.PoiIconTile

class TextureUploadCallback(private val item: PoiIconTile, private val queue: ArrayList<PoiIconTile>, private val uploader: MeshLoader, private val key: String, private val callback: ((ErrorDetails?) -> Unit)?, private val label: String) : (ErrorDetails?, ByteArray?) -> Unit {
    override fun invoke(p1: ErrorDetails?, p2: ByteArray?) {
        onResponse(p1, p2)
    }

    fun onResponse(error: ErrorDetails?, data: ByteArray?) {
        if (error != null) {
            // A failed tile is dropped and the remaining tiles go to forwardTextures; only when
            // the queue is already empty does the callback receive the error.
            QueryCache.evict(QueryCache.QueryType.TEXTURE, item.poiId, item.cacheKey, true)
            val meshListener = MapRepository.instance.listeners[item.poiId] as StateHandler?
            meshListener?.setStateWithCallback(1, error)
            if (queue.isNotEmpty()){
                queue.remove(item)
                uploader.forwardTextures(queue, key, callback)
            } else {
                callback?.invoke(error)
            }
            return
        }
        val meshListener = MapRepository.instance.listeners[item.poiId] as StateHandler?
        meshListener?.setState(1)

        // On success the tile gets the current icon version, the downloaded bytes and priority 1
        // before decoding.
        item.revision = MapConfig.instance.poiIconVersion
        item.data = data
        label.length
        item.priority = 1
        // Icon tiles go on to MeshWorkLauncher. TextureTileNext
        // gets the queue so the run can continue.
        MeshWorkLauncher.loadPoi(item, TextureTileNext(item, queue, uploader, key, callback))
    }
}
