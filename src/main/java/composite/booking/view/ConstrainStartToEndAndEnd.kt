/*
 * Constraint block that centres a child vertically in its parent. It places the child horizontally
 * between previous's end, plus 6dp, and the parent's end, leaving the width at its default.
 */
package composite.booking.view

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class ConstrainStartToEndAndEnd(
    private val previous: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
            start.linkTo(previous.end, margin = 6.dp)
            end.linkTo(parent.end)
        }
    }
}
