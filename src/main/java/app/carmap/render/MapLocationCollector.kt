package app.carmap.render

import app.navigation.model.MapState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector of CarMapRenderer's periodic location tick: on each tick it hands the current
 * drive info's map state to block. A tick with no drive info (or no map state) is skipped.
 */
internal class MapLocationCollector(
    private val renderer: CarMapRenderer,
    private val block: (map: MapState) -> Unit,
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        renderer.getMapStateFlow().invoke().getOrNull()?.map?.let { block(it) }
    }
}
