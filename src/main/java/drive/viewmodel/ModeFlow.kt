/*
 * Wraps a map-state pair flow so each collect passes through a ModeFilterCollector, keeping only
 * values seen in Safety or Indoor states.
 */
package drive.viewmodel

import app.navigation.model.MapState
import kotlin.Pair
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ModeFlow(
    private val flow: Flow<Pair<MapState, Boolean>>,
    private val drive: DriveViewModel,
) : Flow<Pair<MapState, Boolean>> {
    override suspend fun collect(collector: FlowCollector<Pair<MapState, Boolean>>) {
        flow.collect(ModeFilterCollector(collector, drive))
    }
}
