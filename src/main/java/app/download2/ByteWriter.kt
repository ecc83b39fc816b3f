package app.download2

import app.util.BoolConverter
import java.io.ByteArrayOutputStream
import java.io.IOException

/**
 * 字节写入器类，用于将各种数据类型序列化为字节数组
 * 支持基本数据类型、字符串、浮点数等的写入和转换
 */
class ByteWriter {
    // 内部字节数组输出流，用于缓存写入的数据
    val buffer = ByteArrayOutputStream()

    /**
     * 写入字节数组
     * @param bytes 要写入的字节数组
     */
    fun writeBytes(bytes: ByteArray) {
        // Raw bytes with no length prefix; the reader must know the count, as ByteReader.readBytes
        // expects.
        buffer.write(bytes)
    }

    /**
     * 写入字符串，先写入字符串长度（Int类型），然后写入字符串内容
     * @param data 要写入的字符串，可为null
     */
    @Throws(IOException::class)
    fun writeString(data: String?) {
        // An empty string takes this branch and writes length 0. Null and "" therefore both encode
        // as four zero bytes.
        data?.toByteArray(Charsets.UTF_8)?.let { bytes ->
            // 先写入字符串字节数组长度
            writeInt(bytes.size)
            // 再写入字节数组内容
            buffer.write(bytes)
        } ?:
        // 如果为null或空字符串，写入长度0
        run {
            writeInt(0)
        }
    }

    /**
     * 写入字节字符串，先写入长度（单字节），然后写入内容
     * @param data 要写入的字符串，可为null
     */
    fun writeByteString(data: String?) {
        // Only the low eight bits of the size are stored; for example, a size of 300 is written as
        // 44.
        data?.toByteArray(Charsets.UTF_8)?.let { array ->
            // 写入字节数组长度作为单字节
            writeByte(array.size.toByte())
            // 写入字节数组内容
            buffer.write(array)
        } ?:
        // 如果为null或空字符串，写入单字节0
        run {
            // This is the same single zero byte as an empty string, so null and "" read back
            // alike.
            buffer.write(0)
        }
    }


    /**
     * 写入单个字节
     * @param byte 要写入的字节值
     */
    fun writeByte(byte: Byte) {
        // OutputStream.write(Int) keeps only the low eight bits, so byte -1 is written as 0xFF.
        buffer.write(byte.toInt())
    }

    /**
     * 写入短整型（2字节），采用大端序
     * @param short 要写入的短整型值
     */
    fun writeShort(short: Short) {
        // 写入高八位
        buffer.write((short.toInt() shr 8) and 0xFF)
        // 写入低八位
        buffer.write(short.toInt() and 0xFF)
    }

    /**
     * 写入整型（4字节），采用大端序
     * @param int 要写入的整型值
     */
    fun writeInt(int: Int) {
        // 写入24-31位
        buffer.write((int shr 24) and 0xFF)
        // 写入16-23位
        buffer.write((int shr 16) and 0xFF)
        // 写入8-15位
        buffer.write((int shr 8 ) and 0xFF)
        // 写入0-7位
        buffer.write(int and 0xFF)
    }

    /**
     * 写入浮点数，转换为整数表示后写入
     * @param float 要写入的浮点数值
     */
    fun writeFloat(float: Float) {
        // 将浮点数位模式转换为整数后写入
        writeInt(float.toBits())
    }

    /**
     * 写入长整型（8字节），采用大端序
     * @param long 要写入的长整型值
     */
    fun writeLong(long: Long) {
        // 写入56-63位
        buffer.write((long shr 56 and 0xFF).toInt())
        // 写入48-55位
        buffer.write((long shr 48 and 0xFF).toInt())
        // 写入40-47位
        buffer.write((long shr 40 and 0xFF).toInt())
        // 写入32-39位
        buffer.write((long shr 32 and 0xFF).toInt())
        // 写入24-31位
        buffer.write((long shr 24 and 0xFF).toInt())
        // 写入16-23位
        buffer.write((long shr 16 and 0xFF).toInt())
        // 写入8-15位
        buffer.write((long shr 8 and 0xFF).toInt())
        // 写入0-7位
        buffer.write((long and 0xFFL).toInt())
    }

    /**
     * 写入双精度浮点数
     * @param double 要写入的双精度浮点数值
     */
    fun writeDouble(double: Double) {
        // 将双精度浮点数位模式转换为长整型后写入
        writeLong(double.toBits())
    }

    /**
     * 写入布尔值，转换为单字节后写入
     * @param data 要写入的布尔值
     */
    fun writeBoolean(data: Boolean) {
        // BoolConverter defines the byte for true and false, and ByteReader.readBoolean converts
        // it back.
        writeByte(BoolConverter.toByte(data))
    }

    /**
     * 将缓冲区内容转换为字节数组
     * @return 包含所有写入数据的字节数组，如果无数据则返回null
     */
    fun toByteArray(): ByteArray? {
        // An empty writer returns null rather than an empty array, so callers must handle null.
        return if (buffer.size() > 0) {
            buffer.toByteArray()
        } else {
            null
        }
    }
}
