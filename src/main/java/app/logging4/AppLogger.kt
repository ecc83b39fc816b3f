package app.logging4

import biznavitracker.TelriToTracker
import lanrono.TelriToManager

object AppLogger {
    /**
     * Read once, on first use of AppLogger, so TelriToManager.delegate must be ready by then.
     */
    private val tracker = TelriToManager.delegate.telriToTracker

    // log levels
    fun d(message: String) = tracker.log(TelriToTracker.LogLevel.DEBUG, message)
    fun e(message: String) = tracker.log(TelriToTracker.LogLevel.ERROR, message)
    fun i(message: String) = tracker.log(TelriToTracker.LogLevel.INFO, message)
    fun v(message: String) = tracker.log(TelriToTracker.LogLevel.VERBOSE, message)
    fun w(message: String) = tracker.log(TelriToTracker.LogLevel.WARN, message)

    // exception handling
    fun e(e: Exception) {
        // The stack trace goes only to the local output; the tracker receives just e.toString().
        e.printStackTrace()
        tracker.log(TelriToTracker.LogLevel.ERROR, e.toString())
    }
    fun report(e: Exception) = tracker.reportIssue(e)
    /**
     * Wraps the message so it takes the same issue-reporting path as exceptions.
     */
    fun report(message: String) = report(RuntimeException(message))
}
