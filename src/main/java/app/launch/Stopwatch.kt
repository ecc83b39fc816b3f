/*
 * Measures elapsed time against SystemClock.elapsedRealtime using a four-state machine. While
 * running, the reading is the current time minus baseElapsedTime; when stopped or suspended,
 * pausedAt freezes it. Resuming after suspend moves the base forward by the paused gap, while
 * start after stop begins again from zero.
 */
package app.launch

import android.os.SystemClock
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class Stopwatch {
    private enum class State { UNSTARTED, RUNNING, STOPPED, SUSPENDED }

    private var state: State = State.UNSTARTED
    private var baseElapsedTime: Long = 0
    private var pausedAt: Long = 0

    fun elapsedTime(): Long = when (state) {
        State.UNSTARTED -> 0
        State.RUNNING -> SystemClock.elapsedRealtime() - baseElapsedTime
        State.SUSPENDED, State.STOPPED -> pausedAt - baseElapsedTime
    }

    fun reset() {
        state = State.UNSTARTED
    }

    fun start() {
        when (state) {
            State.STOPPED, State.UNSTARTED -> {
                baseElapsedTime = SystemClock.elapsedRealtime()
                state = State.RUNNING
            }
            State.SUSPENDED -> {
                // Moves the base forward by the pause length so the pause is not counted. With
                // base 1000, paused at 5000 and resumed at 8000, the base becomes 4000, and
                // elapsed is still 4000 ms at the moment of resuming.
                baseElapsedTime += SystemClock.elapsedRealtime() - pausedAt
                state = State.RUNNING
            }
            State.RUNNING -> {}
        }
    }

    fun stop() {
        when (state) {
            State.RUNNING -> {
                pausedAt = SystemClock.elapsedRealtime()
                state = State.STOPPED
            }
            // Stopping while suspended keeps the reading taken at suspend time, and the next start
            // begins from zero.
            State.SUSPENDED -> {
                state = State.STOPPED
            }
            State.UNSTARTED, State.STOPPED -> {}
        }
    }

    fun suspend() {
        when (state) {
            State.RUNNING -> {
                pausedAt = SystemClock.elapsedRealtime()
                state = State.SUSPENDED
            }
            State.STOPPED, State.UNSTARTED, State.SUSPENDED -> {}
        }
    }

    /**
     * The millisecond count is formatted as a time of day, so durations longer than 24 hours wrap
     * around.
     */
    override fun toString(): String {
        // 경과 시간이므로 시간대 오프셋 없이 UTC 기준으로 포맷
        return SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault())
            .apply { timeZone = TimeZone.getTimeZone("UTC") }
            .format(elapsedTime())
    }
}
