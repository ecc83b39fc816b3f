/*
 * Writes the given time into the shared lastEventTime, which the 500-interval click filters
 * compare against.
 */
package app.home.ui

import app.util4.lastEventTime

object LastEventTimeSetter2 : (Long) -> Unit {
    override fun invoke(time: Long) {
        lastEventTime = time
    }
}
