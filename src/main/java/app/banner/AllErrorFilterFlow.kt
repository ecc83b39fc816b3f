/*
 * Filters a screen-state flow by wrapping each collector in AllErrorFilterCollector, so only
 * all-error DefaultState values come through.
 */
package app.banner

import app.carinsurance.ScreenState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AllErrorFilterFlow(
    private val source: Flow<ScreenState>,
) : Flow<ScreenState> {
    override suspend fun collect(collector: FlowCollector<ScreenState>) {
        source.collect(AllErrorFilterCollector(collector))
    }
}
