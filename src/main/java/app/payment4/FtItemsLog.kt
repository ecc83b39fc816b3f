/*
 * Log entry PI002 that writes its header fields, then a count-prefixed list of float pairs, a
 * second timestamp and the transaction id.
 */
package app.payment4

import app.download2.ByteWriter
import java.io.IOException

class FtItemsLog(val ftItems:List<FtItem>,
                 val timestamp6: Long, val tranId: String
): LogEntry("PI002", "V2") {
    @Throws(IOException::class)
    override fun writeTo(buffer: ByteWriter) {
        buffer.writeString(code)
        buffer.writeString(version)
        buffer.writeLong(timestamp)
        // An empty list writes only a 0 here. Each float that follows is written as its raw int
        // bit pattern rather than as text.
        buffer.writeInt(ftItems.size)
        for (i in 0 until ftItems.size) {
            buffer.writeInt(ftItems[i].x.toRawBits())
            buffer.writeInt(ftItems[i].y.toRawBits())
        }
        buffer.writeLong(timestamp6)
        buffer.writeString(tranId)
    }
}
