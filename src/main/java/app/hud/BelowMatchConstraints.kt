/*
 * Places a composable 12dp below the anchor and links its start and end to the anchor's edges, so
 * it is centered horizontally under the anchor.
 */
package app.hud

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

import androidx.compose.ui.unit.dp

internal class BelowMatchConstraints(
    private val anchor: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            top.linkTo(anchor.bottom, margin = 12.dp)
            start.linkTo(anchor.start)
            end.linkTo(anchor.end)
        }
    }
}
