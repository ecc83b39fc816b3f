/*
 * Keeps flags in a BitSet and exports them as bytes.
 */
package app.bitset

import java.util.BitSet

class BitFlags {
    @JvmField
    val bits = BitSet()

    fun setFlag(bitIndex: Int, value: Int, mask: Int) {
        when {
            // Infix and binds tighter than !=, so this tests (value and mask); e.g. value 6 with
            // mask 4 sets the bit.
            value and mask != 0 -> bits.set(bitIndex)
            else -> bits.clear(bitIndex)
        }
    }

    fun toBytes(): ByteArray = bits.toByteArray()
}
