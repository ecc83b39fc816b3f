/*
 * Places the first placeable at the origin and the second at a vertical offset read from a state
 * value during placement.
 */
package app.bottomsheet

import androidx.compose.runtime.State
import androidx.compose.ui.layout.Placeable
import kotlin.math.roundToInt

private class PlaceWithOffsetLayout(
    private val placeable0: Placeable,
    private val headerOffset: State<Float>,
    private val placeable1: Placeable,
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        with(scope) { placeable0.placeRelative(0, 0) }
        // Read inside placement, so each placement pass uses the current value; 12.6f rounds to 13
        // pixels, and NaN makes roundToInt throw.
        val offset: Int = headerOffset.value.roundToInt()
        with(scope) { placeable1.placeRelative(0, offset) }
    }
}
