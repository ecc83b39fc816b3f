/*
 * Wraps a platform CountDownTimer with a readable state and nullable callbacks. start replaces any
 * earlier timer, and each tick or finish event updates state before the matching callback runs.
 */
package li0

import android.os.CountDownTimer

class CountDownController {

    var onCancel: (() -> Unit)? = null

    var onFinish: (() -> Unit)? = null
    var onTick: ((Long) -> Unit)? = null
    var state: TimerState = TimerState.READY
        private set

    private var timer: CountDownTimer? = null

    /**
     * Moves to CANCELED from any state, but onCancel fires only if the timer had ticked.
     * Cancelling before the first tick, or after it finished, stays silent.
     */
    fun cancel() {
        timer?.cancel()
        val previousState = state
        state = TimerState.CANCELED
        if (previousState == TimerState.TICKING) {
            onCancel?.invoke()
        }
    }

    fun start(timeMillis: Long, tickInterval: Long) {
        cancel()
        // Reset after cancel() so a restart reads READY until its first tick.
        state = TimerState.READY
        timer = createTimer(timeMillis, tickInterval)
        timer?.start()
    }

    private fun createTimer(timeMillis: Long, tickInterval: Long): CountDownTimer {
        return object : CountDownTimer(timeMillis, tickInterval) {
            override fun onTick(remainTimeMillies: Long) {
                state = TimerState.TICKING
                onTick?.invoke(remainTimeMillies)
            }

            override fun onFinish() {
                state = TimerState.FINISHED
                onFinish?.invoke()
            }
        }
    }

    enum class TimerState {
        READY,
        TICKING,
        CANCELED,
        FINISHED
    }
}
