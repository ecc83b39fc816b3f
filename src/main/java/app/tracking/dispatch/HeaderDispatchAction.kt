/*
 * Caches a FlagMeshTile in routeQuery only when its data size exceeds ten; null data or query does
 * nothing.
 */
package app.tracking.dispatch

import app.map4.MapRepository
import app.mesh.FlagMeshTile

class HeaderDispatchAction(
    private val tile: FlagMeshTile,
) {
    suspend fun execute() {
        tile.data?.size?.let {
            if (it > 10) MapRepository.activeStore.routeQuery?.addMesh(
                tile.id,
                tile,
                tile.cacheKey,
            )
        }
    }
}
