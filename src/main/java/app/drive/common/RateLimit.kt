/*
 * Wraps an action in a function that limits how often it runs, keeping one coroutine job per
 * wrapper across calls. debounce runs only the last value once calls pause for the delay,
 * throttleFirst runs the first at once and drops the rest for the delay, and throttleLatest runs
 * once per window with the newest value. Each action runs on the main dispatcher.
 */
package app.drive.common

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun <T> debounce(
    delayMillis: Long = 500L,
    scope: CoroutineScope,
    dispatcher: CoroutineDispatcher = Dispatchers.Default,
    action: (T) -> Unit,
): (T) -> Unit {
    var job: Job? = null

    return { t: T ->
        job?.cancel()
        // Cancelling the pending job restarts the wait, so calls 100 ms apart with a 500 ms delay
        // fire once, 500 ms after the last one.
        job = scope.launch(dispatcher) {
            delay(delayMillis)
            withContext(Dispatchers.Main.immediate) {
                action(t)
            }
        }
    }
}

fun <T> throttleFirst(
    delayMillis: Long = 500L,
    scope: CoroutineScope,
    dispatcher: CoroutineDispatcher = Dispatchers.Default,
    action: suspend (T) -> Unit,
): (T) -> Unit {
    var job: Job? = null

    return { t: T ->
        if (job == null || job!!.isCompleted) {
            job = scope.launch(dispatcher) {
                withContext(Dispatchers.Main.immediate) {
                    action(t)
                }
                // Delaying after the action keeps the job active, so calls in that window are
                // dropped.
                delay(delayMillis)
            }
        }
    }
}

fun <T> throttleLatest(
    delayMillis: Long = 500L,
    scope: CoroutineScope,
    dispatcher: CoroutineDispatcher = Dispatchers.Default,
    action: (T) -> Unit,
): (T) -> Unit {
    var job: Job? = null
    var latest: T? = null

    return { t: T ->
        latest = t
        // Calls made while a job waits only update latest.
        if (job == null || job!!.isCompleted) {
            job = scope.launch(dispatcher) {
                delay(delayMillis)
                withContext(Dispatchers.Main.immediate) {
                    // the most recent value seen during the delay is delivered
                    @Suppress("UNCHECKED_CAST")
                    action(latest as T)
                }
            }
        }
    }
}
