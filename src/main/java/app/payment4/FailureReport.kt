/*
 * Serializes a failure entry as code, version and the timestamp long, then the cause, url and
 * transId strings.
 */
package app.payment4

import app.download2.ByteWriter

class FailureReport(val cause: String, val url:String, val transId:String) : LogEntry(code = "FI003", version = "V2") {
    override fun writeTo(writer: ByteWriter){
        writer.writeString(code)
        writer.writeString(version)
        writer.writeLong(timestamp)
        writer.writeString(cause)
        writer.writeString(url)
        writer.writeString(transId)
    }
}
