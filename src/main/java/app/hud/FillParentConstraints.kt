/*
 * Aligns a composable to the parent's top with no margin and centers it horizontally by linking
 * start and end to the parent's edges.
 */
package app.hud

import androidx.constraintlayout.compose.ConstrainScope

internal object FillParentConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            top.linkTo(parent.top)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        }
    }
}
