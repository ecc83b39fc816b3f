/*
 * Handles the end of an upload while holding the logs lock. On error without END, it returns the
 * batch to logs and schedules another upload 60000 ms later. On error with END, it removes every
 * handler message.
 */
package app.payment4

import app.error2.ErrorDetails

class UploadCompletion(private val logBuffer: LogBuffer, private val uploadHandler: UploadHandler,
                       private val end:Boolean) : (ErrorDetails?)->Unit {
    override fun invoke(err:ErrorDetails?) {
        synchronized(logBuffer.logs, {
            if (err != null) {
                synchronized(uploadHandler, {
                    if (!end) {
                        // Re-queued entries are appended after any logged during the upload, so
                        // they end up behind newer entries.
                        logBuffer.logs.addAll(logBuffer.pendingLogs)
                        uploadHandler.sendEmptyMessageDelayed(242578, 6 * 10000)
                    } else
                        uploadHandler.removeCallbacksAndMessages(null)
                })
            }
            // Runs on success and failure alike, so the batch is never kept twice.
            logBuffer.pendingLogs.clear()
        })
    }
}
