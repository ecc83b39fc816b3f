/*
 * Provides two thin separators: one delegates to DashLine in a neutral colour, the other draws a
 * solid line on a Canvas.
 */
package navi.booking.customview

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import vertical.common.compose.DashLine

@Composable
fun BookingVerticalDashLine(modifier: Modifier = Modifier, thickness: Dp = 1.dp){

    // fillMaxWidth is always appended to the caller's modifier, so the dashes span the available
    // width.
    DashLine(
        modifier =  modifier.fillMaxWidth(),
        thickness = thickness,
        color = DesignColorPalette.neutral4,
        on = 10f,
        off = 15f
    )
}

@Composable
fun LineVertical(modifier: Modifier) {
    Canvas(modifier) {
        // Draws along x=0 from the top to the Canvas height, so the caller's modifier must give a
        // non-zero height.
        drawLine(
            color = DesignColorPalette.neutral5,
            start = Offset(0f, 0f),
            end = Offset(0f, size.height),
            strokeWidth = 1.dp.toPx(),
            )
    }
}
