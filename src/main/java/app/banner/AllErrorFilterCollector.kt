/*
 * Wraps a downstream collector and passes on only DefaultState screen states with isAllError set,
 * dropping every other value.
 */
package app.banner

import app.carinsurance.ScreenState
import kotlinx.coroutines.flow.FlowCollector

internal class AllErrorFilterCollector(private val collector: FlowCollector<ScreenState>) :
    FlowCollector<ScreenState> {
    override suspend fun emit(value: ScreenState) {
        if (value is ScreenState.DefaultState && value.isAllError) {
            collector.emit(value)
        }
    }
}
