/*
 * Reads the flag once per call and stops the timer only when it is true; a false flag leaves the
 * timer running, and scope goes unused.
 */
package checkin2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import navi.drive.view.DriveProgressTimer

/** フラグが true ならタイマーを止める操作。 */
class StopIfTrueAction(
    private val flag: MutableState<Boolean>,
    private val timer: DriveProgressTimer,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (flag.value) {
            timer.stop()
        }
    }
}
