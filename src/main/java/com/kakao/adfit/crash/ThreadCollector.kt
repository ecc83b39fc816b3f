/*
 * Builds thread descriptions for a crash report and marks the threads involved in the crash.
 * collectAll snapshots the stack of every live thread and passes it to collect, which turns each
 * entry into a ThreadInfo through buildThread. Stack frames are added only when the collector was
 * built with attachStacktrace set; they then come from the shared StackTraceFactory, with its
 * in-app marking.
 */
package com.kakao.adfit.crash

import com.kakao.adfit.messaging.StackFrame
import com.kakao.adfit.messaging.StackTrace
import com.kakao.adfit.messaging.ThreadInfo

internal class ThreadCollector(
    private val stackTraceFactory: StackTraceFactory,
    private val attachStacktrace: Boolean = false
) {
    fun collectAll(mechanismThreadIds: List<Long>?): List<ThreadInfo>? {
        val snapshot = Thread.getAllStackTraces()
        return collect(snapshot, mechanismThreadIds)
    }

    fun collect(threads: Map<Thread, Array<StackTraceElement>>,
                mechanismThreadIds: List<Long>?): List<ThreadInfo>? {
        val currentThread = Thread.currentThread()
        // An empty map yields null, and the calling thread is not added in that case either.
        if (threads.isEmpty()) {
            return null
        }

        val threadDataList = mutableListOf<ThreadInfo>()
        // 현재 Thread의 스냅샷 데이터가 없는 경우, 현재 thread를 맨 첫번째 요소로 추가한다.
        if (!threads.containsKey(currentThread)) {
            val stackFramesElements = currentThread.stackTrace
            // A calling thread that is missing from the snapshot is always marked crashed.
            val threadData = buildThread(true, stackFramesElements, currentThread)
            threadDataList.add(threadData)
        }

        threads.forEach { (thread, stackFramesElements) ->
            val threadData = buildThread(
                thread == currentThread || mechanismThreadIds?.contains(thread.id) ?: false,
                stackFramesElements,
                thread
            )
            threadDataList.add(threadData)
        }

        return threadDataList
    }

    private fun buildThread(
        crashed: Boolean,
        stackFramesElements: Array<StackTraceElement>,
        thread: Thread
    ): ThreadInfo {
        val threadData = ThreadInfo()

        threadData.name = thread.name
        threadData.priority = thread.priority
        threadData.id = thread.id
        threadData.daemon = thread.isDaemon
        threadData.state = thread.state.name
        threadData.crashed = crashed

        // 스택 트레이스 정보를 첨부하는 옵션이 true 인 경우 스택 트레이스를 수집한다
        if (attachStacktrace) {
            val stackFrames: List<StackFrame>? = stackTraceFactory.buildFrames(stackFramesElements)
            // A null or empty frame list leaves stacktrace unset instead of storing an empty
            // trace.
            if (!stackFrames.isNullOrEmpty()) {
                threadData.stacktrace = StackTrace(stackFrames)
            }
        }
        return threadData
    }
}
