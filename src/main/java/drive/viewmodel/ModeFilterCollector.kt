/*
 * Passes map-state pairs downstream only while the drive view model's state is Safety or Indoor,
 * and drops them otherwise.
 */
package drive.viewmodel

import app.drive.model.DriveUIModel
import app.navigation.model.MapState
import kotlin.Pair
import kotlinx.coroutines.flow.FlowCollector

class ModeFilterCollector(
    private val collector: FlowCollector<Pair<MapState, Boolean>>,
    private val drive: DriveViewModel,
) : FlowCollector<Pair<MapState, Boolean>> {
    override suspend fun emit(value: Pair<MapState, Boolean>) {
        // The state is read anew for each value, so a mode change affects the next value without
        // re-collecting.
        if (drive.driveState.value is DriveUIModel.Type2.Safety || drive.driveState.value is DriveUIModel.Type2.Indoor) {
            collector.emit(value)
        }
    }
}
