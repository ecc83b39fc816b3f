/*
 * Caches a PoiIconTile in trafficQuery, keyed by poiId with minZoom as text, when data has over
 * five entries, then calls callback with null whether or not it cached.
 */
package app.tracking.dispatch

import app.error2.ErrorDetails
import app.map4.MapRepository
import app.mesh.PoiIconTile

class TaskDispatchAction(
    private val task: PoiIconTile,
    private val callback: (ErrorDetails?) -> Unit,
) {
    suspend fun execute() {
        task.data?.size?.let {
            if (it > 5) MapRepository.activeStore.trafficQuery?.addMesh(
                task.poiId,
                task,
                task.minZoom.toString(),
            )
        }
        callback.invoke(null)
    }
}
