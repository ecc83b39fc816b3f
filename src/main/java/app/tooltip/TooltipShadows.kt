/*
 * Draws a shadow behind tooltip content by painting a transparent rectangle with a shadow layer.
 * The rectangle is inset by the tooltip padding for the anchor position, so the shadow follows the
 * bubble rather than the whole box.
 */
package app.tooltip

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import app.tooltip.RenbezaTooltipDefaults.TooltipAnchorPosition
import app.tooltip.RenbezaTooltipDefaults as TooltipDefaults
import unnamed.lightColors

internal fun Modifier.tooltipShadow(
    shadowElevation: Dp = 0.dp,
    anchorPosition: TooltipAnchorPosition
): Modifier {
    // A non-positive elevation returns the modifier unchanged, so nothing extra is drawn.
    if (shadowElevation <= 0.dp) return this

    return drawBehind {
        val boxSize = size
        // Left and right padding are resolved with Ltr below, so the inset is not mirrored in
        // right-to-left layouts.
        val contentCutoutPadding = TooltipDefaults.padding(anchorPosition)

        val transparentArgb = (lightColors.transparent).toArgb()
        val shadowColor = (lightColors.neutral5).toArgb()
        drawIntoCanvas { canvas ->
            val p = (androidx.compose.ui.graphics.Paint())

            val frameworkPaint = p.asFrameworkPaint()
            // The fill is transparent, so only the shadow layer shows.
            frameworkPaint.color = transparentArgb
            // The blur radius equals the elevation in pixels and both offsets are zero, so the
            // shadow spreads evenly; at density 2, 4.dp gives an 8px radius.
            frameworkPaint.setShadowLayer(
                /*radius =*/
                shadowElevation.toPx(),
                /*dx =*/
                0.dp.toPx(),
                /*dy =*/
                0.dp.toPx(),
                /*shadowColor =*/
                shadowColor
            )
            // Example: a 100x40px box with 8px padding on every side draws from 8,8 to 92,32.
            canvas.drawRect(
                left = contentCutoutPadding.calculateLeftPadding(LayoutDirection.Ltr)
                    .toPx(),
                top = contentCutoutPadding.calculateTopPadding().toPx(),
                right = boxSize.width - contentCutoutPadding.calculateRightPadding(
                    LayoutDirection.Ltr
                ).toPx(),
                bottom = boxSize.height - contentCutoutPadding.calculateBottomPadding()
                    .toPx(),
                /*paint =*/
                paint = p)

        }

    }
}
