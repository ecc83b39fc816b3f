/*
 * Suspending action that adds the captured tile to the active store's city query, keyed by its id
 * and cacheKey.
 */
package app.tracking.dispatch

import app.map4.MapRepository
import app.mesh.PaletteMeshTile

class PendingCallbackLambda(val task: PaletteMeshTile) {
    suspend operator fun invoke() {
        val store = MapRepository.activeStore
        // No mesh is added when cityQuery is null.
        store.cityQuery?.addMesh(task.id, task, task.cacheKey)
    }
}
