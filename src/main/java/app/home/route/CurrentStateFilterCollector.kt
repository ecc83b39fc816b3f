/*
 * Forwards each RouteEffect downstream only if viewModel.isCurrentStateSectionInfo is true when
 * that value arrives; otherwise the value is silently dropped.
 */
package app.home.route

import kotlinx.coroutines.flow.FlowCollector

class CurrentStateFilterCollector(private val collector: FlowCollector<DriveStartController.RouteEffect>, private val viewModel: RouteResultViewModel2): FlowCollector<DriveStartController.RouteEffect> {
    override suspend fun emit(value: DriveStartController.RouteEffect) {
        if (viewModel.isCurrentStateSectionInfo) {
            collector.emit(value)
        }
    }
}
