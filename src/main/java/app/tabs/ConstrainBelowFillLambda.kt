/*
 * Constraint block placing an element below the given reference, spanning the parent's width and
 * reaching down to the parent's bottom.
 */
package app.tabs

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstrainBelowFillLambda(
    private val other: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        // Leaves a 2 dp gap under the other element's bottom edge.
        constrainAs.top.linkTo(other.bottom, margin = 2.dp)
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.end.linkTo(constrainAs.parent.end)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
    }
}
