/*
 * Places a composable 12dp under the anchor, centered horizontally between the anchor's start and
 * end edges; the links are the same as in BelowMatchConstraints.
 */
package app.hud

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

import androidx.compose.ui.unit.dp

internal class BelowMatchOwnConstraints(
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
