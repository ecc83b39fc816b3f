/*
 * Base log record holding creation time, code and version. The two-argument constructor stamps
 * System.currentTimeMillis().
 */
package app.payment4

import app.download2.ByteWriter
import java.io.IOException

open class LogEntry(val timestamp: Long, val code: String, val version: String) {
    constructor(code:String, version:String): this(System.currentTimeMillis(), code, version)
    @Throws(IOException::class)
    open fun writeTo(buffer: ByteWriter) {
        buffer.writeString(code)
        buffer.writeString(version)
    }
}
