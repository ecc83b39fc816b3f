package app.tracking.dispatch

import app.map4.MapRepository
import app.mesh.FlagMeshTile

class ExtraDispatchRetry(
    private val tile: FlagMeshTile,
) {
    /**
     * This adds the tile to the FlagMeshTile query cache regardless of data size.
     */
    suspend fun execute() {
        MapRepository.activeStore.routeQuery?.addMesh(
            tile.id,
            tile,
            tile.cacheKey,
        )
    }
}
