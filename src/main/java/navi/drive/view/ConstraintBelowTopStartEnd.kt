/*
 * Builds a constraint lambda that either stacks an element 8.dp below the reference and stretches
 * it across the parent, or parks it in the parent's top-end corner.
 */
package navi.drive.view

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class ConstraintBelowTopStartEnd(
    private val condition: Boolean,
    private val reference: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) {
        if (condition) {
            constrain.top.linkTo(reference.bottom, margin = 8.dp)
            constrain.start.linkTo(constrain.parent.start, margin = 8.dp)
            constrain.end.linkTo(constrain.parent.end, margin = 8.dp)
            // The width stretches between the two 8.dp links, so the element spans the parent
            // width minus 16.dp.
            constrain.width = Dimension.fillToConstraints
        } else {
            // Only top and end are linked here, so the element keeps its own width and hugs the
            // right side.
            constrain.top.linkTo(constrain.parent.top)
            constrain.end.linkTo(constrain.parent.end, margin = 8.dp)
        }
    }
}
