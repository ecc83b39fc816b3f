/*
 * Records a tile load request according to mode. Mode 0 queues a GEO entry and mode 1 a TEXT
 * entry, both at the DB_READ step, in MapRepository's request queue. Each mode then reports the
 * tile's bounds and parameters to the data listener, through logTimedEvent or logDeferredEvent
 * respectively. Any other mode does nothing. In both modes value must be an Int, since it is cast
 * to the style id.
 */
package app.map4

import app.car3.DisplayType
import app.config4.MapLevelInfo
import app.geo2.QueryCache
import app.geom.BoundingBox
import app.geom.IntPoint

internal class TileRequestJob(
    private val mode: Int,
    private val tileId: Int,
    private val cacheKey: String,
    private val origin: IntPoint,
    private val layer: MapLevelInfo,
    private val flag: Boolean,
    private val source: DisplayType,
    private val value: Any,
    private val index: Int,
) {
    fun run() {
        when (mode) {
            0 -> {
                MapRepository.requestQueue.putLoadCache(QueryCache.QueryType.GEO, tileId, cacheKey, QueryCache.CacheStep.DB_READ)
                // Mesh coordinates are scaled by the level's mesh size to get the tile origin. For
                // example, origin (3, 2) with 256×128 meshes gives (768, 256), and the bounds end
                // at (1024, 384).
                val tileOrigin = IntPoint(origin.x * layer.meshWidth, origin.y * layer.meshHeight)
                val tileBounds = BoundingBox(tileOrigin, IntPoint(tileOrigin.x + layer.meshWidth, tileOrigin.y + layer.meshHeight))
                MapRepository.dataListener?.logTimedEvent(
                    cacheIndex = tileId,
                    showLabels = flag,
                    displayType = source,
                    styleId = value as Int,
                    colorIndex = index,
                    cacheKey = cacheKey,
                    meshIndex = origin,
                    levelId = layer.levelId,
                    levelInfo = layer,
                    tileBounds = tileBounds,
                )
            }
            1 -> {
                MapRepository.requestQueue.putLoadCache(QueryCache.QueryType.TEXT, tileId, cacheKey, QueryCache.CacheStep.DB_READ)
                val tileOrigin = IntPoint(origin.x * layer.meshWidth, origin.y * layer.meshHeight)
                val tileBounds = BoundingBox(tileOrigin, IntPoint(tileOrigin.x + layer.meshWidth, tileOrigin.y + layer.meshHeight))
                // The listener is optional in either mode: when it is null, the cache entry is
                // still queued but nothing is logged.
                MapRepository.dataListener?.logDeferredEvent(
                    cacheIndex = tileId,
                    showLabels = flag,
                    displayType = source,
                    styleId = value as Int,
                    colorIndex = index,
                    cacheKey = cacheKey,
                    meshIndex = origin,
                    levelId = layer.levelId,
                    levelInfo = layer,
                    tileBounds = tileBounds,
                )
            }
        }
    }
}
