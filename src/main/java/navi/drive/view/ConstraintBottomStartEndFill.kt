/*
 * Builds a constraint lambda that pins an element to the parent's bottom, 12.dp from its start.
 * When condition is true, the end is linked as well.
 */
package navi.drive.view

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

class ConstraintBottomStartEndFill(
    private val condition: Boolean
) : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) {
        if (condition) {
            constrain.bottom.linkTo(constrain.parent.bottom)
            constrain.start.linkTo(constrain.parent.start, margin = 12.dp)
            constrain.end.linkTo(constrain.parent.end, margin = 12.dp)
            // The width fills the space between the two 12.dp margins; the false branch keeps the
            // element's own width.
            constrain.width = Dimension.fillToConstraints
        } else {
            constrain.bottom.linkTo(constrain.parent.bottom)
            constrain.start.linkTo(constrain.parent.start, margin = 12.dp)
        }
    }
}
