/*
 * Forwards each pair of locations to the wrapped collector only when the drive state is drive mode
 * at that moment; other pairs are dropped.
 */
package drive.viewmodel

import app.navigation6.NPLocation

class RoutePairCollector(private val collector: kotlinx.coroutines.flow.FlowCollector<Pair<NPLocation, NPLocation>>, private val viewModel: DriveViewModel) : kotlinx.coroutines.flow.FlowCollector<Pair<NPLocation, NPLocation>> {
    override suspend fun emit(value: Pair<NPLocation, NPLocation>) {
        if (viewModel.driveState.value is app.drive.model.DriveUIModel.Type2.Drive) collector.emit(value)
    }
}
