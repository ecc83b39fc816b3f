/*
 * Single-thread scheduled executor that passes every finished run to
 * ExceptionHandleExecutors.afterExecute for logging and reporting.
 */
package com.kakao.i.concurrent

import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.ThreadFactory

class ExceptionHandlingSingleThreadScheduledExecutor(
    factory: ThreadFactory) : ScheduledThreadPoolExecutor(1, factory) {
    override fun afterExecute(r: Runnable?, t: Throwable?) {
        ExceptionHandleExecutors.afterExecute(r, t)
    }
}
