/*
 * Builds a constraint lambda that puts an element's bottom 67.dp above the parent's bottom. Its
 * start sits 7.dp from either the parent's start or the reference's end.
 */
package navi.drive.view

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstraintBottomStartToEnd(
    private val condition: Boolean,
    private val reference: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) {
        if (condition) {
            constrain.bottom.linkTo(constrain.parent.bottom, margin = 67.dp)
            constrain.start.linkTo(constrain.parent.start, margin = 7.dp)
        } else {
            constrain.bottom.linkTo(constrain.parent.bottom, margin = 67.dp)
            // The reference is read only in this branch, so it has no effect when condition is
            // true.
            constrain.start.linkTo(reference.end, margin = 7.dp)
        }
    }
}
