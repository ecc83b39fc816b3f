/*
 * Decodes a flag tile's area mesh and submits it to the active store's itemCaches under the TEXT
 * query type, keyed by tile id and cacheKey, then calls onDone with null.
 */
package app.geo2

import app.store2.CacheManager
import app.error2.ErrorDetails
import app.map4.MapRepository
import app.mesh.FlagMeshTile

class SaveTextAction(
    val item: FlagMeshTile,
    val useCache: Boolean,
    val onDone: ((ErrorDetails?) -> Unit)?
) {
    fun run() {
        // No renderData is consulted here: the mesh is decoded on each run from data, meshMbr,
        // useCache and priority.
        item.id.let { key ->
            MapRepository.activeStore.itemCaches.let { cache ->
                CacheManager.submitKeyQuery(
                    MapRepository.activeStore,
                    key,
                    cache,
                    item.cacheKey,
                    MapRepository.decodeAreaMesh(item.data, item.meshMbr, useCache, item.priority),
                    QueryCache.QueryType.TEXT
                )
            }
        }
        onDone?.invoke(null)
    }
}
