/*
 * Runs an action once after a delay, cancelling any pending run first; start suspends its caller
 * until the action has run or stop cancels the launched job.
 */
package app.drive.theme2

import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DelayedTask2 {

    private var job: Job? = null

    suspend fun start(delayInMillis: Long, action: () -> Unit) {
        stop()
        coroutineScope {
            job = launch {
                delay(delayInMillis)
                action.invoke()
            }
        }
    }

    fun stop() {
        job?.cancel()
        job = null
    }
}
