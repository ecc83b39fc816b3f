/*
 * Issue error entry (FI002, V1) that writes code, version and creation time, then the cause text
 * and transaction id as strings.
 */
package app.payment4

import app.download2.ByteWriter
import java.io.IOException

class IssueErrorLog(val cause: String, val transId: String) : LogEntry("FI002", "V1") {
    @Throws(IOException::class)
    override fun writeTo(buffer: ByteWriter) {
        buffer.writeString(code)
        buffer.writeString(version)
        buffer.writeLong(timestamp)
        buffer.writeString(cause)
        buffer.writeString(transId)
    }
}
