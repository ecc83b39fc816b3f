/*
 * Builds a constraint lambda that anchors an element 12.dp inside the parent's bottom-end corner.
 * When condition is true, its bottom margin grows from 12.dp to 72.dp.
 */
package navi.drive.view

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

class ConstraintBottomEnd(
    private val condition: Boolean
) : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) {
        if (condition) {
            constrain.bottom.linkTo(constrain.parent.bottom, margin = 72.dp)
            constrain.end.linkTo(constrain.parent.end, margin = 12.dp)
        } else {
            constrain.bottom.linkTo(constrain.parent.bottom, margin = 12.dp)
            constrain.end.linkTo(constrain.parent.end, margin = 12.dp)
        }
    }
}
