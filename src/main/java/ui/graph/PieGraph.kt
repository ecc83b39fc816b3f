/*
 * Draws a pie chart of the visitPlace slices on an offscreen layer, then clears a centre circle of
 * holeRadius so the chart shows as a donut. Each slice's angle is its share of total, scaled by
 * sweepScale, and the slices follow one another from angle zero.
 */
package ui.graph

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import app.design.typography.gray_n5

@Composable
fun PieGraph(
    modifier: Modifier,
    total: Long,
    visitPlace: List<PieGraphData>,
    sweepScale: Float = 1f,
    holeRadius: Dp
) {
    // Offscreen compositing keeps the BlendMode.Clear hole confined to this layer's pixels instead
    // of erasing what lies beneath.
    Canvas(
        modifier = modifier.graphicsLayer(compositingStrategy = CompositingStrategy.Offscreen)
    ) {
        // A zero total would divide by zero below, so a full gray disc is drawn instead.
        if (total == 0L) {
            drawArc(
                color = gray_n5,
                startAngle = 0f,
                sweepAngle = 360f,
                useCenter = true
            )
        } else {
            rotate(0f) {
                var startAngle = 0f
                for (part in visitPlace) {
                    // Example: value 30, total 120 and sweepScale 0.5 give 45 degrees, so a
                    // sweepScale below 1 leaves part of the circle empty.
                    val sweepAngle = part.value.toFloat() / total * 360f * sweepScale
                    drawArc(
                        color = part.color,
                        startAngle = startAngle,
                        sweepAngle = sweepAngle,
                        useCenter = true
                    )

                    // The next slice starts where this one ended.
                    startAngle += sweepAngle
                }
            }
        }

        // 가운데 원을 지워 도넛 모양으로 만든다
        drawCircle(
            color = Color.Blue,
            radius = holeRadius.toPx(),
            blendMode = BlendMode.Clear // 그린 영역을 투명하게 지운다
        )
    }
}
