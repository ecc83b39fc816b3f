package app.ui.lambdas

import androidx.compose.ui.layout.Placeable

/** Places the captured placeable at the origin of the layout scope. */
internal class PlaceLayoutAction(
    private val placeable: Placeable,
) : (Placeable.PlacementScope) -> Unit {
    /**
     * Places at (0, 0), so the child sits at the scope's top-left corner.
     */
    override fun invoke(layout: Placeable.PlacementScope) {
        with(layout) { placeable.place(0, 0) }
    }
}
