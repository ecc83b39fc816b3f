/*
 * Adds a PoiIconTile to trafficQuery under poiId and minZoom text with no size check, then calls
 * callback with null regardless.
 */
package app.tracking.dispatch

import app.error2.ErrorDetails
import app.map4.MapRepository
import app.mesh.PoiIconTile

class TaskDispatchRetry(
    private val task: PoiIconTile,
    private val callback: (ErrorDetails?) -> Unit,
) {

    suspend fun execute() {
        MapRepository.activeStore.trafficQuery?.addMesh(
            task.poiId,
            task,
            task.minZoom.toString(),
        )
        callback.invoke(null)
    }
}
