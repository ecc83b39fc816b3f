/*
 * Runs an action once after a delay, cancelling any earlier pending run first.
 */
package app.drive.theme2

import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DelayedTask {
    private var job: Job? = null

    suspend fun start(delayMillis: Long, action: () -> Unit) {
        stop() // Cancel any previously running task
        // Start suspends here until the action has run or the job is cancelled.
        coroutineScope {
            job = launch {
                delay(delayMillis)
                action()
            }
        }
    }

    fun stop() {
        job?.cancel()
        job = null
    }
}
