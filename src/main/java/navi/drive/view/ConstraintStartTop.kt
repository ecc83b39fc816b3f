/*
 * Shared, stateless constraint lambda that pins an element to the parent's top-start corner, 8.dp
 * in from each edge.
 */
package navi.drive.view

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

object ConstraintStartTop : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) {
        constrain.start.linkTo(constrain.parent.start, margin = 8.dp)
        constrain.top.linkTo(constrain.parent.top, margin = 8.dp)
    }
}
