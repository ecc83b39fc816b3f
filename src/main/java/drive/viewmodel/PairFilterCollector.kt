/*
 * Forwards each map state pair to the wrapped collector only while the drive state is drive mode;
 * pairs seen in other states are dropped, not buffered.
 */
package drive.viewmodel

class PairFilterCollector(private val collector: kotlinx.coroutines.flow.FlowCollector<Pair<app.navigation.model.MapState, Boolean>>, private val viewModel: DriveViewModel) : kotlinx.coroutines.flow.FlowCollector<Pair<app.navigation.model.MapState, Boolean>> {
    override suspend fun emit(value: Pair<app.navigation.model.MapState, Boolean>) {
        if (viewModel.driveState.value is app.drive.model.DriveUIModel.Type2.Drive) collector.emit(value)
    }
}
