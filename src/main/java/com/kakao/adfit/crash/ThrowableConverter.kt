/*
 * Flattens a throwable and its chain of causes into exception records, each holding the type,
 * package, message, frames, thread id and mechanism. collectExceptions walks from the given
 * throwable down through its causes and pushes each record to the front of a deque, so the
 * innermost cause ends up first. convert copies that deque into a list in the same order.
 */
package com.kakao.adfit.crash

import com.kakao.adfit.common.matrix.exception.ExceptionMechanismException
import com.kakao.adfit.messaging.ExceptionData
import com.kakao.adfit.messaging.ExceptionMechanism
import com.kakao.adfit.messaging.StackTrace
import java.util.ArrayDeque
import java.util.Deque

internal class ThrowableConverter(private val stackTraceFactory: StackTraceFactory) {
    private fun Deque<ExceptionData>.toList(): List<ExceptionData> = ArrayList(this)

    fun convert(throwable: Throwable): List<ExceptionData> =
        collectExceptions(throwable).toList()

    private fun createException(throwable: Throwable,
                                exceptionMechanism: ExceptionMechanism?,
                                thread: Thread?): ExceptionData {
        var java = throwable.javaClass
        var pkg = java.`package`
        return ExceptionData().apply {
            // The type is the class name without its package prefix, e.g.
            // java.lang.IllegalStateException gives IllegalStateException; a class with no package
            // keeps its full name.
            type = if (pkg != null) java.name.replace(pkg.name + ".", "") else java.name
            module = pkg?.name
            value = throwable.message
            stacktrace = StackTrace(stackTraceFactory.buildFrames(throwable.stackTrace))
            thread?.let { this.threadId = it.id }
            mechanism = exceptionMechanism
        }
    }

    fun collectExceptions(throwable: Throwable): Deque<ExceptionData> {
        var exceptionList: Deque<ExceptionData> = ArrayDeque()
        var ignoreCauseSet = HashSet<Throwable>()
        var element: Throwable? = throwable
        // The loop stops at the end of the chain or at a cause cycle, since add returns false for
        // a throwable already in the set.
        while(element != null && ignoreCauseSet.add(element)) {
            var exceptionMechanism :ExceptionMechanism?
            var thread : Thread?
            if(element is ExceptionMechanismException) {
                val mechanismException: ExceptionMechanismException = element
                exceptionMechanism = mechanismException.exceptionMechanism
                var nativeCause = mechanismException.throwable
                if(nativeCause != null) {
                    // The wrapper is replaced by the throwable it wraps, so the record and the
                    // next cause come from the wrapped throwable, while the mechanism and thread
                    // come from the wrapper.
                    element = nativeCause
                }
                thread = mechanismException.thread
            } else {
                exceptionMechanism = null
                // A plain throwable is attributed to the thread that is doing the conversion.
                thread = Thread.currentThread()
            }
            // addFirst reverses the chain, e.g. A caused by B caused by C becomes [C, B, A].
            exceptionList.addFirst(createException(element, exceptionMechanism, thread))
            element = element.cause
        }
        return exceptionList
    }
}
