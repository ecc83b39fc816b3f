/*
 * Draws a small dot badge on a Canvas: a 6dp circle in one palette color with a 4dp circle of
 * another color on top, both sharing one center shifted by xOffset and yOffset.
 */
package app.bottomsheet

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette

@Composable
fun RedDot(
    xOffset: Dp,
    yOffset: Dp = 0.dp,
    modifier: Modifier = Modifier,
) {
    Canvas(modifier = modifier) {
        val protruding = 6.dp
        val dotSize = 4.dp

        val shadowColor = DesignColorPalette.primary2
        val dotColor = DesignColorPalette.primary5

        // xOffset marks the left edge of the outer circle, and centerY sits 6dp below yOffset.
        val centerX = xOffset.toPx() + protruding.toPx() / 2f
        val centerY = yOffset.toPx() + protruding.toPx() * 1f

        drawCircle(shadowColor, protruding.toPx() / 2f, center = Offset(centerX, centerY))
        drawCircle(dotColor, dotSize.toPx() / 2f, center = Offset(centerX, centerY))
    }
}
