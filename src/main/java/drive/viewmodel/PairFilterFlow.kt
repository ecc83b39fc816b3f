package drive.viewmodel

/**
 * Flow that passes on the wrapped flow's values only while the drive state is in drive mode.
 */
class PairFilterFlow(
    private val flow: kotlinx.coroutines.flow.Flow<Pair<app.navigation.model.MapState, Boolean>>,
    private val viewModel: DriveViewModel,
) : kotlinx.coroutines.flow.Flow<Pair<app.navigation.model.MapState, Boolean>> {

    /**
     * Whether a value passes depends on the view model state when it arrives, not when collection
     * starts.
     */
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<Pair<app.navigation.model.MapState, Boolean>>) {
        flow.collect(PairFilterCollector(collector, viewModel))
    }

}
