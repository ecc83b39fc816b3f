/*
 * Supplies a ConstraintLayout constrain block that places a composable 2 dp below the given
 * reference and stretches it between the parent's start, end and bottom.
 */
package app.tabs

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstrainBelowAnchor(
    private val reference: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            top.linkTo(anchor = reference.bottom, margin = Dp(2f))
            start.linkTo(anchor = parent.start)
            end.linkTo(anchor = parent.end)
            bottom.linkTo(anchor = parent.bottom)
        }

    }
}
