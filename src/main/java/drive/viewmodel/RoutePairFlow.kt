/*
 * Wraps a flow of location pairs so that collecting it sends every value through
 * RoutePairCollector, passing on only those emitted during drive mode.
 */
package drive.viewmodel

import app.navigation6.NPLocation

class RoutePairFlow(
    private val flow: kotlinx.coroutines.flow.Flow<Pair<NPLocation, NPLocation>>,
    private val viewModel: DriveViewModel,
) : kotlinx.coroutines.flow.Flow<Pair<NPLocation, NPLocation>> {

    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<Pair<NPLocation, NPLocation>>) {
        flow.collect(RoutePairCollector(collector, viewModel))
    }

}
