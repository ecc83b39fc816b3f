/*
 * Constraint block placing an element just before the given reference's start edge, with both tops
 * aligned.
 */
package app.tabs

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstrainLeftOfLambda(
    private val other: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(other.top)
        constrainAs.end.linkTo(other.start)
    }
}
