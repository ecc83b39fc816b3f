/*
 * Constraint block pinning an element to the given reference's top-end corner by aligning its top
 * and end edges with it.
 */
package app.tabs

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstrainTopEndLambda(
    private val other: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(other.top)
        constrainAs.end.linkTo(other.end)
    }
}
