/*
 * Stores a palette tile's mesh in the active store's routeCaches under the TRAFFIC query type,
 * keyed by id and cacheKey, then calls onDone with null.
 */
package app.geo2

import app.store2.CacheManager
import app.error2.ErrorDetails
import app.map4.MapRepository
import app.mesh.PaletteMeshTile

class SaveTrafficAction(
    val item: PaletteMeshTile,
    val onDone: ((ErrorDetails?) -> Unit)?
) {
    fun run() {
        MapRepository.activeStore.run {
            // renderData is used when present; otherwise the mesh is decoded from data, meshMbr
            // and palette.
            CacheManager.submitKeyQuery(
                this,
                item.id,
                this.routeCaches,
                item.cacheKey,
                item.renderData ?: MapRepository.decodePaletteMesh(item.data, item.meshMbr, item.palette),
                QueryCache.QueryType.TRAFFIC
            )
        }
        onDone?.invoke(null)
    }
}
