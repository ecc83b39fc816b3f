/*
 * Scheduled pool with corePoolSize threads that hands every finished task to
 * ExceptionHandleExecutors.afterExecute for logging and reporting.
 */
package com.kakao.i.concurrent

import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.ThreadFactory

class ExceptionHandlingScheduledExecutor(
    corePoolSize: Int, factory: ThreadFactory) : ScheduledThreadPoolExecutor(corePoolSize, factory) {
    override fun afterExecute(r: Runnable?, t: Throwable?) {
        ExceptionHandleExecutors.afterExecute(r, t)
    }
}
