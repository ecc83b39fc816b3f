/*
 * Stateless object that pins a composable to the parent's bottom-end corner; it differs from
 * BottomEndConstraints only in its 24dp and 20dp margins.
 */
package app.hud

import androidx.constraintlayout.compose.ConstrainScope

import androidx.compose.ui.unit.dp

internal object EndBottomConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            end.linkTo(parent.end, margin = 24.dp)
            bottom.linkTo(parent.bottom, margin = 20.dp)
        }
    }
}
