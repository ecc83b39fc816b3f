/*
 * Thread factory that turns an Android process priority into a Java thread priority for every
 * thread it creates.
 */
package app.download2

import android.os.Process
import java.util.concurrent.ThreadFactory

class PriorityThreadFactory(@JvmField val priority: Int) : ThreadFactory {
    companion object {
        @JvmStatic
        fun runSafely(runnable: Runnable?) {
            runnable?.run()
        }
    }

    override fun newThread(runnable: Runnable?): Thread =
        Thread({ runSafely(runnable) }).apply {
            // URGENT_DISPLAY becomes MAX_PRIORITY (10), BACKGROUND becomes 4, and any other value
            // becomes NORM_PRIORITY (5).
            this.priority = when (this@PriorityThreadFactory.priority) {
                Process.THREAD_PRIORITY_URGENT_DISPLAY -> Thread.MAX_PRIORITY
                Process.THREAD_PRIORITY_BACKGROUND -> Thread.NORM_PRIORITY - 1
                else -> Thread.NORM_PRIORITY
            }
        }
}
