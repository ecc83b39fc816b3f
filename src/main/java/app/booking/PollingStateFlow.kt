package app.booking

import app.booking3.BookingPriceResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Turns each price result from f into one polling-enabled flag.
 */
internal class PollingStateFlow(private val f: Flow<BookingPriceResult>) : Flow<Boolean> {
    override suspend fun collect(c: FlowCollector<Boolean>) {
        f.collect(PollingStateCollector(c)) // Delegates to PollingStateCollector for processing
    }
}
