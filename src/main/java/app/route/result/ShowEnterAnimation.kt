/*
 * Reads the current orientation and header height once. It passes them, with
 * routeResultMapCardHeight, to the animator's suspending enter animation.
 */
package app.route.result

import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp

internal suspend fun showEnterAnimation(
    flipAnimator: FlipAnimator,
    landscapeState: State<Boolean>,
    headerHeightState: State<Dp>
) = flipAnimator.showEnterAnimation(
    landscapeState.value,
    headerHeightState.value,
    routeResultMapCardHeight
)
