/*
 * Exposes a sheet-state flow as a Boolean flow that is true only while the state is
 * MapDefaultState, by way of LoadedStateCollector.
 */
package app.home.route

import app.mapstate.MapSheetState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LoadedStateFlow(
    private val flow: Flow<MapSheetState?>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(LoadedStateCollector(collector))
    }
}
