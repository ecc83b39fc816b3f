/*
 * Launches, without awaiting, a coroutine that clears the dragging flag and then flings at the
 * release velocity.
 */
package app.bottomsheet

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private suspend fun DragEndAction(
    state: AnchoredDraggableState,
    scope: CoroutineScope,
    velocity: Float,
) {
    scope.launch {
        state.dragging = false
        state.performFling(velocity)
    }
}
