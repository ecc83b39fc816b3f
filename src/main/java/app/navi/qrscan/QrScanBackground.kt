/*
 * Draws a full-screen QR scan overlay: everything outside a rounded square frame is filled with a
 * dim colour, the frame is outlined, and two text lines are centred beneath it. Both strings are
 * measured before the Canvas runs, so the draw block can centre them using their pixel widths. The
 * frame's size and position come from the canvas size, so the layout scales with the screen.
 */
package app.navi.qrscan

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.design.typography.DesignColorPalette

@Composable
fun ElectroQrScanScreenBackground() {
    val textMeasurer = rememberTextMeasurer()
    val description = buildAnnotatedString {
        withStyle(
            SpanStyle(
                color = DesignColorPalette.primary2,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal
            )
        ) { append("\ucda9\uc804\uae30 \uc774\uc6a9\uc744 \uc704\ud574 \ud654\uba74\uc758 \uc911\uc559\uc5d0") }
    }

    val title = buildAnnotatedString {
        withStyle(
            SpanStyle(
                color = DesignColorPalette.primary2,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
        ) { append("QR\ucf54\ub4dc\ub97c \uc2a4\uce94\ud574 \uc8fc\uc138\uc694.") }
    }

    // The measured widths centre each line horizontally in the draw block, and the frame geometry
    // decides their vertical position.
    val descriptionSize = textMeasurer.measure(description).size
    val titleSize = textMeasurer.measure(title).size

    Canvas(modifier = Modifier.fillMaxSize()) {
        val sidePadding = 40.dp.toPx()
        // This local shadows DrawScope.size, which is why later lines use this.size. With a
        // 1080x2000 px canvas at density 3, sidePadding is 120 px and the half-side is 1080/2 -
        // 120 = 420 px.
        val size = size.minDimension / 2 - sidePadding
        // The frame sits at 44% of the height, slightly above the middle, which leaves room for
        // the text below. With a height of 2000 px the centre y is 880.
        val center = Offset(x = this.size.width / 2, y = this.size.height * .44f)
        // Despite its name, this is a square Rect of side 2*size around center. In the example it
        // spans x 120..960 and y 460..1300.
        val radius = Rect(center = center, radius = size)

        // The same path drives both the clip cutout and the outline, so the dimmed area and the
        // border meet exactly.
        val clipPath = Path().apply {
            addRoundRect(
                roundRect = RoundRect(
                    rect = radius,
                    cornerRadius = CornerRadius(x = 10.dp.toPx(), y = 10.dp.toPx())
                ),
            )
        }

        // Dim everything outside the rounded scan frame
        clipPath(
            path = clipPath,
            clipOp = ClipOp.Difference,
            block = {
                drawRect(
                    brush = SolidColor(DesignColorPalette.neutral2)
                )
            }
        )

        // The stroke is centred on the path edge, so half of its 4 dp width falls inside the clear
        // frame.
        drawPath(
            path = clipPath,
            color = DesignColorPalette.primary2,
            style = Stroke(width = 4.dp.toPx())
        )

        // The description starts 18 dp below the frame. In the example that is 1300 + 54 = 1354
        // px.
        val descriptionTopLeft = Offset(
            x = (this.size.width - descriptionSize.width) / 2,
            y = radius.bottom + 18.dp.toPx()
        )

        drawText(
            textMeasurer = textMeasurer,
            text = description,
            topLeft = descriptionTopLeft
        )

        // The title's y adds 16 sp, matching the description's font size, plus a 6 dp gap to the
        // description's top. Because sp follows the user's font scale, the gap grows with larger
        // text.
        drawText(
            textMeasurer = textMeasurer,
            text = title,
            topLeft = Offset(
                x = (this.size.width - titleSize.width) / 2,
                y = descriptionTopLeft.y + 16.sp.toPx() + 6.dp.toPx()
            )
        )
    }
}
