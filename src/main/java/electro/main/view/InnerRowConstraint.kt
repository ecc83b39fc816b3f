/*
 * Constraint block that spans an element over innerRef's top-to-bottom height and places it just
 * past innerRef's end edge.
 */
package electro.main.view

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class InnerRowConstraint(
    private val innerRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(innerRef.top)
        constrainAs.bottom.linkTo(innerRef.bottom)
        // This leaves a 3.dp gap after innerRef's end.
        constrainAs.start.linkTo(innerRef.end, margin = 3.dp)
    }
}
