/*
 * Builds a mesh overlay for the given box and level on the current map, then submits it as a geo
 * query under the layer id and label before signalling completion.
 */
package app.geo2

import app.map.overlay2.MapConfig
import app.map4.MapRepository
import app.store2.CacheManager
import app.geo2.QueryCache.QueryType

class GeoLabelWriter(
    private val onDone: () -> Unit,
    private val mesh: app.geom.BoundingBox,
    private val level: Int,
    private val layerId: Int,
    private val label: String,
) {
    suspend operator fun invoke() {
        MapConfig.currentMap?.let { map ->
            val overlay = MapConfig.OverlayFactory.createMeshMapOverlay(mesh, level, map)
            CacheManager.submitKeyQuery(
                MapRepository.activeStore,
                layerId,
                MapRepository.activeStore.geoCaches,
                label,
                overlay,
                QueryType.GEO
            )
        }
        // Runs even when there is no current map, so the caller is notified either way.
        onDone()
    }

}
