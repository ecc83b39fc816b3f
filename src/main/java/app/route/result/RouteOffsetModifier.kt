/*
 * Computes how far a map element is lifted above its anchor, as a pixel offset. The dp height is
 * built from the full-route button height plus 12dp. Extra height is added only when the map sheet
 * is in its default state and cards exist. Density is passed in at each call, so the dp total is
 * converted with the current screen density.
 */
package app.route.result

import androidx.compose.runtime.State
import app.mapstate.MapSheetState
import app.mapstate.isMapDefault
import app.route.map.RouteResultCardListUIModel
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset

internal class RouteOffsetModifier(
    private val mapSheetState: MapSheetState,
    private val hasCards: Boolean,
    private val cardListState: State<RouteResultCardListUIModel?>
) : (Density) -> IntOffset {
    override fun invoke(density: Density): IntOffset {
        val baseOffset = Dp(routeResultFullRouteButtonHeight.value + Dp(12f).value)

        // Outside the default map state, or when hasCards is false, only the base offset applies.
        val totalOffset = if (mapSheetState.isMapDefault()) {
            if (hasCards) {
                val cardItems = cardListState.value?.cardItems
                // This is true for a null state value, a null card list or an empty card list, and
                // each of these leaves out the card height.
                val isCollapsed = cardItems.isNullOrEmpty()

                val optionOffset = Dp(routeResultFullRouteOptionHeight.value + routeResultFullRouteSpace.value)
                val spaceOffset = Dp(optionOffset.value + baseOffset.value)

                if (isCollapsed) {
                    spaceOffset
                } else {
                    // For example, if the button were 40dp, the option 30dp, the space 8dp and the
                    // card 100dp, the total would be 52 + 38 + 100 = 190dp.
                    Dp(spaceOffset.value + routeResultMapCardHeight.value)
                }
            } else {
                baseOffset
            }
        } else {
            baseOffset
        }

        val pxOffset = with(density) { totalOffset.roundToPx() }
        // A negative y moves the element upward by the rounded pixel amount, and x stays at zero.
        return IntOffset(0, -pxOffset)
    }
}
