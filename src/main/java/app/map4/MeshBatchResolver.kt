/*
 * Parses rect data for a batch of basic tiles, skipping tiles of any other type and tiles already
 * in the active store's day sub-cache. Floor info is attached to each parse result. The cache keys
 * of parsed tiles and their holders are then handed to the callback.
 */
package app.map4

import app.calc.MeshRectParser
import app.map4.MapRepository as AppContext
import app.geom.BoundingBox
import app.geom.IntPoint
import app.map.overlay2.MapConfig
import app.mesh.BasicTile
import app.mesh.CacheItem
import app.bradavex.TrafficStateHolder
import java.io.Serializable

private class MeshBatchResolver(
    private val meshPairs: List<Pair<CacheItem, HashMap<String, Serializable?>?>>,
    private val callback: ((Pair<List<String>, MutableList<TrafficStateHolder>>) -> Unit)?
) {
    fun resolve() {
        val resolvedTasks = mutableListOf<TrafficStateHolder>()
        val pendingTasks = mutableListOf<String>()
        // With no index data, precision falls back to 0 and the bounds to an empty box at the
        // origin.
        val precision = MapConfig.indexData?.precision ?: 0f
        val bounds = MapConfig.currentMap?.bounds ?: BoundingBox(IntPoint(), IntPoint())
        val parser = MeshRectParser(precision, bounds)

        meshPairs.forEach { (item, extras) ->
            if (item is BasicTile) {
                val store = AppContext.activeStore
                val subCache = store?.extraSubDayCache?.get(item.id)
                val cached = subCache?.get(item.cacheKey)
                var holder: TrafficStateHolder? = null
                var cacheKey = ""
                if (cached == null) {
                    cacheKey = item.cacheKey
                    holder = parser.parseRects(item.level, extras?.get("data") as? ByteArray)
                    // Floor info is attached before the null check, so it can receive a null
                    // holder.
                    AppContext.attachFloorInfo(item.level, holder)
                }
                if (holder != null) {
                    // A holder with an empty cacheKey is kept but adds no key.
                    if (cacheKey.isNotEmpty()) pendingTasks += cacheKey
                    resolvedTasks += holder
                }
            }
        }

        callback?.invoke(Pair(pendingTasks, resolvedTasks))
    }
}
