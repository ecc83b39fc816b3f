/*
 * Installs a new anchor map on the draggable state, replaces its resistance, thresholds and
 * velocity threshold, then reconciles old against new anchors.
 */
package app.bottomsheet

import androidx.compose.material.ThresholdConfig
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

private suspend fun AnchorUpdateAction(
    state: AnchoredDraggableState,
    newAnchors: Map<Float, SheetValue>,
    resistance: ResistanceConfig?,
    density: Density,
    thresholdFunction: (SheetValue, SheetValue) -> ThresholdConfig,
    velocityThreshold: Dp,
) {
    // Read before the overwrite below, so processNewAnchors receives the previous map.
    val oldAnchors = state.anchors
    state.anchors = newAnchors
    state.resistance = resistance
    state.thresholds = { a, b ->
        with(thresholdFunction(newAnchors.getValue(a), newAnchors.getValue(b))) {
            density.computeThreshold(a, b)
        }
    }
    state.velocityThreshold = with(density) { velocityThreshold.toPx() }
    state.processNewAnchors(oldAnchors, newAnchors)
}
