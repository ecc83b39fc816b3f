/*
 * Emits true for each MapDefaultState and false for any other state, including null, so every
 * upstream value yields exactly one Boolean.
 */
package app.home.route

import app.mapstate.MapSheetState
import kotlinx.coroutines.flow.FlowCollector

class LoadedStateCollector(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<MapSheetState?> {
    override suspend fun emit(value: MapSheetState?) {
        collector.emit(value is MapSheetState.MapState.MapDefaultState)
    }
}
