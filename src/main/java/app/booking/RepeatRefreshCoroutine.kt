package app.booking

import kotlinx.coroutines.delay
import kotlin.time.Duration

internal class RepeatRefreshCoroutine(private val refreshFirst: Boolean, private val viewModel: CompositeBookingViewModel,
                                      private val firstBack: Boolean, private val firstPolling: Boolean,
                                      private val repeatCount: Int, private val delayMs: Duration) {

    /**
     * With repeatCount n ≥ 0, there are n + 1 refreshes after the optional first one, each
     * preceded by delayMs. For example, n = 2 gives three.
     */
    suspend operator fun invoke() {
        // Refresh booking data immediately when requested
        if (refreshFirst) {
            viewModel.refreshBooking(background = firstBack, isFirst = firstPolling, isPolling = true)
        }

        // Repeat refresh at specified intervals
        if (repeatCount < 0) return // Exits if repeat count is negative
        delay(delayMs) // Waits for specified delay
        var index = 0
        while (true) {
            viewModel.refreshBooking(background = firstBack)
            if (index == repeatCount) break
            index += 1
            delay(delayMs)
        }
    }

}
