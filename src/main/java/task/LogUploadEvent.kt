package task

import app.geo3.LogUploader
import qz.Logger2

/**
 * A queued log upload: run on Logger2's upload thread, it hands the file to Logger2's uploader.
 */
class LogUploadEvent(private val logData: LogUploader.LogData) : () -> Unit {
    override fun invoke() {
        Logger2.logUploader?.logUploadRequest(logData)
    }
}
