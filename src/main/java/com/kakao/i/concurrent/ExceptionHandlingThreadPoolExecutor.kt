/*
 * Cached-style pool that keeps corePoolSize threads, grows on demand, and routes every finished
 * task through the shared failure handler.
 */
package com.kakao.i.concurrent

import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class ExceptionHandlingThreadPoolExecutor(
    corePoolSize: Int, factory: ThreadFactory,unit: TimeUnit, queue: SynchronousQueue<Runnable>
) : ThreadPoolExecutor(
    corePoolSize, Integer.MAX_VALUE, 60L, unit, queue, factory
) {
    override fun afterExecute(r: Runnable?, t: Throwable?) {
        // The base hook runs first, then ExceptionHandleExecutors unwraps, logs and reports the
        // failure.
        super.afterExecute(r, t)
        ExceptionHandleExecutors.afterExecute(r, t)
    }
}
