/*
 * Stores a width and a height as two 32-bit float bit patterns inside one Long, wrapped in a value
 * class. The getters unpack the upper and lower halves, and arithmetic and copy repack through the
 * Size factory. A NaN pair marks the unspecified size, which the getters reject with an error.
 */
package geometry

import kotlin.math.absoluteValue
import kotlin.math.max
import kotlin.math.min

@JvmInline
value class PackedSize @PublishedApi internal constructor(@PublishedApi internal val packedValue: Long) {
    /**
     * A zero or negative side counts as empty, while a NaN side does not, because NaN comparisons
     * are false.
     */
    fun isEmpty(): Boolean = width <= 0.0f || height <= 0.0f
    val width: Float
        get() = when (packedValue) {
            // Compares raw bits, so only the exact Unspecified pattern throws here and other NaN
            // sizes pass.
            Unspecified.packedValue -> error("Size is unspecified")
            else -> Float.fromBits((packedValue shr 32).toInt())
        }
    val height: Float
        get() = when (packedValue) {
            Unspecified.packedValue -> error("Size is unspecified")
            else -> Float.fromBits((packedValue and 0xFFFFFFFFL).toInt())
        }
    operator fun component1(): Float = width
    operator fun component2(): Float = height

    operator fun times(operand: Float): PackedSize = Size(width * operand, height * operand)

    operator fun div(operand: Float): PackedSize = Size(width / operand, height / operand)


    /**
     * Uses absolute values, so Size(-5, 3) gives 5.
     */
    inline val maxDimension: Float
        get() = max(this.width.absoluteValue, this.height.absoluteValue)

    inline val minDimension: Float
        get() = min(this.width.absoluteValue, this.height.absoluteValue)
    fun copy(
        width: Float = this.width,
        height: Float = this.height
    ): PackedSize = Size(width, height)

    override fun toString(): String {
        return when (packedValue) {
            // Checked first because the width and height getters would throw for this value.
            Unspecified.packedValue -> "Size.Unspecified"
            else -> {
                "Size(${width.toStringAsFixed(1)}, ${height.toStringAsFixed(1)})"
            }
        }
    }
    companion object {




        val Zero: PackedSize = Size(0.0f, 0.0f)


        val Unspecified: PackedSize = Size(Float.NaN, Float.NaN)


    }
}
