/*
 * Turns mesh tiles into traffic overlay layers grouped by level and hands them to the callback,
 * together with the cache keys it had to rebuild. run() takes scale and bounds from
 * MapConfig.currentMap, falling back to 0 and an empty box. It builds one layer for each tile that
 * has data, has priority 2 and has no entry in its level's slot cache.
 */
package app.map4

class MapBuildTask(
    private val items: List<app.mesh.StyledMeshTile>,
    private val callback: ((app.error2.ErrorDetails?, HashMap<Int, MutableList<app.bradavex.TrafficOverlayItem>>, HashMap<Int, MutableList<String>>) -> Unit)?,
    private val enabled: Boolean
) {
    fun run() {
        val layerMap = HashMap<Int, MutableList<app.bradavex.TrafficOverlayItem>>()
        val deletionMap = HashMap<Int, MutableList<String>>()
        val mapDetail = app.map.overlay2.MapConfig.currentMap
        val scale = mapDetail?.scale ?: 0.0f
        val bounds = mapDetail?.levels ?: app.geom.BoundingBox(app.geom.IntPoint(), app.geom.IntPoint())
        val meshLayerLoader = app.calc.MeshLayerLoader(scale, bounds)
        // Iterates a copy of items. Tiles that are already cached add nothing to either map. A
        // cache miss records its key in deletionMap even if loading then returns null.
        ArrayList(items).forEach {
            if (it.data != null && it.priority == 2) {
                val rev = it.revision
                val cache = AppContext.cacheHolder.slotCaches?.get(it.level)?.get(it.cacheKey)
                var layer: app.bradavex.TrafficOverlayEmpty? = null
                if (cache == null) {
                    if (deletionMap[it.level] == null) {
                        deletionMap[it.level] = mutableListOf()
                    }
                    deletionMap[it.level]?.add(it.cacheKey)
                    layer = meshLayerLoader.loadMeshLayers(false, it.meshMbr, it.data, null, enabled)
                }
                if (layer != null) {
                    layer.timestamp = rev.toLong()
                    layer.segments.forEach { s -> s.flagged = enabled }
                    if (layerMap[it.level] == null) {
                        layerMap[it.level] = mutableListOf()
                    }
                    layerMap[it.level]?.add(layer)
                }
            }
        }
        // The error argument is always null, and the callback runs even when both maps are empty.
        callback?.invoke(null, layerMap, deletionMap)
    }
}
