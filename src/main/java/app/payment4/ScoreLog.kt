/*
 * Score entry PI005 that writes the score as raw float bits, then timestamp8 and tranId.
 */
package app.payment4

import app.download2.ByteWriter
import java.io.IOException

class ScoreLog(val score: Float, val timestamp8: Long) : LogEntry("PI005", "V2") {
    /**
     * Starts empty and is read only when writeTo runs, so a value set before the batch is
     * serialized is the one sent.
     */
    var tranId: String = ""

    @Throws(IOException::class)
    override fun writeTo(buffer: ByteWriter) {
        buffer.writeString(code)
        buffer.writeString(version)
        buffer.writeLong(timestamp)
        buffer.writeInt(score.toRawBits())
        buffer.writeLong(timestamp8)
        buffer.writeString(tranId)
    }
}
