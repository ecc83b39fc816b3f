package app.banner

import kotlinx.coroutines.flow.FlowCollector

// Passes on only the false values to the downstream collector.
class TopFilterCollector(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<Boolean> {
    /**
     * A true value returns at once. A false value suspends until downstream has taken it.
     */
    override suspend fun emit(value: Boolean) {
        if (value) return
        downstream.emit(value)
    }
}
