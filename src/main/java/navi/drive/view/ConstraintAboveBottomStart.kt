/*
 * Supplies a ConstraintLayout constraint lambda that keeps an element 12.dp from the parent's
 * start. Its bottom depends on condition: 7.dp above the reference's top, or 72.dp above the
 * parent's bottom.
 */
package navi.drive.view

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstraintAboveBottomStart(
    private val condition: Boolean,
    private val reference: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) {
        if (condition) {
            constrain.bottom.linkTo(reference.top, margin = 7.dp)
            constrain.start.linkTo(constrain.parent.start, margin = 12.dp)
        } else {
            // Without condition, the reference is ignored and the element floats at a fixed height
            // above the parent's bottom.
            constrain.bottom.linkTo(constrain.parent.bottom, margin = 72.dp)
            constrain.start.linkTo(constrain.parent.start, margin = 12.dp)
        }
    }
}
