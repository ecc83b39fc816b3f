/*
 * Runs connection.connect() through runOperation when the timer fires, then cancels itself so it
 * never repeats.
 */
package app.connection2

import app.download2.ConnectionRunner.runOperation
import java.util.TimerTask

class ConnectionTimer(val connection: ConnectionManager) : TimerTask() {
    override fun run() {
        runOperation { connection.connect() }
        this.cancel()
    }
}
