/*
 * Anchors the element to the parent's end, top and bottom with insets of 18, 12 and 15 dp,
 * centering it vertically between those margins.
 */
package electro.main.view

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

private object EndTopBottomConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(constrain: ConstrainScope) {
        constrain.end.linkTo(anchor = constrain.parent.end, margin = 18.dp)
        constrain.top.linkTo(anchor = constrain.parent.top, margin = 12.dp)
        constrain.bottom.linkTo(anchor = constrain.parent.bottom, margin = 15.dp)
    }
}
