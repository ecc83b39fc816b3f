package app.banner

import kotlinx.coroutines.flow.FlowCollector

internal class NonConsumeFilterCollector(
    private val collector: FlowCollector<CarOwnerScrollState.Event>,
) : FlowCollector<CarOwnerScrollState.Event> {
    override suspend fun emit(value: CarOwnerScrollState.Event) {
        if (value.isConsume) { // 消費済みのイベントは流さない
            return
        } else {
            // Unconsumed events pass through unchanged, in source order.
            collector.emit(value)
        }
    }
}
