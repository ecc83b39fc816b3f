package search.keyword

import app.ui.scaffold.SheetValue
import app.ui.scaffold.SwipeProgress
import kotlinx.coroutines.flow.FlowCollector

internal class ProgressFractionCollector(
        private val collector: FlowCollector<Float>
) : FlowCollector<SwipeProgress<SheetValue>> {
    /**
     * For example, a progress fraction of 0.25 emits 0.75, and 1 emits 0.
     */
    override suspend fun emit(value: SwipeProgress<SheetValue>) {
        // Emits the remaining part of the swipe instead of the covered one
        collector.emit(1 - value.fraction)
    }
}
