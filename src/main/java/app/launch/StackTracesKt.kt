/*
 * Throwable helpers that return the printed stack trace as a string and the cause chain as a lazy
 * sequence that starts with the throwable itself.
 */
package app.launch

import java.io.PrintWriter
import java.io.StringWriter

fun Throwable.stackTraceText(): String {
    val writer = StringWriter()
    printStackTrace(PrintWriter(writer, /* autoFlush */ true))
    return writer.buffer.toString()
}

val Throwable.throwables: Sequence<Throwable>
    get() = generateSequence(this) { it.cause }
