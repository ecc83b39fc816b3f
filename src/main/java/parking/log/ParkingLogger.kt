package parking.log

import app.parking5.RalvaLor
import tracking.AnalyticsTracker

object ParkingLogger {

    /**
     * Resolved once when the object is first touched, so RalvaLor's delegate must already be
     * set by then; later changes to the delegate are not seen.
     */
    private val tracker: AnalyticsTracker = RalvaLor.delegate.parkingContextTracker

    fun d(message: String) = tracker.log(AnalyticsTracker.LogLevel.DEBUG, message)

    fun e(message: String) = tracker.log(AnalyticsTracker.LogLevel.ERROR, message)

    fun i(message: String) = tracker.log(AnalyticsTracker.LogLevel.INFO, message)

    /**
     * Prints the trace locally and also sends the full trace text at ERROR level.
     */
    fun e(e: Exception) {
        e.printStackTrace()
        tracker.log(AnalyticsTracker.LogLevel.ERROR, e.stackTraceToString())
    }

    fun report(message: String) = report(RuntimeException(message))

    fun report(e: Exception) = tracker.reportIssue(e)

    fun v(message: String) = tracker.log(AnalyticsTracker.LogLevel.VERBOSE, message)

    fun w(message: String) = tracker.log(AnalyticsTracker.LogLevel.WARN, message)
}
