/*
 * Gets render data for a traffic tile, decoding it with the tile's palette when none is attached,
 * stores it in the active store's route caches as a traffic query, then signals success.
 */
package app.geo2

import app.bradavex.TrafficLayer
import app.error2.ErrorDetails
import app.map4.MapRepository
import app.mesh.PaletteMeshTile
import app.store2.CacheManager

class TrafficReportCoroutine(private val item: PaletteMeshTile, private val callback: ((ErrorDetails?) -> Unit)?) {
    suspend fun report() {
        var meshData: TrafficLayer? = item.renderData
        if (meshData == null) {
            meshData = MapRepository.decodePaletteMesh(item.data, item.meshMbr, item.palette)
        }
        // The timestamp comes from the tile revision whether the data was attached or freshly
        // decoded.
        meshData.timestamp = item.revision.toLong()
        val routeCache = MapRepository.instance.activeStore.routeCaches
        CacheManager.submitKeyQuery(MapRepository.instance.activeStore, item.id, routeCache, item.cacheKey, meshData, QueryCache.QueryType.TRAFFIC)
        callback?.invoke(null)
    }
}
