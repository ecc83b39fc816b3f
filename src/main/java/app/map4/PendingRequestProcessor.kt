/*
 * Parses priority-2 tiles that are missing from the cache into traffic-state holders. It groups
 * the holders and their cache keys by tile id and reports both maps to the optional callback. One
 * parser is built from MapConfig's precision and current map bounds, falling back to 0 and an
 * empty box. Each parsed holder also goes to AppContext.attachFloorInfo with the tile's level.
 */
package app.map4

import app.calc.MeshRectParser
import app.map4.MapRepository as AppContext
import app.error2.ErrorDetails
import app.geom.BoundingBox
import app.geom.IntPoint
import app.map.overlay2.MapConfig
import app.mesh.BasicTile
import app.bradavex.TrafficStateHolder

class PendingRequestProcessor(
    private val items: List<BasicTile>,
    private val callback: ((ErrorDetails?, HashMap<Int, MutableList<TrafficStateHolder>>, HashMap<Int, MutableList<String>>) -> Unit)?
) {

        fun process() {
            val result = HashMap<Int, MutableList<TrafficStateHolder>>()
            val floors = HashMap<Int, MutableList<String>>()
            val precision = MapConfig.indexData?.precision ?: 0f
            val bounds = MapConfig.currentMap?.bounds ?: BoundingBox(IntPoint(), IntPoint())
            val parser = MeshRectParser(precision, bounds)

            // Iterates over a copy of items; tiles with null data, or any priority other than 2,
            // contribute nothing.
            items.toList().forEach { item ->
                val dataArray = item.data ?: return@forEach

                if (item.priority == 2) {
                    val storedHolder = AppContext.activeStore.extraSubDayCache?.get(item.id)?.get(item.cacheKey)

                    // Only entries missing from the cache are parsed and reported
                    val holder = if (storedHolder == null) {
                        // Two uncached tiles with id 5 and cache keys a and b end up as floors 5
                        // -> [a, b], with two holders under 5 in result.
                        floors.getOrPut(item.id) { mutableListOf() }.add(item.cacheKey)
                        val parsed = parser.parseRects(item.level, dataArray)
                        AppContext.attachFloorInfo(item.level, parsed)
                        parsed
                    } else null

                    if (holder != null) {
                        result.getOrPut(item.id) { mutableListOf() }.add(holder)
                    }
                }
            }
            // The error argument is always null here; with a null callback the work still happens
            // but nothing is reported.
            callback?.invoke(null, result, floors)
        }
    }
