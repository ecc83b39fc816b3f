package app.work

import androidx.work.RunnableScheduler
import androidx.work.WorkInfo
import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkLauncher
import java.util.concurrent.TimeUnit

class WorkTimeouts @JvmOverloads constructor(
    private val runnableScheduler: RunnableScheduler,
    private val launcher: WorkLauncher,
    private val timeoutMs: Long = TimeUnit.MINUTES.toMillis(90) // Default is 90m
) {
    private val lock = Any()
    private val runnables = mutableMapOf<StartStopToken, Runnable>()

    /**
     * Track running work, stopping it if the timeout has expired.
     */
    fun track(token: StartStopToken) {
        val runnable = Runnable { stopWork(token) }
        synchronized(lock) {
            // A second track with the same token replaces the stored runnable, so cancel can then
            // reach only the newer one.
            runnables.put(token, runnable)
        }
        runnableScheduler.scheduleWithDelay(timeoutMs, runnable)
    }

    /**
     * Stop tracking work, for example after a normal completion.
     */
    fun cancel(token: StartStopToken) {
        synchronized(lock) {
            // Removing under the lock hands the runnable to at most one caller, so the scheduler
            // cancel runs once per entry.
            runnables.remove(token)
        }?.let { runnableScheduler.cancel(it) }
    }

    private fun stopWork(token: StartStopToken) {
        launcher.stopWork(token, WorkInfo.STOP_REASON_TIMEOUT)
    }
}
