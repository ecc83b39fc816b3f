/*
 * Parses mesh texts using the previous map's scale and levels and clears the overlay's source. It
 * then submits the overlay as a text query keyed by level and label and signals completion.
 */
package app.geo2

import app.map.overlay2.MapConfig
import app.map4.MapRepository
import app.store2.CacheManager
import app.geo2.QueryCache.QueryType

class TextLabelWriter(
    private val onDone: () -> Unit,
    private val mesh: app.geom.BoundingBox,
    private val level: Int,
    private val label: String,
) {
    suspend operator fun invoke() {
        MapConfig.previousMap?.let { 
            val overlay = app.calc.MeshTextParser(it.scale, it.levels).parseTexts(
                mesh, null, null, false
            )
            overlay.source = null

            CacheManager.submitKeyQuery(
                MapRepository.activeStore,
                level,
                MapRepository.activeStore.itemCaches,
                label,
                overlay,
                QueryType.TEXT
            )
        }
        // Called whether or not a previous map existed.
        onDone()
    }
}
