/*
 * Parses the text data of each priority-2 mesh that has no entry in the active store's slot cache.
 * Results are grouped by mesh id, and the cache keys that missed are recorded the same way. Both
 * maps are then handed to the callback with a null error, all in one pass.
 */
package app.map4

import java.util.ArrayList
import java.util.HashMap

import app.error2.ErrorDetails
import app.geom.BoundingBox
import app.geom.IntPoint
import app.mesh.FlagMeshTile
import app.bradavex.TrafficOverlayGroup
import app.calc.MeshTextParser
import app.map.overlay2.MapConfig

suspend fun buildMeshItems(
    meshes: List<FlagMeshTile>,
    callback: ((ErrorDetails?, HashMap<Int, MutableList<TrafficOverlayGroup>>, HashMap<Int, MutableList<String>>) -> Unit)?,
    useCache: Boolean
) {
    val resultMap = HashMap<Int, MutableList<TrafficOverlayGroup>>()
    val cacheKeyMap = HashMap<Int, MutableList<String>>()
    val mapData = MapConfig.instance.previousMap
    // With no previous map, the parser gets scale 0 and a box built from two default points.
    val parser = MeshTextParser(mapData?.scale ?: 0f, mapData?.levels ?: BoundingBox(IntPoint(), IntPoint()))
    // Iterates over a copy, so later changes to the caller's list do not affect this loop.
    for (mesh in ArrayList(meshes)) {
        if (mesh.data == null || mesh.priority != 2) continue
        val cache = MapRepository.activeStore.slotCaches?.get(mesh.id)?.get(mesh.cacheKey)
        var group: TrafficOverlayGroup? = null
        if (cache == null) {
            // The key is recorded before parsing, so it is listed even when parseTexts returns
            // null and no group is added.
            cacheKeyMap.getOrPut(mesh.id) { mutableListOf() }.add(mesh.cacheKey)
            group = parser.parseTexts(mesh.meshMbr, mesh.data, null, useCache)
        }
        if (group != null) resultMap.getOrPut(mesh.id) { mutableListOf() }.add(group)
    }
    callback?.invoke(null, resultMap, cacheKeyMap)
}
