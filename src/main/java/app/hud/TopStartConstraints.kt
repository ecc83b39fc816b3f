/*
 * Places a composable 12dp below the parent's top, with its start 110dp in from the parent's start
 * edge.
 */
package app.hud

import androidx.constraintlayout.compose.ConstrainScope

import androidx.compose.ui.unit.dp

internal object TopStartConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            top.linkTo(parent.top, margin = 12.dp)
            start.linkTo(parent.start, margin = 110.dp)
        }
    }
}
