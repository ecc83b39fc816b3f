/*
 * Places a composable 12dp below the parent's top with its end edge 32dp before the anchor's
 * start, so it sits on the anchor's leading side.
 */
package app.hud

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

import androidx.compose.ui.unit.dp

internal class TopBeforeStartConstraints(
    private val anchor: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            top.linkTo(parent.top, margin = 12.dp)
            end.linkTo(anchor.start, margin = 32.dp)
        }
    }
}
