/*
 * Reads big-endian integers, floats, booleans and length-prefixed UTF-8 strings from a byte array,
 * in the layout ByteWriter produces. Every read starts at position and moves it forward by the
 * bytes it consumed, so calls must follow the order the values were written in. setData swaps in a
 * new array and rewinds to its start.
 */
package app.download2

import app.util.BoolConverter

class ByteReader(var data: ByteArray) {
    var position = 0

    /** Reads the given bytes from their start on. */
    @JvmName("resetData")
    fun setData(data: ByteArray) {
        this.data = data
        position = 0
    }

    /**
     * 读取指定数量的字节
     * @param count 要读取的字节数量
     * @return 读取到的字节数组
     */
    fun readBytes(count: Int): ByteArray {
        // copyOfRange throws if count + position passes data.size; position moves only after the
        // copy succeeds, so position 4 and count 3 copies indices 4 to 6 and leaves position at 7.
        return data.copyOfRange(position, count+position).also { position += count }
    }

    fun readByte(): Byte {
        return data[position++]
    }

    fun skip(count: Int) {
        position += count
    }

    fun readInt(): Int {
        // Each byte is masked with 255 before shifting so a negative byte adds only its 8 bits;
        // bytes 00 00 01 FF give 256 + 255 = 511.
        val i = (data[position++].toInt() and 255 shl 24)
        val i2 = i or (data[position++].toInt() and 255 shl 16)
        val i3 = i2 or (data[position++].toInt() and 255 shl 8)
        return i3 or (data[position++].toInt() and 255)
    }

    fun readLong(): Long {
        val j = (data[position++].toLong() and 255) shl 56
        val j2 = j or ((data[position++].toLong() and 255) shl 48)
        val j3 = j2 or ((data[position++].toLong() and 255) shl 40)
        val j4 = j3 or ((data[position++].toLong() and 255) shl 32)
        val j5 = j4 or ((data[position++].toLong() and 255) shl 24)
        val j6 = j5 or ((data[position++].toLong() and 255) shl 16)
        val j7 = j6 or ((data[position++].toLong() and 255) shl 8)
        return j7 or (data[position++].toLong() and 255)
    }

    fun readShort(): Short {
        // The two bytes are combined as an Int and then cut to Short, so FF FF gives -1 here but
        // 65535 from readUShort.
        val s = (data[position++].toInt() and 255 shl 8)
        return (s or (data[position++].toInt() and 255)).toShort()
    }

    fun readByteString(): String {
        // The length prefix is a single byte, as written by ByteWriter.writeByteString, read as 0-255.
        val len = readByte()
        return readString(len.toInt() and 255)
    }

    fun readIntString(): String {
        // The length is signed; zero or a negative value yields an empty string without reading
        // further.
        val len = readInt()
        return readString(len)
    }

    @ExperimentalUnsignedTypes
    fun readUShort(): UShort {
        val s = (data[position++].toInt() and 255 shl 8)
        val i = s or (data[position++].toInt() and 255)
        return i.toUShort()
    }

    fun readBoolean(): Boolean {
        return BoolConverter.toBoolean(readByte())
    }

    fun readString(len: Int): String {
        // No bytes are consumed when len is zero or negative.
        return if (len > 0) String(readBytes(len), Charsets.UTF_8) else ""
    }

    fun readFloat(): Float {
        return Float.fromBits(readInt())
    }
}
