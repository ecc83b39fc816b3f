package ui.graph

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Corner radii are named as for a vertical bar. Each one is drawn one corner clockwise, so
 * topLeftRadius rounds the top-right corner.
 */
fun DrawScope.drawHorizontalBarGraph(
    width: Float = size.width,
    height: Float = size.height,
    barHeight: Float,
    perBarWidth: Float,
    color: Color,
    topLeftRadius: Dp = 0.dp,
    topRightRadius: Dp = 0.dp,
    bottomLeftRadius: Dp = 0.dp,
    bottomRightRadius: Dp = 0.dp
) {
    // Bar length is a fraction of the full width, drawn from the left edge. For example, width 300
    // and perBarWidth 0.4 give a 120px bar.
    val path = Path().apply {
        addRoundRect(
            // 세로 막대 기준의 모서리 값을 시계 방향으로 한 칸씩 돌려서 적용
            RoundRect(
                rect = Rect(
                    offset = Offset.Zero,
                    size = Size(width = width * perBarWidth, height = barHeight),
                ),
                topRight = CornerRadius(topLeftRadius.toPx()),
                bottomRight = CornerRadius(topRightRadius.toPx()),
                topLeft = CornerRadius(bottomLeftRadius.toPx()),
                bottomLeft = CornerRadius(bottomRightRadius.toPx())
            )
        )
        close()
    }
    drawPath(path = path, color)
}

fun DrawScope.drawVerticalBarGraph(
    width: Float = size.width,
    height: Float = size.height,
    barWidth: Float,
    perBarHeight: Float,
    color: Color,
    topLeftRadius: Dp = 0.dp,
    topRightRadius: Dp = 0.dp,
    bottomLeftRadius: Dp = 0.dp,
    bottomRightRadius: Dp = 0.dp
) {
    // A floor of 8dp keeps a zero or tiny value visible as a short rounded bar. For example,
    // height 200 and perBarHeight 0.3 give a 60px bar.
    val barHeight = (height * perBarHeight).coerceAtLeast(8.dp.toPx())
    val path = Path().apply {
        addRoundRect(
            RoundRect(
                rect = Rect(
                    offset = Offset(
                        x = 0f,
                        y = height - barHeight
                    ),
                    size = Size(width = barWidth, height = barHeight),
                ),
                topLeft = CornerRadius(topLeftRadius.toPx()),
                topRight = CornerRadius(topRightRadius.toPx()),
                bottomLeft = CornerRadius(bottomLeftRadius.toPx()),
                bottomRight = CornerRadius(bottomRightRadius.toPx())
            )
        )
        close()
    }
    drawPath(path = path, color)
}

/**
 * A vertical bar whose height is value times maxHeight, never below minHeight, drawn up from
 * maxHeight, with the same radius on both top corners and on both bottom corners.
 */
fun DrawScope.drawVerticalBarGraph(
    width: Float,
    maxHeight: Float,
    minHeight: Float,
    value: Float,
    color: Color,
    topRadius: Dp = 0.dp,
    bottomRadius: Dp = 0.dp,
) {
    val barHeight = (maxHeight * value).coerceAtLeast(minHeight)
    val path = Path().apply {
        addRoundRect(
            RoundRect(
                rect = Rect(offset = Offset(x = 0f, y = maxHeight - barHeight), size = Size(width = width, height = barHeight)),
                topLeft = CornerRadius(topRadius.toPx()),
                topRight = CornerRadius(topRadius.toPx()),
                bottomLeft = CornerRadius(bottomRadius.toPx()),
                bottomRight = CornerRadius(bottomRadius.toPx())
            )
        )
        close()
    }
    drawPath(path = path, color)
}

/**
 * A vertical bar of the given width that fills heightRatio of the drawing area's height, drawn up
 * from its bottom, with the same radius on both top corners and on both bottom corners.
 */
fun DrawScope.drawVerticalBarGraph(
    width: Float,
    heightRatio: Float,
    color: Color,
    topCornerRadius: Dp = 0.dp,
    bottomCornerRadius: Dp = 0.dp,
) = drawVerticalBarGraph(
    barWidth = width,
    perBarHeight = heightRatio,
    color = color,
    topLeftRadius = topCornerRadius,
    topRightRadius = topCornerRadius,
    bottomLeftRadius = bottomCornerRadius,
    bottomRightRadius = bottomCornerRadius
)
