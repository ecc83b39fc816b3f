/*
 * Node hooks for placement and remeasure callbacks; both default to doing nothing.
 */
package ui.layout.node

import androidx.compose.ui.Modifier

interface PlacementAwareNode : AaModeSettings {
    fun onPlaced(coordinates: compose.layout.LayoutCoordinates) {}

    fun onRemeasured(size: Long) {}

    override val node: Modifier.Node
}
