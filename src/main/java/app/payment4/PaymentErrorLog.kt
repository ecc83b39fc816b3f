/*
 * Payment error entry PI006 that writes code, version and creation time, then cause, timestamp4
 * and the transaction id.
 */
package app.payment4

import app.download2.ByteWriter
import java.io.IOException

/**
 * tranId is a var, so writeTo sends whatever value it holds when the batch is serialized.
 */
class PaymentErrorLog(val timestamp4: Long, val cause:String, var tranId: String) :
    LogEntry("PI006", "V2") {
    @Throws(IOException::class)
    override fun writeTo(buffer: ByteWriter) {
        buffer.writeString(code)
        buffer.writeString(version)
        buffer.writeLong(timestamp)
        buffer.writeString(cause)
        buffer.writeLong(timestamp4)
        buffer.writeString(tranId)
    }
}
