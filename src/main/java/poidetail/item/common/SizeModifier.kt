/*
 * Enforces a minimum size on one child and centers the child inside it.
 */
package poidetail.item.common

import androidx.compose.ui.layout.LayoutModifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.DpSize
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Makes the content at least [size] large and centers it in the resulting bounds.
 */
internal class SizeModifier(val size: DpSize) : LayoutModifier {

    /**
     * Equality and hash depend only on `size`, so two instances with the same DpSize compare
     * equal.
     */
    override fun equals(other: Any?) = other is SizeModifier && size == other.size

    override fun hashCode(): Int {
        return size.hashCode()
    }

    override fun MeasureScope.measure(
        measurable: Measurable,
        constraints: Constraints,
    ): MeasureResult {
        // The child is measured with the incoming constraints unchanged, so it may come out
        // smaller than `size`.
        val placeable = measurable.measure(constraints)
        val width = max(placeable.width, size.width.roundToPx())
        val height = max(placeable.height, size.height.roundToPx())

        // Example: a 30×20 px child with a 48×48 px size gives a 48×48 layout and an offset of (9,
        // 14). With an odd gap such as 17, the half (8.5) rounds up to 9.
        return layout(width, height) {
            placeable.place(((width - placeable.width) / 2f).roundToInt(),
                ((height - placeable.height) / 2f).roundToInt())
        }
    }
}
