/*
 * Turns fetched tile payloads into overlay layers and reports them with the cache keys of tiles
 * that had to be decoded. Only StyledMeshTile entries are handled. Each is looked up in
 * extraAutoDayCache by level, then cacheKey. Only misses are decoded, all by one MeshLayerLoader
 * built from the current map's scale and levels. The pair of keys and layers goes to extra once,
 * after the loop.
 */
package app.map4

import app.calc.MeshLayerLoader
import app.map.overlay2.MapConfig
import app.mesh.MeshTile
import app.mesh.StyledMeshTile
import app.bradavex.TrafficOverlayItem
import app.geom.BoundingBox
import app.geom.IntPoint
import java.io.Serializable

suspend fun buildResults(fetched: List<Pair<MeshTile, HashMap<String, Serializable>?>>, extra: ((Pair<List<String>, List<TrafficOverlayItem>>) -> Unit)?, reuse: Boolean) {
    val overlays = ArrayList<TrafficOverlayItem>()
    val cacheKeys = ArrayList<String>()
    val currentMap = MapConfig.currentMap
    val scale = currentMap?.scale ?: 0.0f
    val levels = currentMap?.levels ?: BoundingBox(IntPoint(), IntPoint())
    val loader = MeshLayerLoader(scale, levels)
    var v = 0
    while (v < fetched.size) {
        val (job, data) = fetched[v]
        // A null data map or a missing key yields -1, which then becomes the layer timestamp.
        val version = data?.get("dataVersion") ?: -1L
        if (job is StyledMeshTile) {
            val near = MapRepository.activeStore.extraAutoDayCache
            val cached = near?.get(job.level)?.get(job.cacheKey)
            val layer = if (cached == null) {
                // The key is recorded before decoding, so it is reported even when decoding yields
                // no layer.
                cacheKeys.add(job.cacheKey)
                loader.loadMeshLayers(false, job.meshMbr, data?.get("data") as? ByteArray, null, reuse)
            } else null
            if (layer != null) {
                layer.timestamp = version.toString().toLong()
                for (piece in layer.segments) piece.flagged = reuse
                overlays.add(layer)
            }
        }
        v++
    }
    extra?.invoke(cacheKeys to overlays)
}
