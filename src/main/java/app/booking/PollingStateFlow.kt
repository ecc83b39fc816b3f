package app.booking

import app.booking3.BookingPriceResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Turns each price result from priceResults into one polling-enabled flag.
 */
internal class PollingStateFlow(private val priceResults: Flow<BookingPriceResult>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        priceResults.collect(PollingStateCollector(collector)) // Delegates to PollingStateCollector for processing
    }
}
