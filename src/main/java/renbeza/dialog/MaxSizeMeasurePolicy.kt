package renbeza.dialog

import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints

/**
 * A [MeasurePolicy] which sizes the layout to its widest and tallest child, or to the minimum
 * constraints when there are no children, and places all children at the top start.
 */
internal object MaxSizeMeasurePolicy : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // Every child gets the same constraints.
        val placeables: List<Placeable> =
            measurables.map { it.measure(constraints) }
        // Find the maximum width and height that any of the children request.
        val width: Int = placeables.maxByOrNull { it.width }?.width ?: constraints.minWidth
        val height: Int = placeables.maxByOrNull { it.height }?.height ?: constraints.minHeight
        // All children overlap at the origin; placeRelative mirrors the position in right-to-left
        // layouts.
        return layout(width, height) { placeables.forEach { it.placeRelative(0, 0) } }
    }
}
