/*
 * Caches a PaletteMeshTile in cityQuery only when its data has over ten entries; null data or
 * query skips it.
 */
package app.tracking.dispatch

import app.map4.MapRepository
import app.mesh.PaletteMeshTile

class ExtraDispatchActionA(
    private val tile: PaletteMeshTile,
) {
    suspend fun execute() {
        tile.data?.size?.let {
            if (it > 10) MapRepository.activeStore.cityQuery?.addMesh(
                tile.id,
                tile,
                tile.cacheKey,
            )
        }
    }
}
