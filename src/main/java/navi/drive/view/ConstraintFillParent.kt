/*
 * Shared, stateless constraint lambda that links each edge of an element to the matching parent
 * edge with no margins. At its default size, this centres the element in the parent.
 */
package navi.drive.view

import androidx.constraintlayout.compose.ConstrainScope

object ConstraintFillParent : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) {
        constrain.top.linkTo(constrain.parent.top)
        constrain.bottom.linkTo(constrain.parent.bottom)
        constrain.start.linkTo(constrain.parent.start)
        constrain.end.linkTo(constrain.parent.end)
    }
}
