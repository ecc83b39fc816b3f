/*
 * Log entry PI004 that writes a count-prefixed list of (int, float) pairs, then a second timestamp
 * and the transaction id.
 */
package app.payment4

import app.download2.ByteWriter
import java.io.IOException

class PLevelItemsLog(val pLevelItems: List<Pair<Int, Float>>, val timestamp7: Long, val tranId: String)
    : LogEntry("PI004", "V2") {
    @Throws(IOException::class)
    override fun writeTo(buffer: ByteWriter) {
        buffer.writeString(code)
        buffer.writeString(version)
        buffer.writeLong(timestamp)
        buffer.writeInt(pLevelItems.size)
        for (item in pLevelItems) {
            buffer.writeInt(item.first)
            // The float goes out as its raw IEEE 754 bits, so 0.5f is written as 0x3F000000.
            buffer.writeInt(item.second.toRawBits())
        }
        buffer.writeLong(timestamp7)
        buffer.writeString(tranId)
    }
}
