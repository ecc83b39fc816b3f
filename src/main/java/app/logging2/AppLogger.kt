/*
 * Sends log messages, issue reports, recorded logs and custom keys to the autoTracker of the
 * shared app delegate, tagging each message with a severity level. The tracker is read once, when
 * AppLogger is first used, and that same instance serves every later call.
 */
package app.logging2

import app.AppDelegateHolder
import app.core.AnalyticsLogger

object AppLogger {
    private val tracker = AppDelegateHolder.delegate.autoTracker

    fun v(message: String) {
        tracker.log(
            AnalyticsLogger.LogLevel.VERBOSE,
            message
        )
    }

    fun w(message: String) {
        tracker.log(AnalyticsLogger.LogLevel.WARN, message)
    }

    fun d(message: String) {
        tracker.log(
            AnalyticsLogger.LogLevel.DEBUG,
            message
        )
    }

    fun i(message: String) {
        tracker.log(AnalyticsLogger.LogLevel.INFO, message)
    }

    fun e(message: String) {
        tracker.log(
            AnalyticsLogger.LogLevel.ERROR,
            message
        )
    }

    fun e(e: Exception) {
        // The trace is printed locally as well, then the whole stack trace text goes to the
        // tracker as a single ERROR message.
        e.printStackTrace()
        tracker.log(
            AnalyticsLogger.LogLevel.ERROR, e.stackTraceToString()
        )
    }

    fun report(e: Exception) {
        tracker.reportIssue(e)
    }

    fun report(message: String) {
        // Wrapping the text in a RuntimeException lets plain messages go through the same
        // reportIssue path as real exceptions.
        report(
            RuntimeException(message)
        )
    }

    fun recordLog(log: String) {
        tracker.recordLog(log)
    }

    fun registerCustomKeys(props: Map<AutoLogCustomKey, String>) {
        tracker.registerCustomKeys(props)
    }
}
