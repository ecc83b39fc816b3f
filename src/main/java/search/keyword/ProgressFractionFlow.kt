/*
 * Re-exposes the sheet's swipe-progress flow as a Float flow of 1 minus each fraction; for
 * example, 0.25 becomes 0.75. Nothing is collected until a collector subscribes.
 */
package search.keyword

import app.ui.scaffold.SwipeProgress
import app.ui.scaffold.SheetValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ProgressFractionFlow(
        private val flow: Flow<SwipeProgress<SheetValue>>
) : Flow<Float> {
    override suspend fun collect(collector: FlowCollector<Float>) {
        flow.collect(ProgressFractionCollector(collector))
    }
}
