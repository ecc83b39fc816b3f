package app.home.route

import app.guide.model.RoutePriority
import app.route.map.RouteResultCardListUIModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits, for every card model, whether one of its cards is a prefer-priority route. A null model
 * emits false.
 */
class CardUiFlow(
    private val flow: Flow<RouteResultCardListUIModel?>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect { value ->
            collector.emit(
                value?.cardItems?.any { it.summary.route.priority == RoutePriority.RoutePriorityPrefer } == true
            )
        }
    }
}
