/*
 * Places a composable 16dp under one reference while centering it between another reference's
 * start and end, so vertical and horizontal alignment come from different elements.
 */
package app.hud

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

import androidx.compose.ui.unit.dp

internal class BelowSpanConstraints(
    private val anchor: ConstrainedLayoutReference,
    private val other: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            top.linkTo(anchor.bottom, margin = 16.dp)
            start.linkTo(other.start)
            end.linkTo(other.end)
        }
    }
}
