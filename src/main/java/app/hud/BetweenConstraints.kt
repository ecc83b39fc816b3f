/*
 * Stretches a composable from the anchor's bottom down to 20dp above the other reference's top,
 * centered horizontally in the parent.
 */
package app.hud

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import androidx.compose.ui.unit.dp

internal class BetweenConstraints(
    private val anchor: ConstrainedLayoutReference,
    private val other: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            top.linkTo(anchor.bottom)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            bottom.linkTo(other.top, margin = 20.dp)
            // fillToConstraints makes the height equal to the gap between those two vertical links
            // rather than the content's own height.
            height = Dimension.fillToConstraints
        }
    }
}
