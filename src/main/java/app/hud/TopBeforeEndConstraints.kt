/*
 * Places a composable 68dp below the parent's top, with its start edge 74dp past the anchor's end,
 * so it sits on the anchor's trailing side.
 */
package app.hud

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

import androidx.compose.ui.unit.dp

internal class TopBeforeEndConstraints(
    private val anchor: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            top.linkTo(parent.top, margin = 68.dp)
            start.linkTo(anchor.end, margin = 74.dp)
        }
    }
}
