/*
 * Handles a parking tile download result. An error evicts the pending request, reports the error
 * to the tile's listener and moves on. Success stores the bytes on the tile and starts mesh
 * loading, with ParkingTileAdvance as its completion.
 */
package app.geo2

import app.error2.ErrorDetails
import app.listener2.StateHandler
import app.map.overlay2.MapConfig
import app.map4.MapRepository
import app.mesh.BasicTile

class ParkingDownloadHandler(
    val item: BasicTile,
    val queue: ArrayList<BasicTile>,
    val owner: MeshLoader,
    val tag: String,
    val onDone: ((ErrorDetails?) -> Unit)?,
    val fileName: String
) : (ErrorDetails?, ByteArray?) -> Unit {
    fun handleResult(error: ErrorDetails?, bytes: ByteArray?) {
        // The empty check runs before removal. A queue holding only this tile still reaches
        // processParking, with an empty list; onDone gets the error only when the queue was
        // already empty.
        if (error != null) {
            MapRepository.requestQueue.evict(
                QueryCache.QueryType.PARKING,
                item.id,
                item.cacheKey
            )
            val parkingListener = MapRepository.listeners[item.id] as StateHandler?
            parkingListener?.setStateWithCallback(7, error)
            if (!queue.isEmpty()) {
                queue.remove(item)
                owner.processParking(queue, tag, onDone)
            } else {
                onDone?.invoke(error)
            }
            return
        }
        // On success the listener is notified, and the tile gets the current parking revision, the
        // downloaded bytes and priority 1 before loadParkingMesh receives it.
        val tile = item
        val parkingPath = fileName
        val routeKey2 = tag
        val remaining = queue
        val moduleOwner = owner
        val moduleCallback = onDone
        val showParkingListener = MapRepository.listeners[tile.id] as StateHandler?
        showParkingListener?.setState(7)
        tile.revision = MapConfig.parkinglotVersion
        tile.data = bytes
        parkingPath.length
        tile.priority = 1
        MeshWorkLauncher.loadParkingMesh(
            tile,
            ParkingTileAdvance(tile, remaining, moduleOwner, routeKey2, moduleCallback)
        )
    }

    override fun invoke(p1: ErrorDetails?, p2: ByteArray?) {
        handleResult(p1, p2)
    }
}
