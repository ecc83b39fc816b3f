/*
 * Accumulates big-endian numbers and fixed-width or length-prefixed strings in an in-memory byte
 * stream; callers write fields in the order a reader expects, then read the whole result through
 * bytes.
 */
package app.drive.theme2

import java.io.ByteArrayOutputStream

internal class BinaryWriter {
    private var buffer: ByteArrayOutputStream? = null

    init {
        buffer = ByteArrayOutputStream()
    }

    /**
     * Sets len entries from start onward; fillSpaces relies on it to space-pad.
     */
    private fun fill(data: ByteArray, start: Int, setData: Byte, len: Int) {
        for (i in 0 until len) {
            data[start + i] = setData
        }
    }

    private fun fillSpaces(src: ByteArray) {
        fill(src, 0, 0x20.toByte(), src.size)
    }

    /**
     * A fresh copy of everything written so far, or null when nothing has been written yet.
     */
    val bytes: ByteArray?
        get() = if (buffer != null && buffer!!.size() > 0) buffer?.toByteArray() else null

    fun writeArray(value: ByteArray?) {
        buffer!!.write(value)
    }

    fun writeByte(value: Byte) {
        buffer!!.write(value.toInt())
    }

    fun writeBytes(aBytes: ByteArray?, aLen: Int) {
        buffer!!.write(aBytes, 0, aLen)
    }

    fun writeFloat(value: Float) {
        val data: Int = java.lang.Float.floatToIntBits(value)
        writeInt(data)
    }

    /**
     * Most significant byte first: 0x01020304 is written as 01 02 03 04.
     */
    fun writeInt(value: Int) {
        buffer?.write(value ushr 24 and 0xFF)
        buffer?.write(value ushr 16 and 0xFF)
        buffer?.write(value ushr 8 and 0xFF)
        buffer?.write(value and 0xFF)
    }

    fun writeLong(value: Long) {
        buffer?.write((value ushr 56 and 0xFF).toInt())
        buffer?.write((value ushr 48 and 0xFF).toInt())
        buffer?.write((value ushr 40 and 0xFF).toInt())
        buffer?.write((value ushr 32 and 0xFF).toInt())
        buffer?.write((value ushr 24 and 0xFF).toInt())
        buffer?.write((value ushr 16 and 0xFF).toInt())
        buffer?.write((value ushr 8 and 0xFF).toInt())
        buffer?.write((value and 0xFF).toInt())
    }

    /**
     * Keeps only the low 16 bits, high byte first: 0x1234 becomes 12 34.
     */
    fun writeShort(obj: Short) {
        buffer?.write(obj.toInt() shr 8 and 0xFF)
        buffer?.write(obj.toInt() and 0xFF)
    }

    /**
     * Emits exactly size bytes, truncating or space-padding: "AB" with size 4 gives A, B and two
     * spaces.
     */
    fun writeString(data: String, size: Int) {
        val bData = ByteArray(size)
        fillSpaces(bData)
        if (data.toByteArray().size < size) {
            System.arraycopy(data.toByteArray(), 0, bData, 0, data.toByteArray().size)
        } else {
            System.arraycopy(data.toByteArray(), 0, bData, 0, size)
        }
        buffer!!.write(bData)
    }

    fun writeStringWithByteLen(adata: String?) {
        var data: String? = adata
        var len: Byte = 0
        if (data != null && data.isNotEmpty()) {
            // The trailing space counts in the one-byte length, so "ab" is written as 3 then "ab
            // "; null or empty writes a lone 0 byte.
            data = "$data "
            len = data.toByteArray().size.toByte()
        }

        buffer!!.write(len.toInt())
        if (data != null && data.isNotEmpty()) buffer!!.write(data.toByteArray())
    }

    /**
     * A four-byte big-endian byte count, then the bytes; null or empty gives four zero bytes and
     * no payload.
     */
    fun writeStringWithIntLen(data: String?) {
        var len = 0
        if (data != null && data.isNotEmpty()) {
            len = data.toByteArray().size
        }
        buffer?.write(len ushr 24 and 0xFF)
        buffer?.write(len ushr 16 and 0xFF)
        buffer?.write(len ushr 8 and 0xFF)
        buffer?.write(len and 0xFF)
        if (data != null && data.isNotEmpty()) buffer!!.write(data.toByteArray())
    }
}
