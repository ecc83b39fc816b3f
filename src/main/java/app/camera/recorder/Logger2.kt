/*
 * Writes messages to Android's log under a shared tag, skipping any below the shared level and
 * adding the caller's file and line. Every d/e/i/v/w overload takes a plain message, an exception
 * or a format with arguments and turns it into one string for the synchronized log method. That
 * method builds the line in a shared buffer, emits it with the Log call matching its priority, and
 * then clears the buffer.
 */
package app.camera.recorder

import android.util.Log

class Logger2 {
    companion object {
        var level = Log.VERBOSE
        var tag = "KLog"
        private var lastStackTrace: Array<StackTraceElement>? = null
        private val buffer = StringBuilder()

        /**
         * Prints the trace to standard error as well as returning it, so an exception overload
         * writes the trace twice: once there and once through Log.
         */
        private fun stackTraceOf(exception: Exception): String {
            exception.printStackTrace()
            return Log.getStackTraceString(exception)
        }

        /**
         * All calls share one buffer, so the lock on the companion keeps two threads' text from
         * mixing within it.
         */
        @Synchronized
        private fun log(level: Int, message: String) {
            // Android priorities rise from VERBOSE (2) to ERROR (6); with level set to Log.INFO
            // (4), a d() call at DEBUG (3) returns here and nothing is written.
            if (level < Logger2.level) return
            val stackTrace = Throwable().stackTrace
            lastStackTrace = stackTrace
            // Frame 0 is log and frame 1 is the public wrapper, so frame 2 is the code that called
            // d, e, i, v or w.
            if (stackTrace.size > 2) {
                buffer.append(message).append(" (")
                        .append(stackTrace[2].fileName).append(", ")
                        .append(stackTrace[2].lineNumber).append(")\n")
            } else {
                buffer.append(message).append(" (").append("unknown").append(", ").append("-1").append(")")
            }
            lastStackTrace = null
            val log = buffer.toString()
            when (level) {
                Log.VERBOSE -> Log.v(tag, log)
                Log.DEBUG -> Log.d(tag, log)
                Log.ERROR -> Log.e(tag, log)
                Log.INFO -> Log.i(tag, log)
                Log.WARN -> Log.w(tag, log)
            }
            buffer.setLength(0)
        }

        fun d(message: String) = log(Log.DEBUG, message)

        fun e(message: String) = log(Log.ERROR, message)

        fun i(message: String) = log(Log.INFO, message)

        fun v(message: String) = log(Log.VERBOSE, message)

        fun w(message: String) = log(Log.WARN, message)

        fun d(exception: Exception) = log(Log.DEBUG, stackTraceOf(exception))

        fun e(exception: Exception) = log(Log.ERROR, stackTraceOf(exception))

        fun i(exception: Exception) = log(Log.INFO, stackTraceOf(exception))

        fun v(exception: Exception) = log(Log.VERBOSE, stackTraceOf(exception))

        fun w(exception: Exception) = log(Log.WARN, stackTraceOf(exception))

        fun d(format: String, vararg args: Any?) = log(Log.DEBUG, String.format(format, *args))

        fun e(format: String, vararg args: Any?) = log(Log.ERROR, String.format(format, *args))

        fun i(format: String, vararg args: Any?) = log(Log.INFO, String.format(format, *args))

        fun v(format: String, vararg args: Any?) = log(Log.VERBOSE, String.format(format, *args))

        fun w(format: String, vararg args: Any?) = log(Log.WARN, String.format(format, *args))
    }
}
