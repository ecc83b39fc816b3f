/*
 * Places a composable 12dp under the anchor and centers it horizontally between the other
 * reference's start and end edges.
 */
package app.hud

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

import androidx.compose.ui.unit.dp

internal class BelowSpanWrapConstraints(
    private val anchor: ConstrainedLayoutReference,
    private val other: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            top.linkTo(anchor.bottom, margin = 12.dp)
            start.linkTo(other.start)
            end.linkTo(other.end)
            // preferredWrapContent keeps the width at content size but lets the constraints cap
            // it, so wide content cannot exceed the other reference's span.
            width = Dimension.preferredWrapContent
        }
    }
}
