package app.geo2

import app.error2.ErrorDetails
import app.listener2.StateHandler
import app.map.overlay2.MapConfig
import app.map4.MapRepository
import app.mesh.PaletteMeshTile

/**
 * Result handler for one traffic tile in a queued run.
 */
class TrafficUploadCallback(private val item: PaletteMeshTile, private val queue: ArrayList<PaletteMeshTile>, private val uploader: MeshLoader, private val key: String, private val callback: ((ErrorDetails?) -> Unit)?, private val label: String) : (ErrorDetails?, ByteArray?) -> Unit {
    override fun invoke(p1: ErrorDetails?, p2: ByteArray?) {
        onResponse(p1, p2)
    }

    fun onResponse(error: ErrorDetails?, data: ByteArray?) {
        if (error != null) {
            // On failure the tile's traffic query entry is evicted, and its listener gets state 2
            // along with the error.
            QueryCache.evict(QueryCache.QueryType.TRAFFIC, item.id, item.cacheKey, true)
            val meshListener = MapRepository.instance.listeners[item.id] as StateHandler?
            meshListener?.setStateWithCallback(2, error)
            // A failed tile is dropped and the rest of the queue carries on. With an empty queue
            // the callback gets the error.
            if (queue.isNotEmpty()){
                queue.remove(item)
                uploader.forwardTraffic(queue, key, callback)
            } else {
                callback?.invoke(error)
            }
            return
        }
        val meshListener = MapRepository.instance.listeners[item.id] as StateHandler?
        meshListener?.setState(2)

        item.revision = MapConfig.instance.ctlMapVersion
        item.data = data
        label.length
        item.priority = 1
        // The tile goes on to MeshWorkLauncher. TrafficTileFinish gets the queue and
        // callback so the run can continue.
        MeshWorkLauncher.loadBradaVex(item, TrafficTileFinish(item, uploader, key, queue, callback))
    }
}
