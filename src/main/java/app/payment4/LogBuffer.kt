/*
 * Collects log entries for batched upload. Only a change from empty to non-empty schedules an
 * upload message on the main-looper handler, and that message drains the list.
 */
package app.payment4

import android.os.Looper

class LogBuffer {
    internal val logs = ArrayList<LogEntry>()
    internal val pendingLogs = ArrayList<LogEntry>()
    val handler = UploadHandler(this, Looper.getMainLooper())

    fun addLog(logData:LogEntry) {
        try {
            var wasEmpty = false
            synchronized(logs, {
                wasEmpty = logs.isEmpty()
                logs.add(logData)
            })
            if (wasEmpty) {
                synchronized(handler, {
                    // The hasMessages check prevents a second queued upload when a retry is
                    // already pending. The delay is 6 * 10000 = 60000 ms.
                    if (!handler.hasMessages(242578)) {
                        handler.sendEmptyMessageDelayed(242578, 6 * 10000)
                    }
                })
            }
        }catch (e:Exception){

        }
    }
}
