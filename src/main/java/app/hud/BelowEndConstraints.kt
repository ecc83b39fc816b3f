/*
 * Places a composable 12dp below the anchor's bottom edge and pins its end 28dp in from the
 * parent's end edge.
 */
package app.hud

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

import androidx.compose.ui.unit.dp

internal class BelowEndConstraints(
    private val anchor: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            top.linkTo(anchor.bottom, margin = 12.dp)
            end.linkTo(parent.end, margin = 28.dp)
        }
    }
}
