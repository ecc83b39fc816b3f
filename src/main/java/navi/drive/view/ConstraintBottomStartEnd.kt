/*
 * Builds a constraint lambda that pins an element to the parent's bottom with no margins. When
 * condition is true, linking both start and end centres it horizontally; otherwise it sits at the
 * end.
 */
package navi.drive.view

import androidx.constraintlayout.compose.ConstrainScope

class ConstraintBottomStartEnd(
    private val condition: Boolean
) : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) {
        if (condition) {
            constrain.bottom.linkTo(constrain.parent.bottom)
            constrain.start.linkTo(constrain.parent.start)
            constrain.end.linkTo(constrain.parent.end)
        } else {
            constrain.bottom.linkTo(constrain.parent.bottom)
            constrain.end.linkTo(constrain.parent.end)
        }
    }
}
