/*
 * Log entry PI001 that writes its header fields, then a count-prefixed list of float pairs, a
 * second timestamp and the transaction id.
 */
package app.payment4

import app.download2.ByteWriter
import java.io.IOException

class FpsItemsLog(val fpsItems: List<FpsItem>, val timestamp5: Long, val tranID: String) :
    LogEntry("PI001", "V2") {
    @Throws(IOException::class)
    override fun writeTo(buffer: ByteWriter) {
        buffer.writeString(code)
        buffer.writeString(version)
        buffer.writeLong(timestamp)
        // The count tells a reader how many pairs follow. Each float is written as its IEEE 754
        // bit pattern in an int, so 1.0f goes out as 0x3F800000.
        buffer.writeInt(fpsItems.size)
        for (i in 0 until fpsItems.size) {
            buffer.writeInt(fpsItems[i].x.toRawBits())
            buffer.writeInt(fpsItems[i].y.toRawBits())
        }
        buffer.writeLong(timestamp5)
        buffer.writeString(tranID)
    }
}
