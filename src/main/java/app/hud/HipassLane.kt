/*
 * Draws a row of lane codes onto one canvas clipped to a rounded rectangle: a side strip, then one
 * fixed-width cell per code, then a closing side strip. Each helper paints at the current origin,
 * and all but the right-side helper then shift the canvas transform right, so they must be called
 * in left-side, items, right-side order. A positive code is printed as a centered number; zero or
 * a negative code gets a small white bar instead. The shift persists only until withTransform ends
 * and restores the transform.
 */
package app.hud

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp
import app.drive.theme.navi_white
import app.drive.theme.notoSansFamily
import app.toast.toPx
import app.toast.toTextDp

private val itemWidth = 32.dp
private val laneHeight = 46.dp
private val sideWidth = 4.dp

@Composable
fun HudHipassLane(modifier: Modifier = Modifier, codes: List<Int>) {
    val textMeasurer = rememberTextMeasurer()
    val bgOn = Color.Black
    val bgOff = Color.Black
    val shape = CornerRadius(4.dp.toPx())

    val textStyle = TextStyle(
        color = navi_white,
        fontSize = 24.toTextDp(),
        fontWeight = FontWeight.Black,
        fontFamily = notoSansFamily,
    )

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Width fits every cell plus both strips, e.g. 3 codes give 32 * 3 + 4 * 2 = 104dp.
        Canvas(
            modifier = modifier
                .width(itemWidth * codes.size + sideWidth * 2)
                .height(laneHeight),
        ) {
            // Clipping to this rounded rectangle rounds the outer corners of the two side strips.
            val clipPath = Path().apply {
                addRoundRect(RoundRect(0f, 0f, this@Canvas.size.width, this@Canvas.size.height, shape))
            }

            withTransform({
                clipPath(clipPath, ClipOp.Intersect)
            }) {
                // An empty list exits here, so nothing is drawn and the canvas is only the 8dp of
                // side width.
                codes.firstOrNull()?.let { first ->
                    drawLeftSide(if (first > 0) bgOn else bgOff)
                } ?: return@Canvas

                // Each item shifts the origin by one cell width, so the next item lands directly
                // to its right.
                codes.forEach { code ->
                    drawHipassItem(textMeasurer, textStyle, if (code > 0) bgOn else bgOff, code)
                }

                // By now the origin sits just past the last cell, so the strip is drawn at the
                // right edge.
                codes.lastOrNull()?.let { last ->
                    drawRightSide(if (last > 0) bgOn else bgOff)
                } ?: return@Canvas
            }
        }
    }
}

// Draws one lane item and moves the origin to the right edge of it.
private fun DrawScope.drawHipassItem(
    textMeasurer: TextMeasurer,
    textStyle: TextStyle,
    bgColor: Color,
    code: Int,
) {
    drawRect(bgColor, topLeft = Offset.Zero, size = Size(itemWidth.toPx(), laneHeight.toPx()))

    if (code > 0) {
        // The text is measured first so it can be centered: each offset is half the gap between
        // the cell and the text, e.g. 40px of text in a 96px cell starts at x = 28.
        val textLayoutResult = textMeasurer.measure(AnnotatedString(code.toString()), textStyle)
        drawText(
            textMeasurer = textMeasurer,
            text = code.toString(),
            topLeft = Offset(
                (itemWidth.toPx() - textLayoutResult.size.width) / 2,
                (laneHeight.toPx() - textLayoutResult.size.height) / 2
            ),
            style = textStyle,
            size = Size(
                width = itemWidth.roundToPx().toFloat(),
                height = laneHeight.roundToPx().toFloat()
            )
        )
    } else {
        // Non-positive codes have no number to show and get a 14dp bar instead.
        val lineSize = 14.dp.toPx()
        drawBlankBadge(lineSize)
    }
    // This changes the transform directly rather than in a scoped block, so the shift stays in
    // effect for the next call.
    drawContext.transform.translate(itemWidth.toPx(), 0f)
}

private fun DrawScope.drawBlankBadge(lineSize: Float) {
    // Centers the bar in the cell: (32 - 14) / 2 = 9dp from the left and (46 - 4) / 2 = 21dp from
    // the top.
    translate(
        (itemWidth.toPx() - lineSize) / 2,
        (laneHeight.toPx() - 4.dp.toPx()) / 2
    ) {
        drawRoundRect(
            navi_white,
            size = Size(lineSize, 4.dp.toPx()),
            cornerRadius = CornerRadius(
                4.dp.toPx()
            )
        )
    }
}

// Draws the left border and moves the origin past it.
private fun DrawScope.drawLeftSide(bgcolor: Color) {
    drawRect(bgcolor, topLeft = Offset.Zero, size = Size(sideWidth.toPx(), laneHeight.toPx()))
    drawContext.transform.translate(sideWidth.toPx(), 0f)
}

/**
 * Unlike the left side, this does not move the origin, because nothing is drawn after it.
 */
private fun DrawScope.drawRightSide(bgcolor: Color) {
    drawRect(bgcolor, topLeft = Offset.Zero, size = Size(sideWidth.toPx(), laneHeight.toPx()))
}
