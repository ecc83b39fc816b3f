/*
 * Stateless object that pins a composable to the parent's bottom-end corner, 16dp up from the
 * bottom and 28dp in from the end.
 */
package app.hud

import androidx.constraintlayout.compose.ConstrainScope

import androidx.compose.ui.unit.dp

internal object BottomEndConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            bottom.linkTo(parent.bottom, margin = 16.dp)
            end.linkTo(parent.end, margin = 28.dp)
        }
    }
}
