/*
 * Constraint block that left-aligns an element with startRef's start edge and seats its bottom on
 * bottomRef's top, so it sits directly above bottomRef.
 */
package electro.main.view

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class StartBottomConstraint(
    private val startRef: ConstrainedLayoutReference,
    private val bottomRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(startRef.start)
        constrainAs.bottom.linkTo(bottomRef.top)
    }
}
