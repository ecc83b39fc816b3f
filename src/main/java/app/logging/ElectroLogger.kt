/*
 * Routes app log messages and issue reports to a tracker that is fetched once from
 * ElectroContext.delegate when the object is first used. Each level method forwards its text with
 * the matching Analytics.LogLevel, and the exception overload of e also prints the stack trace
 * locally.
 */
package app.logging

import app.analytics.Analytics
import app.electro3.ElectroContext

object ElectroLogger {
    private val electroTracker = ElectroContext.delegate.getElectroTracker()

    fun e(e: Exception) {
        e.printStackTrace()
        electroTracker.log(Analytics.LogLevel.ERROR, e.stackTraceToString())
    }

    fun report(message: String) {
        // Wraps the text in a RuntimeException so it takes the same reportIssue path.
        report(RuntimeException(message))
    }

    fun report(e: Exception) {
        electroTracker.reportIssue(e)
    }

    fun uploadLog(msg: String) {
        electroTracker.uploadLog(msg)
    }

    fun d(message: String) {
        electroTracker.log(Analytics.LogLevel.DEBUG, message)
    }

    fun i(message: String) {
        electroTracker.log(Analytics.LogLevel.INFO, message)
    }

    fun v(message: String) {
        electroTracker.log(Analytics.LogLevel.VERBOSE, message)
    }

    fun w(message: String) {
        electroTracker.log(Analytics.LogLevel.WARN, message)
    }

    fun e(message: String) {
        electroTracker.log(Analytics.LogLevel.ERROR, message)
    }

}
