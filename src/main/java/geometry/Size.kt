/*
 * Builds and transforms PackedSize values: a factory packs the two floats, and extension helpers
 * give the center, a rectangle, a linear blend and products with the scalar on the left.
 */
package geometry

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.util.lerp

// Packs the width into the upper 32 bits and the height into the lower 32 bits.
fun Size(width: Float, height: Float): PackedSize = PackedSize(
    ((width.toRawBits().toLong() and 0xFFFFFFFFL) shl 32) or
            (height.toRawBits().toLong() and 0xFFFFFFFFL)
)
val PackedSize.center: Offset get() = Offset(width / 2.0f, height / 2.0f)
/**
 * Compares the packed Longs, so the NaN bits match even though NaN never equals NaN as a float.
 */
val PackedSize.isSpecified: Boolean get() = this != PackedSize.Unspecified
val PackedSize.isUnspecified: Boolean get() = this == PackedSize.Unspecified
/**
 * Blends each side separately; fraction 0.5 between 10x20 and 30x40 gives 20x30.
 */
fun lerp(start: PackedSize, stop: PackedSize, fraction: Float): PackedSize {
    return Size(
        lerp(start.width, stop.width, fraction),
        lerp(start.height, stop.height, fraction)
    )
}
inline fun PackedSize.takeOrElse(block: () -> PackedSize): PackedSize =
    if (this.isSpecified) this else block()
operator fun Int.times(size: PackedSize): PackedSize = size.times(toFloat())
operator fun Double.times(size: PackedSize): PackedSize = size.times(toFloat())
operator fun Float.times(size: PackedSize): PackedSize = size.times(this)
fun PackedSize.toRect(): Rect {
    // The rectangle starts at the origin and spans width by height.
    return Rect(Offset.Zero.x, Offset.Zero.y, width, height)
}
