package app.tracking.dispatch

import app.map4.MapRepository
import app.mesh.FlagMeshTile

class ExtraDispatchRetry(
    private val tile: FlagMeshTile,
) {
    /**
     * This adds the tile to flagMeshCache regardless of data size.
     */
    suspend fun execute() {
        MapRepository.activeStore.flagMeshCache?.add(
            tile.id,
            tile,
            tile.cacheKey,
        )
    }
}
