/*
 * Turns the buffered logs into one upload when the scheduled message fires. Under the logs lock,
 * entries move from logs to pendingLogs and are serialized as a header (V1, SDK version, count)
 * plus each entry's writeTo output. The bytes are Base64-encoded and POSTed to
 * api/v1/client-indicator. The response reaches UploadCompletion through ResponseCallback, which
 * retries or drops the batch based on the error and the END flag.
 */
package app.payment4

import android.os.Handler
import android.os.Looper
import android.os.Message
import app.car3.KNGetUrlForGWServer
import app.car3.SimulNavigator
import app.download.RequestFactory
import app.download2.ByteWriter
import app.http.HttpRequest
import app.json.encodeBase64String

class UploadHandler(private val logBuffer: LogBuffer, looper: Looper) : Handler(looper) {

    override fun handleMessage(msg: Message) {
        try {
            // END is read from the message bundle and defaults to false; only when it is true does
            // a failed upload cancel messages instead of retrying.
            val end = msg.data.getBoolean("END", false)
            // This emptiness check is made without the lock and only skips the work; the move
            // itself happens under the lock below.
            if (!logBuffer.logs.isEmpty()) {
                synchronized(logBuffer.logs, {
                    logBuffer.pendingLogs.clear()
                    // pendingLogs keeps this batch so UploadCompletion can put it back into logs
                    // if the request fails.
                    logBuffer.pendingLogs.addAll(logBuffer.logs)
                    logBuffer.logs.clear()
                    val buffer = ByteWriter()
                    buffer.writeString("V1")
                    buffer.writeLong(SimulNavigator.sdkVersion().toLong())
                    // The count comes before the records so a reader knows how many entries to
                    // parse.
                    buffer.writeInt(logBuffer.pendingLogs.size)
                    for (i in 0 until logBuffer.pendingLogs.size) {
                        logBuffer.pendingLogs[i].writeTo(buffer)
                    }
                    val data = buffer.toByteArray()
                    val encodedData = if (data != null) data.encodeBase64String() else null
                    val onFinish = UploadCompletion(logBuffer, this, end)
                    // When toByteArray gives null, no request is sent, and the entries stay in
                    // pendingLogs rather than going back to logs.
                    if (encodedData != null)
                        HttpRequest.startRequest(RequestFactory.create(
                                KNGetUrlForGWServer("api/v1/client-indicator"),
                                encodedData, ResponseCallback(onFinish)),
                                "POST")
                })
            }
        } catch (e: Exception) {

        }
    }
}
