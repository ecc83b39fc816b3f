/*
 * Fare error entry (FI000, V2). After code, version and creation time, it writes the error type's
 * integer value and the transaction id.
 */
package app.payment4

import app.download2.ByteWriter
import app.status2.ErrorType
import java.io.IOException

class FareErrorLog(val cause: ErrorType, val transId:String): LogEntry("FI000", "V2")  {
    @Throws(IOException::class)
    override fun writeTo(buffer: ByteWriter) {
        buffer.writeString(code)
        buffer.writeString(version)
        buffer.writeLong(timestamp)
        buffer.writeInt(cause.value)
        buffer.writeString(transId)
    }
}
