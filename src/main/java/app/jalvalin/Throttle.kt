/*
 * Wraps a callback so it runs at most once per time window. Each accepted call launches a
 * coroutine that runs the action and then waits `time` milliseconds. Later calls are ignored until
 * that job completes. The file-level inFlight flag is shared by every wrapper, so while any
 * throttled action's window is open, all other throttled callbacks are dropped too. The three
 * overloads differ only in taking zero, one or two arguments.
 */
package app.jalvalin

import app.navigation8.NavigationSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Shared by every throttled callback: while one action's window is open, all others are dropped.
private var inFlight = false

fun throttleTime(
    scope: CoroutineScope? = null,
    time: Long = 750,
    action: () -> Unit,
): () -> Unit {
    var job: Job? = null
    return {
        // The scope is resolved on every call, so a null scope falls back to the session scope
        // current at that moment; if both are null, nothing is launched.
        val jobScope = scope ?: NavigationSession.sessionScope
        val currJob = job
        if ((currJob == null || currJob.isCompleted) && !inFlight) {
            inFlight = true
            job = jobScope?.launch {
                try {
                    action()
                    // With the default of 750 ms, an action started at t=0 blocks all throttled
                    // calls until about t=750 ms plus the action's own run time.
                    delay(time)
                } finally {
                    // Clearing in finally reopens the window even when the action throws or the
                    // job is cancelled.
                    inFlight = false
                }
            }
            // When no job was launched, no finally block will run, so the flag is cleared here;
            // otherwise it would block every throttled callback for good.
            if (job?.isActive != true) inFlight = false
        }
    }
}

fun <T> throttleTime(
    scope: CoroutineScope? = null,
    time: Long = 750,
    action: (arg: T) -> Unit,
): (arg: T) -> Unit {
    var job: Job? = null
    return { value ->
        val jobScope = scope ?: NavigationSession.sessionScope
        val currJob = job
        if ((currJob == null || currJob.isCompleted) && !inFlight) {
            inFlight = true
            job = jobScope?.launch {
                try {
                    action(value)
                    delay(time)
                } finally {
                    inFlight = false
                }
            }
            if (job?.isActive != true) inFlight = false
        }
    }
}

fun <T, Z> throttleTime(
    scope: CoroutineScope? = null,
    time: Long = 750,
    action: (T, Z) -> Unit,
): (T, Z) -> Unit {
    var job: Job? = null
    return { lhs, rhs ->
        val jobScope = scope ?: NavigationSession.sessionScope
        val currJob = job
        if ((currJob == null || currJob.isCompleted) && !inFlight) {
            inFlight = true
            job = jobScope?.launch {
                try {
                    action(lhs, rhs)
                    delay(time)
                } finally {
                    inFlight = false
                }
            }
            if (job?.isActive != true) inFlight = false
        }
    }
}
