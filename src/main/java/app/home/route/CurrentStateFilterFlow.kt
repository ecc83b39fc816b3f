/*
 * Filters a RouteEffect flow: each collection collects the source through a
 * CurrentStateFilterCollector, which passes on only effects arriving while the view model's flag
 * holds.
 */
package app.home.route

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CurrentStateFilterFlow(private val flow: Flow<DriveStartController.RouteEffect>, private val viewModel: RouteResultViewModel2): Flow<DriveStartController.RouteEffect> {
    override suspend fun collect(collector: FlowCollector<DriveStartController.RouteEffect>) {
        flow.collect(CurrentStateFilterCollector(collector, viewModel))
    }
}
