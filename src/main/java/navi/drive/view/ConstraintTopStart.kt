/*
 * Builds a constraint lambda that pins an element to the parent's top, 8.dp from its start. When
 * condition is true, it also links the end and stretches the element across.
 */
package navi.drive.view

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

class ConstraintTopStart(
    private val condition: Boolean
) : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) {
        if (condition) {
            constrain.top.linkTo(constrain.parent.top)
            constrain.start.linkTo(constrain.parent.start, margin = 8.dp)
            constrain.end.linkTo(constrain.parent.end, margin = 8.dp)
            // The width fills the span between the 8.dp margins, i.e. the parent width minus
            // 16.dp.
            constrain.width = Dimension.fillToConstraints
        } else {
            constrain.top.linkTo(constrain.parent.top)
            constrain.start.linkTo(constrain.parent.start, margin = 8.dp)
        }
    }
}
