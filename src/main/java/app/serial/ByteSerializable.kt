/*
 * Contract for types written to a ByteWriter and read back from a ByteReader.
 */
package app.serial

import app.download2.ByteReader
import app.download2.ByteWriter
import java.io.IOException

interface ByteSerializable {
    /* 패킷을 만든다 */
    @Throws(IOException::class)
    fun serialize(aBw: ByteWriter)

    /* 패킷을 파싱한다 */
    fun deSerialize(aBr: ByteReader): Boolean
}
