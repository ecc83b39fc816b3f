/*
 * Anchors the element 18 dp from the parent's start and links its top and bottom to the parent,
 * centering it vertically.
 */
package electro.main.view

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

private object StartInsetConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(constrain: ConstrainScope) {
        constrain.start.linkTo(constrain.parent.start, margin = 18.dp)
        constrain.top.linkTo(constrain.parent.top)
        constrain.bottom.linkTo(constrain.parent.bottom)
    }
}
