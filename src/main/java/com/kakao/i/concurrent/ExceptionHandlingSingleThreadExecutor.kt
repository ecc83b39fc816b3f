/*
 * Runs tasks one at a time, in submission order, on a single thread from the given factory, and
 * sends every finished task to the shared failure handler.
 */
package com.kakao.i.concurrent

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class ExceptionHandlingSingleThreadExecutor(
    factory: ThreadFactory, unit: TimeUnit, queue: LinkedBlockingQueue<Runnable>)
    : ThreadPoolExecutor(1, 1, 0L, unit, queue, factory) {
    override fun afterExecute(r: Runnable?, t: Throwable?) {
        ExceptionHandleExecutors.afterExecute(r, t)
    }
}
