/*
 * Builds a mesh from the bounding box and palette within the current style's bounds, then submits
 * it to the active store's route caches as a traffic query under the request id and key.
 */
package app.geo2

import app.calc.MeshBuilder
import app.geo2.QueryCache.QueryType.TRAFFIC
import app.geom.BoundingBox
import app.geom.ColorPalette
import app.map.overlay2.MapConfig
import app.map4.MapRepository
import app.navi.preset.RouteTheme
import app.store2.CacheManager

class MapStyleSetupTask(
    private val onDone: () -> Unit,
    private val mesh: BoundingBox,
    private val palette: ColorPalette,
    private val dataSource: RouteTheme,
    private val requestId: Int,
    private val requestKey: String,
) {
    fun run() {
        MapConfig.styleInfo?.let { style ->
            val meshBuilder = MeshBuilder(style.bounds)
            val mesh0 = meshBuilder.buildMesh(mesh, null, palette, null)
            mesh0.source = null

            CacheManager.submitKeyQuery(MapRepository.activeStore, requestId,
                MapRepository.activeStore.routeCaches, requestKey, mesh0, TRAFFIC)
        }
        // This runs even when no style info is set, in which case nothing is submitted.
        onDone()
    }
}
