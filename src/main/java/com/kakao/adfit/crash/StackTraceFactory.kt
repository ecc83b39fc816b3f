/*
 * Turns JVM stack trace elements into frame objects and decides by class-name prefixes whether a
 * frame belongs to application code. buildFrames skips null elements, marks each frame through
 * isInApp, and returns the frames in reverse order, or null when none remain.
 */
package com.kakao.adfit.crash

import com.kakao.adfit.messaging.StackFrame

internal class StackTraceFactory(private val inAppExcludes: List<String>,
                                 private val inAppIncludes: List<String>) {
    fun buildFrames(elements: Array<out StackTraceElement?>?): List<StackFrame>? {
        val frameElements = mutableListOf<StackFrame>()
        if (elements != null) {
            for (stackTraceElement in elements) {
                if (stackTraceElement != null) {
                    val className = stackTraceElement.className
                    frameElements.add(
                        StackFrame(
                            className,
                            stackTraceElement.methodName,
                            stackTraceElement.fileName,
                            stackTraceElement.lineNumber.takeIf { it > 0 },
                            isInApp(stackTraceElement.className),
                            stackTraceElement.isNativeMethod
                        )
                    )
                }
            }
        }
        // A null array, an empty one, or one holding only nulls all yield null rather than an
        // empty list.
        if (frameElements.isEmpty()) {
            return null
        }
        // Reverses in place, so the outermost caller comes first and the frame where the trace was
        // taken comes last.
        return frameElements.apply { reverse() }
    }

    fun isInApp(className: String?): Boolean {
        // A null or empty class name counts as in-app.
        if (className.isNullOrEmpty()) {
            return true
        }
        // Includes are checked first, so a class matching both lists is in-app; e.g. includes
        // [com.a] and excludes [com] give true for com.a.B.
        inAppIncludes.forEach {
            if (className.startsWith(it)) {
                return true
            }
        }

        inAppExcludes.forEach {
            if (className.startsWith(it)) {
                return false
            }
        }

        return false
    }
}
