/*
 * Positions a marker layer horizontally from the box's max width, a fraction and a measured size
 * held in state, and lifts it by the marker height.
 */
package electro.main.view

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize

private class GraphicsLayerOffset(
    private val boxScope: BoxWithConstraintsScope,
    private val fraction: Float,
    private val sizeState: MutableState<IntSize>,
    private val widthRatio: Float,
    private val markerWidth: Dp,
    private val markerHeight: Dp,
) : Function1<GraphicsLayerScope, Unit> {

    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        graphicsLayer.translationX = with(graphicsLayer) {
            // The x position is the fraction of the width, plus half the remaining width, minus a
            // ratio of the measured width, minus half the marker; 300 px width, fraction 0.5,
            // measured 100, ratio 0.5 and a 10 px marker give 150 + 75 - 50 - 5 = 170.
            boxScope.maxWidth.toPx() * fraction +
                boxScope.maxWidth.toPx() * (1 - fraction) / 2 -
                sizeState.value.width * widthRatio -
                markerWidth.toPx() / 2f
        }
        graphicsLayer.translationY = -(with(graphicsLayer) { markerHeight.toPx() })
    }
}
