/*
 * Builds a byte array by appending values to one in-memory buffer in call order. Numbers are
 * written big-endian, most significant byte first, and strings are written as UTF-8 in a
 * fixed-width, byte-length-prefixed or int-length-prefixed form. bytes then returns everything
 * written so far.
 */
package app.jalvalin

import java.io.ByteArrayOutputStream
import java.nio.charset.Charset

class ByteWriter {

  private var buffer: ByteArrayOutputStream? = ByteArrayOutputStream()

  private fun fill(data: ByteArray, start: Int, setData: Byte, len: Int) {
    for (i in 0 until len) {
      data[start + i] = setData
    }
  }

  private fun fillSpaces(src: ByteArray) {
    fill(src, 0, ' '.toByte(), src.size)
  }

  /**
   * Null rather than an empty array when nothing has been written yet.
   */
  val bytes: ByteArray?
    get() {
      var result: ByteArray? = null
      if (buffer != null && buffer!!.size() > 0) {
        result = buffer?.toByteArray()
      }

      return result
    }

  fun writeArray(data: ByteArray?) {
    buffer!!.write(data)
  }

  fun writeByte(value: Byte) {
    buffer!!.write(value.toInt())
  }

  fun writeBytes(aBytes: ByteArray?, aLen: Int) {
    buffer!!.write(aBytes)
  }

  /**
   * Writes the IEEE 754 bit pattern, so 1.0f becomes 3F 80 00 00.
   */
  fun writeFloat(value: Float) {
    val intBits = java.lang.Float.floatToIntBits(value)
    writeInt(intBits)
  }

  /**
   * Example: 0x01020304 is written as 01 02 03 04.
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

  fun writeShort(value: Short) {
    buffer?.write(value.toInt() ushr 8 and 0xFF)
    buffer?.write(value.toInt() and 0xFF)
  }

  /**
   * Always writes exactly size bytes: shorter text is padded with spaces and longer text is cut to
   * its first size bytes, so "ab" with size 4 gives 'a' 'b' ' ' ' '.
   */
  fun writeString(data: String, size: Int) {
    val oBuffer = ByteArray(size)
    fillSpaces(oBuffer)
    val bData: ByteArray
    val bTmp: ByteArray
    if (data.toByteArray(Charset.forName("UTF-8")).size < size) {
      bData = data.toByteArray(Charset.forName("UTF-8"))
      bTmp = data.toByteArray(Charset.forName("UTF-8"))
      System.arraycopy(bData, 0, oBuffer, 0, bTmp.size)
    } else {
      bData = data.toByteArray(Charset.forName("UTF-8"))
      System.arraycopy(bData, 0, oBuffer, 0, size)
    }
    buffer!!.write(oBuffer)
  }

  /**
   * Writes one length byte and then the text bytes. Non-empty text gets a trailing space first, so
   * "ab" gives 03 'a' 'b' ' ', while null or empty text gives a single 00.
   */
  fun writeStringWithByteLen(data: String?) {
    var bSize: Byte = 0
    var data = data

    if (data != null && data.isNotEmpty()) {
      data += " "
      val bData = data.toByteArray(Charset.forName("UTF-8"))
      bSize = bData.size.toByte()
    }

    buffer!!.write(bSize.toInt())

    if (data != null && data.isNotEmpty()) {
      buffer!!.write(data.toByteArray(Charset.forName("UTF-8")))
    }
  }

  /**
   * Like the byte-length form, but with a four-byte big-endian length and no added space: "ab"
   * gives 00 00 00 02 'a' 'b'.
   */
  fun writeStringWithIntLen(data: String?) {
    var bSize = 0

    if (data != null && data.isNotEmpty()) {
      val bData = data.toByteArray(Charset.forName("UTF-8"))
      bSize = bData.size
    }

    buffer?.write(bSize ushr 24 and 0xFF)
    buffer?.write(bSize ushr 16 and 0xFF)
    buffer?.write(bSize ushr 8 and 0xFF)
    buffer?.write(bSize and 0xFF)

    if (data != null && data.isNotEmpty()) {
      buffer!!.write(data.toByteArray(Charset.forName("UTF-8")))
    }
  }
}
