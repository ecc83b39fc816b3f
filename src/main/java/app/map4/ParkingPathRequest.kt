/*
 * Requests parking-path mesh data for a mesh id. It builds the parking URL, wraps the result
 * callback in a decoder, and runs the geometry fetch asynchronously on the low-priority processing
 * dispatcher.
 */
package app.map4

import app.car3.KN_MAP_MESH_PARKING_PATH
import app.dispatch.DispatcherPools
import app.geom.BoundingBox
import app.mapcache.MeshLoadCallback
import app.mapcache.MeshLoadListener
import app.mapcache.MeshLoader
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal class ParkingPathRequest(
    private val service: MapDataManager,
    private val request: MeshLoader,
    private val listener: BoundingBox
) : MeshLoadListener {

  override fun requestMesh(id: Int, resultCallback: MeshLoadCallback) {
    val url = KN_MAP_MESH_PARKING_PATH(id)
    // The decoder keeps the plain id, while the fetch below uses the offset one.
    val callback = PayloadDecoder(
        request, listener, id, resultCallback
    )

    // parking requests use the mesh id offset by 10000000
    CoroutineScope(DispatcherPools.ProcessingDispatchers.lowDispatcher).async(
        CoroutineExceptionHandler { _, _ -> },
        block = FetchGeometry(
            service, id + 10000000, url, callback
        )
    ).start()
  }
}
