/*
 * Shifts a layer along x by a fraction of the width held in state; a width of 200 px with fraction
 * 0.25 shifts it by 50 px.
 */
package electro.main.view

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.IntSize

private class WidthScaledTranslation(
    private val sizeState: MutableState<IntSize>,
    private val fraction: Float,
) : (GraphicsLayerScope) -> Unit {

    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        graphicsLayer.translationX = sizeState.value.width * fraction
    }
}
