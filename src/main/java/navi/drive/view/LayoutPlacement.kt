/*
 * Places three measured children at the current values of their own animated offsets, as the
 * placement block of a layout. Offsets are read inside placement, so animation frames rerun
 * placement without remeasuring.
 */
package navi.drive.view

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.IntOffset

/**
 * Each placeable is paired with the Animatable that drives its position.
 */
private class LayoutPlacement(
    private val firstPlaceable: Placeable,
    private val firstOffset: Animatable<IntOffset, AnimationVector2D>,
    private val secondPlaceable: Placeable,
    private val secondOffset: Animatable<IntOffset, AnimationVector2D>,
    private val thirdPlaceable: Placeable,
    private val thirdOffset: Animatable<IntOffset, AnimationVector2D>,
) : Function1<Placeable.PlacementScope, Unit> {

    /**
     * Children are placed first, second, third, so the third draws on top where they overlap;
     * placeRelative mirrors x in right-to-left layouts.
     */
    override fun invoke(layout: Placeable.PlacementScope) {
        with(layout) {
            firstPlaceable.placeRelative(
                firstOffset.value.x,
                firstOffset.value.y,
            )
            secondPlaceable.placeRelative(
                secondOffset.value.x,
                secondOffset.value.y,
            )
            thirdPlaceable.placeRelative(
                thirdOffset.value.x,
                thirdOffset.value.y,
            )
        }
    }
}
