/*
 * Route-display failure entry RI001. It writes code, version, creation time, the failure type's
 * integer value, timestamp3, drKey and transaction id, in that order.
 */
package app.payment4

import app.download2.ByteWriter
import app.status2.RouteDisplayFailType
import java.io.IOException

class RoadInfoErrorLog(val cause: RouteDisplayFailType, val timestamp3: Long, val drKey: String, val transId: String) :
    LogEntry("RI001", "V2") {
    @Throws(IOException::class)
    override fun writeTo(buffer: ByteWriter) {
        buffer.writeString(code)
        buffer.writeString(version)
        buffer.writeLong(timestamp)
        buffer.writeInt(cause.value)
        buffer.writeLong(timestamp3)
        buffer.writeString(drKey)
        buffer.writeString(transId)
    }
}
