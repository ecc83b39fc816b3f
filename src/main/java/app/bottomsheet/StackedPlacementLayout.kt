/*
 * Stacks two placeables vertically, the second starting where the first ends, both at x 0.
 */
package app.bottomsheet

import androidx.compose.ui.layout.Placeable

private class StackedPlacementLayout(
    private val first: Placeable,
    private val second: Placeable,
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        with(scope) { first.placeRelative(0, 0) }
        with(scope) { second.placeRelative(0, first.height) }
    }
}
