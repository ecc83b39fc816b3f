/*
 * Decodes a POI icon tile, submits the result to the active store's POI caches as a texture query
 * under its id and cache key, then reports success.
 */
package app.geo2

import app.error2.ErrorDetails
import app.map4.MapRepository
import app.mesh.PoiIconTile
import app.store2.CacheManager

internal class TextureReportCoroutine(private val item: PoiIconTile, private val callback: (ErrorDetails?) -> Unit) {
    suspend fun report() {
        val iconData = MapRepository.decodeIcon(item.data, item)
        val iconCache = MapRepository.instance.activeStore.poiCaches
        CacheManager.submitKeyQuery(MapRepository.instance.activeStore, item.poiId, iconCache, item.cacheKey, iconData, QueryCache.QueryType.TEXTURE)
        callback.invoke(null)
    }
}
