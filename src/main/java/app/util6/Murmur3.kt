/*
 * Computes a 32-bit MurmurHash3 (x86 variant) over the UTF-8 encoding of a character range without
 * building a byte array. Each character is turned into its UTF-8 bytes and packed little-endian
 * into the 32-bit block k1. Every full block is mixed into h1, and bytes that overflow the block
 * carry into the next one. A last partial block, the total byte count and the finalizer then
 * produce the result.
 */
package app.util6

class Murmur3 {

    companion object {

        fun murmurhash3_x86_32(
            data: CharSequence,
            offset: Int,
            len: Int,
            seed: Int
        ): Int {
            val c1 = -0x3361d2af
            val c2 = 0x1b873593
            var h1 = seed
            var k1 = 0
            var streamingTotalLength = 0
            var byteCount = 0


            val end = offset + len
            var off = offset
            while (off < end) {
                // c становится UTF-8 байтами символа, младший байт первым
                var c = data[off++].code
                // Length is in bits: 8, 16, 24 or 32 for one to four UTF-8 bytes.
                val length: Int
                if (c < 0x80) {
                    length = 8
                } else if (c < 0x800) {
                    length = 16
                    c = (((c and 0x3F) or 0x80) shl 8) or ((c shr 6) or 0xC0)
                } else if (c in 0xd800..0xdfff && off < end) {
                    length = 32
                    val d = data[off++].code
                    val codePoint = ((c - 0xd7c0) shl 10) + (d and 0x3ff)
                    c = (((codePoint and 0x3F) or 0x80) shl 24) or
                        (((codePoint shr 18) or 0xF0) and 0xFF) or
                        ((((codePoint shr 12) and 0x3F) or 0x80) shl 8) or
                        ((((codePoint shr 6) and 0x3F) or 0x80) shl 16)
                } else {
                    length = 24
                    c = (((c and 0x3F) or 0x80) shl 16) or
                        ((c shr 12) or 0xE0) or
                        ((((c shr 6) and 0x3F) or 0x80) shl 8)
                }
                // Bits that do not fit in k1 are lost here and restored at the reset below.
                // Example: with byteCount 24 and a 16-bit char, only its low byte fits; byteCount
                // becomes 40, and after mixing k1 = c ushr 8 keeps the high byte.
                k1 = k1 or (c shl byteCount)
                byteCount += length
                if (byteCount >= 32) {
                    k1 *= c1
                    k1 = k1 shl 15 or (k1 ushr 17) // ROTL32(k1,15);
                    k1 *= c2
                    h1 = h1 xor k1
                    h1 = h1 shl 13 or (h1 ushr 19) // ROTL32(h1,13);
                    h1 = h1 * 5 + -0x19ab949c
                    streamingTotalLength += 4
                    byteCount -= 32
                    k1 = if (byteCount != 0) c ushr length - byteCount else 0
                }
            }
            if (byteCount > 0) {
                // Leftover bits shifted right by 3 give bytes, so the length mixed in below is the
                // total UTF-8 byte count.
                streamingTotalLength += byteCount shr 3
                k1 *= c1
                k1 = k1 shl 15 or (k1 ushr 17) // ROTL32(k1,15);
                k1 *= c2
                h1 = h1 xor k1
            }
            h1 = h1 xor streamingTotalLength

            // finalizer
            h1 = h1 xor (h1 ushr 16)
            h1 *= -0x7a143595
            h1 = h1 xor (h1 ushr 13)
            h1 *= -0x3d4d51cb
            h1 = h1 xor (h1 ushr 16)
            return h1
        }
    }
}
