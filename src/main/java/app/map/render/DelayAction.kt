/*
 * Suspends the calling coroutine, without blocking its thread, for duration milliseconds.
 */
package app.map.render

import kotlinx.coroutines.delay

internal class DelayAction(private val duration: Long) {
    suspend fun run() {
        delay(duration)
    }
}
