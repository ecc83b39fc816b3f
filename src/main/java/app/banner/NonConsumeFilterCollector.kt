/*
 * Passes scroll events to the wrapped collector only while isConsume is false, so events already
 * consumed never reach downstream.
 */
package app.banner

import kotlinx.coroutines.flow.FlowCollector

internal class NonConsumeFilterCollector(
    private val collector: FlowCollector<CarOwnerScrollState.Event2>,
) : FlowCollector<CarOwnerScrollState.Event2> {
    override suspend fun emit(value: CarOwnerScrollState.Event2) {
        if (value.isConsume) { // 消費済みのイベントは流さない
            return
        } else {
            collector.emit(value)
        }
    }
}
