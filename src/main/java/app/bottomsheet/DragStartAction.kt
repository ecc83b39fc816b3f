/*
 * Sets the dragging flag when a drag starts, ignoring the start offset.
 */
package app.bottomsheet

import androidx.compose.ui.geometry.Offset

private suspend fun DragStartAction(
    state: AnchoredDraggableState,
    offset: Offset,
) {
    state.dragging = true
}
