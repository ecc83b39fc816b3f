/*
 * Writes a parking tile's mesh into the active store's placeCaches under the PARKING query type,
 * then reports success to onDone.
 */
package app.geo2

import app.store2.CacheManager
import app.error2.ErrorDetails
import app.map4.MapRepository
import app.mesh.BasicTile

class SaveParkingAction(
    val item: BasicTile,
    val onDone: ((ErrorDetails?) -> Unit)?
) {
    fun run() {
        // Existing renderData is reused; only when it is null is a mesh built from the tile's
        // level and raw data.
        val payload = item.renderData ?: MapRepository.buildMesh(item.level, item.data)
        MapRepository.activeStore.run {
            CacheManager.submitKeyQuery(
                this,
                item.level,
                this.placeCaches,
                item.cacheKey,
                payload,
                QueryCache.QueryType.PARKING
            )
        }
        onDone?.invoke(null)
    }
}
