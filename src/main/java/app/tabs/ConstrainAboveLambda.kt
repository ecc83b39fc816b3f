/*
 * Constraint block spanning the parent's width, from the parent's top down to the top of the given
 * reference.
 */
package app.tabs

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstrainAboveLambda(
    private val other: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.end.linkTo(constrainAs.parent.end)
        // This bottom link keeps the element above the other one.
        constrainAs.bottom.linkTo(other.top)
    }
}
