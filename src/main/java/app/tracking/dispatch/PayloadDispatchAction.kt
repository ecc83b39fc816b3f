/*
 * Caches a BasicTile in searchQuery under its id and cacheKey only when data exceeds ten entries;
 * null skips it.
 */
package app.tracking.dispatch

import app.map4.MapRepository
import app.mesh.BasicTile

class PayloadDispatchAction(
    private val request: BasicTile,
) {
    suspend fun execute(){
        request.data?.size?.let {
            if (it > 10) MapRepository.activeStore.searchQuery?.addMesh(
                request.id,
                request,
                request.cacheKey,
            )
        }
    }
}
