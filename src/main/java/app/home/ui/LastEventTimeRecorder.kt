/*
 * Stores the event time in the shared lastEventTime that ClickTimeFilter and ClickTimeGuard read.
 */
package app.home.ui

import app.util4.lastEventTime

object LastEventTimeRecorder : Function1<Long, kotlin.Unit> {
    override fun invoke(eventTime: Long) {
        lastEventTime = eventTime
    }
}
