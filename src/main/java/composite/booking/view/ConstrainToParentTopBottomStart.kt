/*
 * Constraint block that pins a child's top, bottom and start to the parent. With no end link, the
 * child sits at the start, vertically centred.
 */
package composite.booking.view

import androidx.constraintlayout.compose.ConstrainScope

internal object ConstrainToParentTopBottomStart : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
        constrainAs.start.linkTo(constrainAs.parent.start)
    }
}
