package vertical.common.compose

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.background
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import app.design.typography.body1Regular
import app.design.typography.body2Regular
import app.design.typography.neutral1
import app.design.typography.neutral3

/**
 * A horizontal dashed line: dashes [on] pixels long with [off] pixel gaps.
 */
@Composable
fun DashLine(modifier: Modifier = Modifier, thickness: Dp = 1.dp, color: Color, on: Float, off: Float) {
    Canvas(modifier = modifier.height(thickness)) {
        drawLine(
            color = color,
            start = Offset(0f, size.height / 2),
            end = Offset(size.width, size.height / 2),
            strokeWidth = thickness.toPx(),
            pathEffect = PathEffect.dashPathEffect(floatArrayOf(on, off), 0f)
        )
    }
}

/**
 * A row of dashes, each [step] wide with a gap of the same width, filling the shape's bounds.
 */
class DottedShape(private val step: Dp) : Shape {
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        val stepPx = with(density) { step.toPx() }
        val path = Path()
        var x = 0f
        while (x < size.width) {
            path.addRect(androidx.compose.ui.geometry.Rect(x, 0f, minOf(x + stepPx, size.width), size.height))
            x += stepPx * 2
        }
        return Outline.Generic(path)
    }
}

/**
 * Text of at most two lines, ended with an ellipsis, followed by [content] on the same row.
 */
@Composable
fun Max2LineTextWithContent(
    modifier: Modifier = Modifier,
    text: String,
    style: TextStyle = body1Regular,
    color: Color = neutral1,
    content: @Composable () -> Unit
) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        Text(
            modifier = Modifier.weight(1f, fill = false),
            text = text,
            style = style,
            color = color,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )
        content()
    }
}

/**
 * A line of text led by a small dot, as in a bulleted list.
 */
@Composable
fun DotText(text: String, modifier: Modifier = Modifier) {
    Row(modifier = modifier) {
        Box(
            modifier = Modifier
                .padding(top = 8.dp, end = 6.dp)
                .size(3.dp)
                .background(neutral3, CircleShape)
        )
        Text(text = text, style = body2Regular, color = neutral3)
    }
}

/**
 * A soft shadow under a bar: a short fade from translucent grey to transparent, drawn at [alpha].
 */
@Composable
fun BottomElevation(modifier: Modifier = Modifier, alpha: Float = 1f) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(6.dp)
            .alpha(alpha)
            .background(Brush.verticalGradient(listOf(Color(0x1A000000), Color.Transparent)))
    )
}
