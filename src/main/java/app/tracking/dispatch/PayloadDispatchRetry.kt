/*
 * Adds a BasicTile to searchQuery without checking its data size; a null searchQuery makes this a
 * no-op.
 */
package app.tracking.dispatch

import app.map4.MapRepository
import app.mesh.BasicTile

class PayloadDispatchRetry(
    private val request: BasicTile,
) {
    suspend fun execute(){
        MapRepository.activeStore.searchQuery?.addMesh(
                request.id,
                request,
                request.cacheKey,
            )
    }
}
