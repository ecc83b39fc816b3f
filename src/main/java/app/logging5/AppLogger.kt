/*
 * Forwards leveled messages and exception reports to the composite tracker from CompositeFacade,
 * read once when the object first initializes.
 */
package app.logging5

import app.analytics5.AnalyticsTracker
import composite.CompositeFacade

object AppLogger {
    private val tracker = CompositeFacade.delegate.compositeTracker

    fun d(message: String) {
        tracker.log(AnalyticsTracker.LogLevel.DEBUG, message)
    }

    fun e(message: String) {
        tracker.log(AnalyticsTracker.LogLevel.ERROR, message)
    }

    fun i(message: String) {
        tracker.log(AnalyticsTracker.LogLevel.INFO, message)
    }

    fun report(e: Exception) {
        tracker.reportIssue(e)
    }

    fun v(message: String) {
        tracker.log(AnalyticsTracker.LogLevel.VERBOSE, message)
    }

    fun w(message: String) {
        tracker.log(AnalyticsTracker.LogLevel.WARN, message)
    }

    /**
     * Also prints the stack trace, but the tracker receives only toString, without the trace.
     */
    fun e(e: Exception) {
        e.printStackTrace()
        tracker.log(AnalyticsTracker.LogLevel.ERROR, e.toString())
    }

    /**
     * Wrapped so that plain text reaches reportIssue.
     */
    fun report(message: String) {
        report(RuntimeException(message))
    }
}
