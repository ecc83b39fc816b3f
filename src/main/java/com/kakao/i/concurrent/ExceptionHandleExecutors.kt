/*
 * Builds thread pools whose afterExecute hook sends each finished task to the shared afterExecute
 * below, so failures get logged and reported the same way. This covers failures thrown by a plain
 * runnable and failures caught inside a submitted Future. Each factory method returns one executor
 * subclass. The subclasses keep no state and only forward the hook, so changes to reporting belong
 * in afterExecute alone.
 */
package com.kakao.i.concurrent

import androidx.annotation.Keep
import app.launch.ThrowableFormatter
import com.kakao.i.TelteVio
import exceptions.IntentionalException
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Future
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import timber.log.Timber

@Keep
object ExceptionHandleExecutors {

    fun newScheduledThreadPool(corePoolSize: Int, threadFactory: ThreadFactory): ScheduledExecutorService {
        return ExceptionHandlingScheduledExecutor(corePoolSize, threadFactory)
    }

    fun newSingleThreadExecutor(threadFactory: ThreadFactory): ExecutorService {
        // The queue has no bound, so tasks submitted while the one thread is busy wait in order
        // and are not rejected.
        return ExceptionHandlingSingleThreadExecutor(
            threadFactory, TimeUnit.MILLISECONDS, LinkedBlockingQueue())
    }

    fun newSingleThreadScheduledExecutor(threadFactory: ThreadFactory): ScheduledExecutorService {
        return ExceptionHandlingSingleThreadScheduledExecutor(threadFactory)
    }

    fun newThreadPool(corePoolSize: Int, factory: ThreadFactory): ThreadPoolExecutor {
        // SynchronousQueue holds no tasks, so a task runs on an idle thread or a new one, up to
        // Integer.MAX_VALUE threads; threads above corePoolSize end after 60 idle seconds.
        return ExceptionHandlingThreadPoolExecutor(
            corePoolSize, factory, TimeUnit.SECONDS, SynchronousQueue())
    }

    // Unwraps the failure of a completed Future task, logs it and reports it.
    // Intentional exceptions are only logged and then cleared.
    fun afterExecute(r: Runnable?, t: Throwable?): Throwable? {
        // t is null when a Future caught the failure itself, as a submit call or a scheduled task
        // does.
        var throwable = t
        // isDone keeps get() from blocking; a periodic scheduled task is only done after it fails
        // or is cancelled.
        if (throwable == null && r is Future<*> && r.isDone) {
            try {
                r.get()
            } catch (ee: ExecutionException) {
                throwable = ee.cause
            } catch (e: Throwable) {
            }
        }
        if (throwable != null) {
            if (throwable is IntentionalException) {
                Timber.tag(ExceptionHandleExecutors::class.java.name)
                    .d("%s (INTENTIONAL)", throwable.message)
                throwable = null
            } else {
                Timber.tag(ExceptionHandleExecutors::class.java.name).e(throwable)
                TelteVio.getSuite().system.onException(throwable)
            }
        }
        // The subclasses shown ignore this result.
        return throwable
    }
}
