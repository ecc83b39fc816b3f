/*
 * Draws a pin in the palette's primary5 color: a 1 dp vertical line down the horizontal center of
 * the draw area, then a filled circle below it.
 */
package electro.main.view

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette

private object DrawMarkerPin : Function1<DrawScope, Unit> {

    override fun invoke(drawScope: DrawScope) {
        val pinColor = DesignColorPalette.primary5
        val halfWidth = drawScope.size.width / 2f
        drawScope.drawLine(
            color = pinColor,
            start = Offset(halfWidth, y = 0f),
            end = Offset(halfWidth, y = drawScope.size.height),
            strokeWidth = with(drawScope) { 1.dp.toPx() },
        )
        // The radius is half the width, and the center sits one radius below the bottom edge, so
        // the circle's top meets the line's end and the circle is drawn outside the bounds; a 10
        // by 30 px area gives radius 5 and center (5, 35).
        drawScope.drawCircle(
            color = DesignColorPalette.primary5,
            radius = drawScope.size.width / 2f,
            center = Offset(
                x = drawScope.size.width / 2f,
                y = drawScope.size.height + drawScope.size.width / 2f,
            ),
        )
    }
}
