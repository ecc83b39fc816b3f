/*
 * Runs named jobs on a shared pool and cancels any that outlive a deadline. submit wraps the job
 * in a TimedTask, whose deadline is fixed when it is built, submits it, and records the future and
 * task in a shared copy-on-write list. It also schedules a one-shot TimeoutChecker for the
 * timeout. Another TimeoutChecker runs every second on a single-thread scheduler. Each sweep
 * cancels unfinished expired jobs without interrupting them, and drops every expired record.
 */
package app.executor

import android.os.SystemClock
import com.kakao.i.concurrent.ExceptionHandleExecutors
import com.kakao.i.util.ThreadUtils
import timber.log.Timber
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

object ExecutorPool {
    val threadPool: ExecutorService = ExceptionHandleExecutors.newThreadPool(10, ThreadUtils.newFactory("exepool"))
    val scheduledThreadPool: ScheduledExecutorService = ExceptionHandleExecutors.newScheduledThreadPool(5, ThreadUtils.newFactory("exepools"))

    class FutureTaskRecord(private val future: Future<*>, private val task: TimedTask) {
        fun getFuture(): Future<*> = future
        fun getTask(): TimedTask = task

        // Equality compares both future and task, so tasks.remove finds the exact record being
        // swept.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is FutureTaskRecord) return false

            if (future != other.future) return false
            if (task != other.task) return false

            return true
        }

        override fun hashCode(): Int {
            var result = future.hashCode()
            result = 31 * result + task.hashCode()
            return result
        }

        override fun toString(): String {
            return "ListenableFutureTask(future=$future, task=$task)"
        }
    }

    class TimedTask(val name: String, private val runnable: Runnable, val timeoutDuration: Long, val timeUnit: TimeUnit) : Runnable {
        /**
         * This is read on the thread that builds the task, which is the one calling submit, so the
         * recorded frame comes from the caller's stack rather than a pool worker's.
         */
        private val nameWithCaller: String = name + " > " + Thread.currentThread().stackTrace[4]
        private val deadline: Long

        override fun run() {
            val time = SystemClock.uptimeMillis()
            try {
                runnable.run()
            } catch (e: Throwable) {
                Timber.tag("ExecutorPool").e(e)
            }
            val elapsed = SystemClock.uptimeMillis() - time
            val message = "elapsed " + elapsed + "ms, " + nameWithCaller
            // Jobs slower than 300 ms are logged as warnings, all others at debug level.
            if (elapsed > 300) {
                Timber.tag("ExecutorPool").w(message)
            } else {
                Timber.tag("ExecutorPool").d(message)
            }
        }

        override fun toString(): String {
            return "Task{" +
                    "timeoutDuration=" + timeoutDuration +
                    ", timeUnit=" + timeUnit +
                    ", name='" + nameWithCaller + '\''.toString() +
                    '}'.toString()
        }

        /**
         * A task submitted at uptime 5000 ms with the default 10 s has deadline 15000, so it
         * counts as expired from a check at 15000 onward.
         */
        fun isExpired(currentTimeMills: Long): Boolean {
            return deadline <= currentTimeMills
        }

        init {
            // Uses uptimeMillis, the same clock TimeoutChecker reads, with the timeout converted
            // to milliseconds (2 MINUTES gives 120000).
            deadline = SystemClock.uptimeMillis() + TimeUnit.MILLISECONDS.convert(timeoutDuration, timeUnit)
        }
    }

    fun submit(name: String, runnable: Runnable, timeout: Long = 10, timeUnit: TimeUnit = TimeUnit.SECONDS): Future<*> {
        val timedTask = TimedTask(name, runnable, timeout, timeUnit)
        Timber.tag("ExecutorPool").d("[timedSubmit task] %s", timedTask.name)
        val future = threadPool.submit(timedTask)
        tasks.add(FutureTaskRecord(future, timedTask))
        // This one-shot check fires about when this task's deadline passes, so expiry does not
        // wait for the next one-second sweep.
        scheduler.schedule(TimeoutChecker(), timeout, timeUnit)
        return future
    }

    /** 기한이 지난 작업을 취소하고 목록에서 제거 */
    class TimeoutChecker : Runnable {
        override fun run() {
            val now = SystemClock.uptimeMillis()
            // Iteration runs over a snapshot of the copy-on-write list, so removing records here
            // and adding them from submit at the same time cannot disturb the loop.
            for (value in tasks) {
                val futureTask = value.getFuture()
                if (value.getTask().isExpired(now)) {
                    if (!futureTask.isDone) {
                        // Passing false leaves an already running job running; only a job not yet
                        // started is prevented.
                        futureTask.cancel(false)
                        Timber.tag("ExecutorPool").w(
                            "Timeout Task!! (timeout " + TimeUnit.MILLISECONDS.convert(
                                value.getTask().timeoutDuration, value.getTask().timeUnit
                            ) + ") " + value.getTask().name
                        )
                    }
                    // Expired records are dropped whether they finished or were cancelled;
                    // finished records stay until their deadline passes.
                    tasks.remove(value)
                }
            }
        }
    }

    private val tasks = CopyOnWriteArrayList<FutureTaskRecord>()
    private val scheduler: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
    /**
     * The first sweep runs immediately, then once per second for as long as the object lives.
     */
    private val cleanupFuture: ScheduledFuture<*> = scheduler.scheduleAtFixedRate(TimeoutChecker(), 0, 1, TimeUnit.SECONDS)
}
