package app.navi.route

import kotlin.time.Duration
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * This is an equivalent of RxJava's `interval` operator:
 * `delay` happens only after element processing is complete
 */
fun tickerFlow(period: Duration, initialDelay: Duration = Duration.ZERO) = flow {
    // With the default ZERO, the first tick is emitted immediately.
    delay(initialDelay)
    // Never completes. Cancel the collecting coroutine to stop it.
    while (true) {
        emit(Unit)
        // A 1s period with 300ms of work per tick gives ticks about 1.3s apart.
        delay(period)
    }
}
