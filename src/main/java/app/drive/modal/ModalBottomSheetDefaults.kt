/*
 * Holds the sheet's default spring spec, velocity threshold and positional threshold, and builds
 * the handler that keeps the sheet on a valid anchor after its anchors are recomputed.
 */
package app.drive.modal

import androidx.compose.animation.core.SpringSpec
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

object ModalBottomSheetDefaults {

    val animationSpec: SpringSpec<Float> = SpringSpec()

    val velocityThreshold = 125.dp

    val positionalThreshold: Density.(totalDistance: Float) -> Float =
        fixedPositionalThreshold(56.dp)

    // Animates to the value's new anchor, or snaps to the closest anchor when the value's anchor is gone.
    private fun <T> reconcileAnchors(
        animate: (T, Float) -> Unit,
        state: SwipeableState<T>,
        snap: (T) -> Unit,
        value: T,
        previousAnchors: Map<T, Float>,
        newAnchors: Map<T, Float>
    ) {
        val previousTarget = previousAnchors[value]
        val newTarget = newAnchors[value]
        // Nothing happens when the value's anchor is the same in both maps, including when it had
        // none before and still has none.
        if (previousTarget != newTarget) {
            if (newTarget != null) {
                // The anchor moved, so the value is kept and the animation starts from the state's
                // last recorded velocity.
                animate(value, state.lastVelocity)
            } else {
                // The value lost its anchor, so the sheet snaps to whichever new anchor lies
                // nearest the current offset.
                snap(
                    newAnchors
                        .findClosestAnchor(state.requireOffset())
                )
            }
        }
    }


    /**
     * Adapts reconcileAnchors to AnchorChangeHandler, binding the state and the animate and snap
     * callbacks once so each anchor change only needs the value and the two maps.
     */
    internal fun <T> ReconcileAnimationOnAnchorChangeHandler(
        state: SwipeableState<T>,
        animate: (T, Float) -> Unit,
        snap: (T) -> Unit
    ): AnchorChangeHandler<T> =
        AnchorChangeHandler { value, previousAnchors, newAnchors ->
            reconcileAnchors(animate, state, snap, value, previousAnchors, newAnchors)
        }

}
