/*
 * Constraint block aligning an element's top with the given reference, and linking its start and
 * end to that reference's start and end.
 */
package app.tabs

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstrainHorizontalTopLambda(
    private val other: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(other.start)
        constrainAs.end.linkTo(other.end)
        constrainAs.top.linkTo(other.top)
    }
}
