/*
 * Modifier node that hands measurement to measureBlock. The block is a var and is read on each
 * measure call, so assigning a new one changes later measurements.
 */
package compose.layout

import androidx.compose.ui.Modifier
import ui.layout.node.IntrinsicMeasureNode
import androidx.compose.ui.unit.Constraints

internal class MeasureModifier(
    var measureBlock: MeasureScope.(Measurable, constraints: Constraints) -> MeasureResult
) : Modifier.Node(), IntrinsicMeasureNode {
    override fun MeasureScope.measure(
        measurable: Measurable,
        constraints: Constraints
    ): MeasureResult = measureBlock(measurable, constraints)

    override fun toString(): String = "LayoutModifierImpl(measureBlock=$measureBlock)"

}
