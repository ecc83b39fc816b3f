/*
 * Constraint block for ConstraintLayout's constrainAs that centres a child vertically in its
 * parent. It places the child horizontally between the end of previous, plus 6dp, and the start of
 * next.
 */
package composite.booking.view

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

private class ConstrainBetweenEndAndStart(
    private val previous: ConstrainedLayoutReference,
    private val next: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
            linkTo(
                start = previous.end,
                end = next.start,
                startMargin = 6.dp
            )
            // preferredWrapContent lets the child shrink below its content width when the gap
            // between the two links is narrower.
            width = Dimension.preferredWrapContent
        }
    }

}
