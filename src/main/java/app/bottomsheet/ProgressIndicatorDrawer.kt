/*
 * Draws the node's content, then, only while the sheet is settled Expanded, overlays a bar in the
 * given colour along the bottom of the sheet's height.
 */
package app.bottomsheet

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.unit.IntSize

private class ProgressIndicatorDrawer(
    private val state: BottomSheetState,
    private val size: IntSize,
    private val color: Color,
    private val height: MutableState<Float>,
) : (ContentDrawScope) -> Unit  {
    override fun invoke(contentDrawScope: ContentDrawScope) {
        // Content is drawn first so the bar paints over it.
        contentDrawScope.drawContent()

        // Both ends Expanded means no transition is under way, so the bar disappears while
        // dragging.
        if (state.progress.from == SheetValue.Expanded &&
            state.progress.to == SheetValue.Expanded) {
            val width: Float = with(contentDrawScope) { state.bottomSheetWidth.toPx() }
            // The bar is half the size's height: with size height 8 and a sheet height of 600, it
            // spans y 596 to 600.
            val graphicsBarWidth: Float = size.height / 2f
            contentDrawScope.drawRect(
                color = color,
                topLeft = Offset(0f, getSheetHeight(height) - graphicsBarWidth),
                size = Size(width, graphicsBarWidth),
            )
        }
    }
}
