/*
 * Parses the text payloads of flag mesh tiles into traffic overlay groups and hands them, with the
 * cache keys of parsed tiles, to an optional callback. The parser uses the previous map's scale
 * and level bounds, or zero and an empty box when there is no previous map. Tiles already held in
 * the active store's item cache are skipped.
 */
package app.map4

import app.calc.MeshTextParser
import app.geom.BoundingBox
import app.geom.IntPoint
import app.map.overlay2.MapConfig
import app.mesh.CacheItem
import app.mesh.FlagMeshTile
import app.bradavex.TrafficOverlayGroup
import java.io.Serializable

internal class CollectResults(
    private val items: List<Pair<CacheItem, HashMap<String, Serializable>?>>,
    private val callback: ((Pair<List<String>, List<TrafficOverlayGroup>>) -> Unit)?,
    private val includeData: Boolean,
) {
    fun run() {
        val groups = mutableListOf<TrafficOverlayGroup>()
        val keys = mutableListOf<String>()
        val prevMap = MapConfig.previousMap
        val scale = prevMap?.scale ?: 0.0f
        val bbox = prevMap?.levels ?: BoundingBox(IntPoint(), IntPoint())
        val mp = MeshTextParser(scale, bbox)
        for (v in items) {
            val tile = v.first
            if (tile !is FlagMeshTile) continue
            val text = v.second

            // Stays empty unless the tile is parsed, so only parsed tiles can add a key.
            var cacheKey = ""
            val group: TrafficOverlayGroup?
            // Only tiles missing from the in-memory cache are parsed
            val flagless: TrafficOverlayGroup? = MapRepository.activeStore.itemCaches?.get(tile.id)?.get(tile.cacheKey)
            if (flagless == null) {
                cacheKey = tile.cacheKey
                // The payload is the byte array under the data key; a missing map or a
                // non-byte-array value gives the parser null.
                group = mp.parseTexts(tile.meshMbr, text?.get("data") as? ByteArray, null, includeData)
            } else {
                group = null
            }
            if (group != null) {
                if (cacheKey.isNotEmpty()) {
                    keys.add(cacheKey)
                }
                groups.add(group)
            }
        }
        // Keys and groups are not index-aligned, because a parsed tile with an empty cache key
        // adds a group but no key.
        callback?.invoke(Pair(keys, groups))
    }
}
