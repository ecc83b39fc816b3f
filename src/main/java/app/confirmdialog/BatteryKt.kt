/*
 * Draws a small battery icon in a fixed 24x14dp canvas: a stroked body, a filled cap at its end,
 * and either a fill bar scaled by the level or a diagonal slash when the level is not above zero.
 * Colors come from the level, checked once before drawing.
 */
package app.confirmdialog

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.design.typography.TDesignTheme
import app.toast.toPx

// Battery outline with a cap; filled by level, or crossed by a slash when empty
@Composable
fun Battery(
    modifier: Modifier,
    batteryLevel: Float
) {

    // An empty battery has its outline in the same color as its slash, so the whole icon changes
    // color.
    val outlineColor = if(batteryLevel == 0f)
                            DesignColorPalette.primary5
                       else
                            DesignColorPalette.neutral1

    // The checks run in order, so the shared bound 0.05 falls in the red branch. For example, 0.03
    // is red, 0.10 is orange and 0.5 is blue.
    val levelColor = if (batteryLevel == 0f){
                        DesignColorPalette.primary5
                     }
                     else if (batteryLevel <= 0.05f && batteryLevel >= 0e0f){
                        Color(0xFFD12020)
                     }
                     else if(batteryLevel <= 0.2f && batteryLevel >= 0.05f){
                        Color(0xFFFF9711)
                     }
                     else{
                        Color(0xFF6AA2FF)
                     }

    // These are worked out before the Canvas, and the drawing lambda captures them. capHeight is
    // used as the inset of the fill bar.
    val strokeWidthPx = 1.dp.toPx()
    val capWidth = 6.dp.toPx()
    val capHeight = 2f.dp.toPx()

    // The caller's modifier is chained after the fixed size and clip.
    Canvas(modifier = Modifier.size(24.dp, 14.dp).clipToBounds().then(modifier)){

        val outlineWidth = 1.dp.toPx()

        // A half-stroke offset keeps the stroke inside the canvas; the body is 24-1-1=22dp wide
        // and 13dp tall.
        drawRoundRect(
            color = outlineColor,
            topLeft = Offset(outlineWidth / 2, outlineWidth / 2),
            size = Size(
                size.width - strokeWidthPx - outlineWidth,
                size.height - outlineWidth
            ),
            cornerRadius = CornerRadius(2f.dp.toPx()),
            style = Stroke(width = outlineWidth)
        )

        // The cap starts at 22dp and is 2dp wide, so it reaches the right edge; it is centred
        // vertically at (14-6)/2=4dp.
        drawRoundRect(
            color = outlineColor,
            topLeft = Offset(
                size.width - strokeWidthPx - outlineWidth,
                (size.height - capWidth) / 2
            ),
            size = Size(strokeWidthPx * 2, capWidth),
            cornerRadius = CornerRadius(6.dp.toPx())
        )

        if(batteryLevel > 0f) {
            // The bar is inset 2dp on each side and its full width is 24-4-1=19dp, scaled by the
            // level; for example, 0.5 gives 9.5dp wide and 10dp tall.
            drawRoundRect(
                color = levelColor,
                topLeft = Offset(capHeight, capHeight),
                size = Size(
                    (size.width - capHeight * 2 - strokeWidthPx) * batteryLevel,
                    size.height - capHeight * 2
                ),
                cornerRadius = CornerRadius(1f.dp.toPx()),
                style = Fill
            )
        }else {
            // Runs from 15dp at the top to 9dp at the bottom, centred on the canvas.
            drawLine(
                color = levelColor,
                start = Offset(x = size.width/2 + (3.dp).toPx(), 0f),
                end = Offset(x = size.width/2 - (3.dp).toPx(), y = size.height),
                strokeWidth = 1.3f.dp.toPx()
            )
        }
    }

}

/**
 * Shows the empty case: the slash and outline drawn in primary5.
 */
@Preview
@Composable
fun PreviewBattery1() = TDesignTheme {
    Battery(
        modifier = Modifier,
        batteryLevel = 0f
    )
}

/**
 * 0.10 falls in the orange range.
 */
@Preview
@Composable
fun PreviewBattery2() = TDesignTheme {
    Battery(
        modifier = Modifier,
        batteryLevel = 0.10f
    )
}

/**
 * A full bar in blue.
 */
@Preview
@Composable
fun PreviewBattery3() = TDesignTheme {
    Battery(
        modifier = Modifier,
        batteryLevel = 1f
    )
}
