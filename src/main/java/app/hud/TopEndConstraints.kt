/*
 * Pins a composable to the parent's top-end corner, 12dp down from the top and 28dp in from the
 * end.
 */
package app.hud

import androidx.constraintlayout.compose.ConstrainScope

import androidx.compose.ui.unit.dp

internal object TopEndConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            top.linkTo(parent.top, margin = 12.dp)
            end.linkTo(parent.end, margin = 28.dp)
        }
    }
}
