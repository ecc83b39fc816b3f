/*
 * Serializes a return entry as code, version and the timestamp, then the int code3, then the url
 * and transId strings.
 */
package app.payment4

import app.download2.ByteWriter

class ReturnNotice(val code3: Int, val url:String, val transId:String) : LogEntry(code = "RI000", version = "V2") {
    override fun writeTo(writer: ByteWriter){
        writer.writeString(code)
        writer.writeString(version)
        writer.writeLong(timestamp)
        writer.writeInt(code3)
        writer.writeString(url)
        writer.writeString(transId)
    }
}
