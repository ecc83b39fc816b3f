/*
 * Draws a 24dp bell icon in two layers on one Canvas: a half-oval clapper, then the bell body.
 * Each layer is rotated by its own angle in degrees about the shared pivot (9.5dp, 9dp). The
 * clapper is drawn first, so the body paints over its upper part and only the part below the rim
 * shows. All coordinates are in dp and converted with toPx on each draw, so the shape scales with
 * screen density. The body is filled with one gradient and then outlined with another, both using
 * the same path.
 */
package navi.booking.customview

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.unit.dp
import kotlin.math.PI

@Composable
fun BookingBell(firstValueCircle: Float, secondValueCircle: Float) {
    Canvas(
        modifier = Modifier.size(24.dp)
    ) {
        // Pivot shared by both rotations. Points far from it move most: at 10 degrees the clapper
        // bottom, about 13dp below the pivot, shifts sideways by roughly 13 × sin 10° ≈ 2.3dp.
        val bellCenter = Offset(9.5.dp.toPx(), 9.dp.toPx())
        // Clapper, swung by the second angle
        rotate(secondValueCircle, bellCenter) {
            val roundPath = Path().apply {
                moveTo(5.dp.toPx(), 17.515.dp.toPx())
                // The oval is 8.5dp wide and 9dp tall. Its arc from 0 to PI radians runs clockwise
                // on screen from the right point, through the bottom, to the left point, giving
                // the lower half. forceMoveTo starts a new contour at (13.5dp, 17.515dp), so the
                // moveTo above does not join it.
                arcToRad(
                    rect = Rect(
                        5.dp.toPx(), 13.015.dp.toPx(),
                        13.5.dp.toPx(), 22.015.dp.toPx()
                    ),
                    startAngleRadians = 0f,
                    sweepAngleRadians = PI.toFloat(),
                    forceMoveTo = true
                )
            }
            // Filling the open arc closes it with a straight chord along y=17.515dp. The vertical
            // gradient reaches its second colour at 47.4% of the span from 18.003dp to 21.503dp,
            // about y=19.66dp, and that colour holds below it.
            drawPath(
                roundPath,
                brush = Brush.linearGradient(
                    0F to Color(0xFFDD7F4C),
                    0.474F to Color(0xFFFFB21E),
                    start = Offset(9.dp.toPx(), 18.003f.dp.toPx()),
                    end = Offset(9.dp.toPx(), 21.503.dp.toPx()),
                    tileMode = TileMode.Clamp
                )
            )
        }

        // Bell body: gradient fill, then a gradient outline
        rotate(firstValueCircle, bellCenter) {
            // The outline is traced clockwise from the right side of the top knob. It runs down
            // the right flank, out along the flared rim, left along the flat bottom at y=17.85dp,
            // up the left flank, and over the knob top at y=0.15dp back to the start point.
            val bellPath = Path().apply {
                moveTo(12.357.dp.toPx(), 2.591.dp.toPx())
                lineTo(12.37.dp.toPx(), 2.677.dp.toPx())
                lineTo(12.451.dp.toPx(), 2.708f.dp.toPx())
                cubicTo(
                    15.381.dp.toPx(), 3.866.dp.toPx(), 17.449f.dp.toPx(), 6.695f.dp.toPx(), 17.449f.dp.toPx(),
                    10.dp.toPx()
                )
                lineTo(17.449f.dp.toPx(), 14.dp.toPx())
                lineTo(17.449f.dp.toPx(), 14.036f.dp.toPx())
                lineTo(17.466f.dp.toPx(), 14.068f.dp.toPx())
                lineTo(18.758f.dp.toPx(), 16.621f.dp.toPx())
                cubicTo(
                    19.043f.dp.toPx(), 17.183f.dp.toPx(), 18.630f.dp.toPx(), 17.850f.dp.toPx(),
                    17.986.dp.toPx(), 17.850f.dp.toPx()
                )
                lineTo(1.014.dp.toPx(), 17.850f.dp.toPx())
                cubicTo(
                    0.37.dp.toPx(), 17.850f.dp.toPx(), 0.043.dp.toPx(), 17.183f.dp.toPx(),
                    0.242f.dp.toPx(), 16.621f.dp.toPx()
                )
                lineTo(1.534.dp.toPx(), 14.068f.dp.toPx())
                lineTo(1.55f.dp.toPx(), 14.036f.dp.toPx())
                lineTo(1.55f.dp.toPx(), 14.dp.toPx())
                lineTo(1.55f.dp.toPx(), 10.dp.toPx())
                cubicTo(
                    1.550f.dp.toPx(), 6.696.dp.toPx(), 3.618.dp.toPx(), 3.867.dp.toPx(),
                    6.548.dp.toPx(), 2.709.dp.toPx()
                )
                lineTo(6.629.dp.toPx(), 2.677.dp.toPx())
                lineTo(6.642.dp.toPx(), 2.591.dp.toPx())
                cubicTo(
                    6.842.dp.toPx(), 1.212.dp.toPx(), 8.044.dp.toPx(), 0.150.dp.toPx(), 9.5.dp.toPx(), 0.150.dp.toPx()
                )
                cubicTo(
                    10.955.dp.toPx(), 0.150.dp.toPx(), 12.156.dp.toPx(), 1.212.dp.toPx(), 12.357.dp.toPx(),
                    2.591.dp.toPx()
                )
            }
            // Start and end share y=10.507dp, so this fill's colour changes only horizontally,
            // across 0.5dp to 18dp.
            drawPath(
                bellPath,
                brush = Brush.linearGradient(
                    0F to Color(0xFFFBAC4F),
                    0.307F to Color(0xFFF8D762),
                    0.547F to Color(0xFFF7C661),
                    0.807F to Color(0xFFF7955E),
                    0.974F to Color(0xFFF38B50),
                    start = Offset(0.5.dp.toPx(), 10.507f.dp.toPx()),
                    end = Offset(18.dp.toPx(), 10.507f.dp.toPx()),
                    tileMode = TileMode.Clamp
                )
            )

            // Strokes the same path 0.3dp wide, centred on the outline so half of the stroke lies
            // outside the fill. This gradient runs diagonally from the knob top toward the lower
            // right.
            drawPath(
                bellPath, brush = Brush.linearGradient(
                    0F to Color(0xFFF8BC61),
                    1F to Color(0xFFEF7532),
                    start = Offset(9.5.dp.toPx(), 0f),
                    end = Offset(
                        17.5f.dp.toPx(),
                        18.504f.dp.toPx()
                    ),
                    tileMode = TileMode.Clamp
                ), style = Stroke(width = 0.3f.dp.toPx())
            )
        }
    }
}
