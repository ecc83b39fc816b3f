/*
 * Writes the event time to the shared lastEventTime that the 500 ms click checks compare against.
 */
package app.home.ui

object LastEventTimeWriter : Function1<Long, Unit> {
    override fun invoke(eventTime: Long) {
        app.util4.lastEventTime = eventTime
    }
}
