/*
 * Measures its content unchanged and reports both the layout density and the measured size through
 * callbacks. driveModalSwipeAnchors uses it to push the density into a SwipeableState and, after
 * each remeasure, to rebuild the anchor map from the new size. When the map changes and the state
 * accepts it, the optional handler is told the previous target and both maps.
 */
package app.drive.modal

import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutModifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.OnRemeasuredModifier
import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.platform.InspectorValueInfo
import androidx.compose.ui.platform.debugInspectorInfo
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize

private class SwipeAnchorsModifier(
    private val onDensityChanged: (Density) -> Unit,
    private val onSizeChanged: (IntSize) -> Unit,
    inspectorInfo: InspectorInfo.() -> Unit
) : InspectorValueInfo(inspectorInfo), OnRemeasuredModifier, LayoutModifier {

    // Last density and font scale passed to onDensityChanged; -1 until the first measure.
    private var density: Float = -1f
    private var fontScale: Float = -1f

    override fun MeasureScope.measure(measurable: Measurable, constraints: Constraints): MeasureResult {
        // Inside MeasureScope the bare names mean the current density and font scale, so the
        // callback fires on the first measure, when the cached -1 values cannot match, and again
        // only when either one changes.
        if (density != this@SwipeAnchorsModifier.density ||
            fontScale != this@SwipeAnchorsModifier.fontScale
        ) {
            onDensityChanged(Density(density, fontScale))
            this@SwipeAnchorsModifier.density = density
            this@SwipeAnchorsModifier.fontScale = fontScale
        }

        // The child gets the incoming constraints as they are and is placed at the origin, so this
        // modifier leaves size and position unchanged.
        val placeable = measurable.measure(constraints)

        return layout(placeable.width, placeable.height) {
            placeable.place(0, 0)
        }
    }

    /**
     * Called after every remeasure with the new size, which is what recomputes the anchors.
     */
    override fun onRemeasured(size: IntSize) {
        onSizeChanged(size)
    }

    override fun toString(): String =
        "SwipeAnchorsModifierImpl(" +
                "updateDensity=$onDensityChanged, " +
                "onSizeChanged=$onSizeChanged)"
}

/**
 * Works out an anchor for each possible value from the measured sheet size, and hands them to the
 * state. A value whose calculateAnchor gives null has no anchor.
 */
internal fun <T> Modifier.driveModalSwipeAnchors(
    state: SwipeableState<T>,
    possibleValues: Set<T>,
    anchorChangeHandler: AnchorChangeHandler<T>? = null,
    calculateAnchor: (value: T, layoutSize: IntSize) -> Float?,
): Modifier = this.then(
    SwipeAnchorsModifier(
        onDensityChanged = { state.density = it },
        onSizeChanged = { layoutSize ->
            val previousAnchors = state.anchors
            val newAnchors = mutableMapOf<T, Float>()
            possibleValues.forEach { value ->
                calculateAnchor(value, layoutSize)?.let { newAnchors[value] = it }
            }
            if (previousAnchors != newAnchors) {
                // The target is read before updateAnchors, since that update may change it and the
                // handler needs the old one.
                val previousTarget = state.targetValue
                if (state.updateAnchors(newAnchors)) {
                    // The handler runs only when updateAnchors reports success; for example, if
                    // Expanded's anchor moves from 800f to 600f while it is the target, the
                    // reconcile handler animates it to the new spot.
                    anchorChangeHandler?.onAnchorsChanged(previousTarget, previousAnchors, newAnchors)
                }
            }
        },
        inspectorInfo = debugInspectorInfo {
            // These entries describe the modifier in inspection tools and do not affect layout.
            name = "driveModalSwipeAnchors"
            properties["state"] = state
            properties["possibleValues"] = possibleValues
        },
    )
)
