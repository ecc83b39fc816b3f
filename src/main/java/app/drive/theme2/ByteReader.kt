/*
 * Reads big-endian numbers and length-prefixed UTF-8 strings from a byte array through one shared
 * cursor that every read advances. Fields must be read in the order they were written; move, skip
 * and set reposition the cursor or replace the buffer. Reading past the end of the array throws an
 * index exception instead of returning a default.
 */
package app.drive.theme2

import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import okhttp3.internal.and
import timber.log.Timber

class ByteReader(src: ByteArray) {

    private var data: ByteArray = src

    private var position: Int = 0

    /**
     * Absolute positioning, unlike skip, which moves relative to the current cursor.
     */
    fun move(offset: Int) {
        position = offset
    }

    fun readArray(size: Int): ByteArray {
        val array = ByteArray(size)
        System.arraycopy(data, position, array, 0, size)
        position = position + size
        return array
    }

    fun readByte(): Byte {
        val value = data[position]
        position += 1
        return value
    }

    fun readFloat(): Float {
        // Takes the four big-endian bytes as IEEE 754 bits, so a value written with Float.toBits
        // reads back unchanged.
        return Float.fromBits(readInt())
    }

    fun readInt(): Int {
        // Each byte is masked with 0xFF before shifting so negative bytes don't sign-extend; bytes
        // 00 00 01 02 yield 258.
        val value = (data[position] and 0xFF shl 24) or
                (data[position + 1] and 0xFF shl 16) or
                (data[position + 2] and 0xFF shl 8) or
                (data[position + 3] and 0xFF)
        position += 4
        return value
    }

    fun readLong(): Long {
        val value = ((data[position].toLong() and 0xFF).shl(56)) or
                ((data[position + 1].toLong() and 0xFF).shl(48)) or
                ((data[position + 2].toLong() and 0xFF).shl(40)) or
                ((data[position + 3].toLong() and 0xFF).shl(32)) or
                ((data[position + 4].toLong() and 0xFF).shl(24)) or
                ((data[position + 5].toLong() and 0xFF).shl(16)) or
                ((data[position + 6].toLong() and 0xFF).shl(8)) or
                ((data[position + 7].toLong() and 0xFF))
        position += 8
        return value
    }

    fun readShort(): Short {
        // The combined value is truncated to 16 bits, so bytes FF FE give -2.
        val value = ((data[position] and 0xFF shl 8) or
                (data[position + 1] and 0xFF)).toShort()
        position += 2
        return value
    }

    fun readString(size: Int): String {
        val array = ByteArray(size)
        System.arraycopy(data, position, array, 0, size)
        position += size
        try {
            // Strips leading and trailing spaces and control characters
            return String(array, Charset.forName("UTF-8")).trim { it <= ' ' }
        } catch (e: UnsupportedEncodingException) {
            Timber.e(e)
            return ""
        }
    }

    /**
     * One-byte length prefix, read as an unsigned byte, then that many bytes decoded.
     */
    fun readStringWithByteLen() = readString(readByte().toInt() and 0xFF)

    /**
     * The length comes from a big-endian readInt; a negative length makes the ByteArray allocation
     * throw.
     */
    fun readStringWithIntLen() = readString(readInt())

    fun set(src: ByteArray) {
        // The cursor returns to 0 so the reader can be reused on a new buffer.
        this.data = src
        position = 0
    }

    fun skip(size: Int) {
        position += size
    }

}
