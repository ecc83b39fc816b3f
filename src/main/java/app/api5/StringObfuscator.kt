/*
 * Turns a string into lowercase hex and back: each character is XOR-ed with the 16-byte key,
 * cycling by index, then its UTF-8 bytes become two hex digits each. The reverse path reads two
 * digits per character and applies the same XOR, which cancels the first.
 */
package app.api5

import java.io.IOException

object StringObfuscator {
    // XOR 키 (16바이트)
    private val key = byteArrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0)
    private val HEX_DIGITS = "0123456789abcdef".toCharArray()

    private fun toHex(s: String): String {
        return s.toByteArray(Charsets.UTF_8)
            .joinToString(separator = "") { byte -> byteToHex(byte) }
    }

    private fun fromHex(s: String): String {
        return s.chunked(2)
            .map { it.toInt(16)
                .toChar()
            }
            .joinToString(separator = "")
    }

    /**
     * High nibble first: byte 0x4F gives "4f", and -1 gives "ff" because masking drops the sign
     * bits.
     */
    private fun byteToHex(byteIndex: Byte): String {
        val firstIndex = byteIndex.toInt() and 0x0f
        val secondIndex = (byteIndex.toInt() shr 4) and 0x0f

        return "${HEX_DIGITS[secondIndex]}${HEX_DIGITS[firstIndex]}"
    }

    private fun xorWithKey(s: String, key: ByteArray): String {
        // The index wraps at 16, so character 17 uses key[0] again.
        return s.mapIndexed { i, c -> key[i % key.size].toInt() xor c.code }
            .map { it.toChar() }
            .joinToString(separator = "")
    }

    @JvmStatic
    @Throws(IOException::class)
    fun obfuscate(s: String): String = toHex(xorWithKey(s, key))

    @JvmStatic
    fun unobfuscate(s: String): String = xorWithKey(fromHex(s), key)
}
