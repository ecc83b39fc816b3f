/*
 * Places the element 14 dp from the parent's end and centers it vertically in the space left below
 * a 4 dp top margin.
 */
package electro.main.view

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

private object EndTopConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(constrain: ConstrainScope) {
        constrain.end.linkTo(constrain.parent.end, margin = 14.dp)
        constrain.top.linkTo(constrain.parent.top, margin = 4.dp)
        constrain.bottom.linkTo(constrain.parent.bottom)
    }
}
