/*
 * Provides thread helpers: a factory that names threads from a format pattern and its own counter,
 * a snapshot of the live threads reached from the root thread group, and a short caller
 * description for log lines taken from the current stack. The members share no state. The stack
 * walk expects to be entered through this object, possibly via Timber frames, and looks for the
 * first frame outside both.
 */
package com.kakao.i.util

import androidx.annotation.Keep
import timber.log.Timber
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicLong

@Keep
object ThreadUtils {
    @JvmStatic
    fun newFactory(pattern: String): ThreadFactory {
        return object : ThreadFactory {
            /**
             * Each factory gets its own counter, so two factories built from the same pattern both
             * start numbering at 1.
             */
            private val counter = AtomicLong()
            override fun newThread(r: Runnable): Thread {
                // The counter is incremented before formatting, so the pattern "worker-%d" gives
                // "worker-1", then "worker-2".
                val name = pattern.format(counter.incrementAndGet())
                return Thread(r, name)
            }
        }
    }

    val allThreads: Collection<Thread>
        get() {
            // Climbs parent links to the top group so enumeration covers all groups, not only the
            // caller's.
            var root: ThreadGroup? = Thread.currentThread().threadGroup
            while (root?.parent != null) {
                root = root.parent
            }
            root ?: return emptyList()
            var size = root.activeCount()
            var array: Array<Thread?>
            do {
                // enumerate drops threads that do not fit, so the array is sized half again larger
                // plus one; a completely filled array may mean some threads were lost, so the loop
                // retries with the returned count as the new size.
                val count = size + size / 2 + 1
                array = arrayOfNulls<Thread>(count)
                size = root.enumerate(array, true)
            } while (size >= count)

            return array.filterNotNull()
        }

    val stackInfo: String?
        get() {
            val stackTrace = Thread.currentThread().stackTrace
            var start = 0
            var calleeStack = stackTrace[start]
            // skip frames up to this class, then past this class and Timber to reach the logging caller
            while (stackTrace.size > start && calleeStack.className != ThreadUtils::class.java.name) {
                calleeStack = stackTrace[start++]
            }
            // calleeStack trails start by one, so when this loop ends stack[start] is the frame
            // just after calleeStack.
            while (stackTrace.size > start) {
                if (calleeStack.className != ThreadUtils::class.java.name &&
                    !calleeStack.className.contains(Timber::class.java.name)
                ) {
                    break
                }
                calleeStack = stackTrace[start++]
            }
            // An index past the end of the stack, or any other failure while building the text,
            // gives null instead of an exception.
            return try {
                val stack = stackTrace[start]
                val caller = "[" + calleeStack.methodName + ":" + calleeStack.lineNumber + " < "
                val callerName = calleeStack.className
                // Cutting at the first '$' makes nested and lambda classes compare by their outer
                // class name.
                val callerClassName = callerName.substring(0, callerName.indexOfFirst { it == '$' }.takeIf { it != -1 } ?: callerName.length)
                val calleeName = stack.className
                val calleeClassName = calleeName.substring(0, calleeName.indexOfFirst { it == '$' }.takeIf { it != -1 } ?: calleeName.length)
                if (StringUtils.equalsIgnoreCase(callerClassName, calleeClassName)) {
                    // A frame line number of 0 falls back to calleeStack's line for the location
                    // in parentheses.
                    val lineNumber = stack.lineNumber.takeIf { it != 0 } ?: calleeStack.lineNumber
                    caller + "." + stack.methodName + ":" + stack.lineNumber + " (" + calleeStack.fileName + ":" + lineNumber + ")]"
                } else {
                    caller + StringUtils.substringAfterLast(stack.className, ".") + "." + stack.methodName + ":" + stack.lineNumber + " (" + stack.fileName + ":" + stack.lineNumber + ")]"
                }

            } catch (e: Throwable) {
                null
            }
        }

}
