package app.booking

import app.booking3.BookingPriceResult
import kotlinx.coroutines.flow.FlowCollector

/**
 * A null result or a null detail gives false, so polling stays off.
 */
internal class PollingStateCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<BookingPriceResult> {
    override suspend fun emit(value: BookingPriceResult) {
        val polling = value() // Gets booking price result
        // Missing result or detail counts as polling disabled
        val enable = polling?.detail?.isPollingEnableState ?: false
        collector.emit(enable) // Emits polling enable state to collector
    }
}
