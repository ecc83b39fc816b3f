/*
 * On each timer tick, hands ConnectionRunner an operation that sends the session's pending logs.
 */
package app.connection

import app.connection2.ConnectionManager
import app.download2.ConnectionRunner
import java.util.TimerTask

class ConnectionTimerTask(
    private val session: ConnectionManager
) : TimerTask() {
    override fun run() {
        ConnectionRunner.runOperation {
            session.sendPendingLogs()
        }
    }
}
