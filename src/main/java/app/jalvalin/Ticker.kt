/*
 * Emits Unit once after initialDelay, then once per period, with no end until the collector
 * cancels.
 */
package app.jalvalin

import kotlin.time.Duration
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

public fun tickerFlow(
    period: Duration,
    initialDelay: Duration = Duration.ZERO,
): Flow<Unit> = flow {
    delay(initialDelay)
    emit(Unit)
    while (true) {
        delay(period)
        emit(Unit)
    }
}
