package app.melneno.logger

import app.braleto.MelneNoManager
import app.melneno.tracker.MelneNoTracker
import app.melneno.tracker.MelneNoTracker.LogLevel

/** The car-insurance vertical's log, written through the host's MelneNoTracker. */
object MelneNoLogger {
    private val tracker: MelneNoTracker
        get() = MelneNoManager.delegate.getMelneNoTracker()

    fun v(msg: String) = tracker.log(LogLevel.VERBOSE, msg)
    fun d(msg: String) = tracker.log(LogLevel.DEBUG, msg)
    fun i(msg: String) = tracker.log(LogLevel.INFO, msg)
    fun w(msg: String) = tracker.log(LogLevel.WARN, msg)
    fun e(msg: String) = tracker.log(LogLevel.ERROR, msg)
}
