/*
 * Suspending step that starts the timer with a fixed 30_000 value and a callback that forwards to
 * onTimeout; scope goes unused.
 */
package checkin2

import kotlinx.coroutines.CoroutineScope
import navi.drive.view.DriveProgressTimer

class TimerStartAction(
    private val timer: DriveProgressTimer,
    private val onTimeout: () -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        timer.startTimer(30_000) { onTimeout() }
    }
}
