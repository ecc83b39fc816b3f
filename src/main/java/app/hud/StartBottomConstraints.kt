/*
 * Pins a composable to the parent's bottom-start corner, 24dp in from the start and only 6dp up
 * from the bottom.
 */
package app.hud

import androidx.constraintlayout.compose.ConstrainScope

import androidx.compose.ui.unit.dp

internal object StartBottomConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            start.linkTo(parent.start, margin = 24.dp)
            bottom.linkTo(parent.bottom, margin = 6.dp)
        }
    }
}
