/*
 * Measures exactly one child with the incoming constraints, passes its width to the callback, and
 * sizes the layout to the child, placing it at the origin.
 */
package app.toast

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

internal class WidthMeasurePolicy(
    private val setWidth: (width: Int) -> Unit
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // Throws IllegalStateException unless exactly one child is given.
        check(measurables.size == 1)
        with(measurables.last().measure(constraints)) {
            val currWidth = width
            setWidth(currWidth)
            return layout(currWidth, height) {
                placeRelative(0, 0)
            }
        }
    }
}
