package app.bottomsheet

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The outline drawn around a drive screen's text: its colour and width. */
data class TextStroke(val color: Color, val width: Dp) {
    companion object {
        /** The white outline that keeps dark text readable over the map. */
        val DEFAULT = TextStroke(Color.White, 5.dp)
    }
}

typealias StrokeSpec = TextStroke
typealias PlaceEditType = TextStroke

/**
 * The text is drawn twice in one box: first as an outline in the stroke's colour and width, then
 * filled on top, so the outline shows only around the glyphs.
 */
@Composable
private fun OutlinedText(text: String, modifier: Modifier, style: TextStyle, stroke: TextStroke) {
    val strokePx = with(LocalDensity.current) { stroke.width.toPx() }
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        Text(text = text, style = style.copy(color = stroke.color, drawStyle = Stroke(width = strokePx), shadow = null))
        Text(text = text, style = style)
    }
}

/** A fixed-height text with the default outline strokeWidth dp wide, moved down by offsetY dp. */
@Composable
fun StrokeText(
    text: String,
    textStyle: TextStyle,
    offsetY: Float,
    strokeWidth: Float,
    strokeExtra: Dp,
    color: Color,
    modifier: Modifier = Modifier,
) = OutlinedText(
    text,
    modifier.height(strokeExtra).offset(y = offsetY.dp),
    textStyle.copy(color = color),
    TextStroke.DEFAULT.copy(width = strokeWidth.dp),
)

@Composable
fun StrokeText(
    text: String,
    textStyle: TextStyle,
    color: Color,
    height: Dp,
    stroke: TextStroke,
    modifier: Modifier = Modifier,
) = OutlinedText(text, modifier.height(height), textStyle.copy(color = color), stroke)

/** fontSize is in dp, so the text keeps its size whatever the system font scale. */
@Composable
fun StrokeText(
    text: String,
    textStyle: TextStyle,
    fontSize: Dp,
    textColor: Color,
    stroke: TextStroke,
    modifier: Modifier = Modifier,
) {
    val size = with(LocalDensity.current) { fontSize.toSp() }
    OutlinedText(text, modifier, textStyle.copy(color = textColor, fontSize = size), stroke)
}

/** As above, with a drop shadow under the filled text; shadowPlaceEditType is its outline. */
@Composable
fun StrokeText(
    text: String,
    textStyle: TextStyle,
    fontSize: Dp,
    textColor: Color,
    shadowOffsetY: Float,
    shadowBlurRadius: Float,
    shadowColor: Color,
    shadowPlaceEditType: TextStroke,
    modifier: Modifier = Modifier,
) {
    val size = with(LocalDensity.current) { fontSize.toSp() }
    val shadow = Shadow(shadowColor, Offset(0f, shadowOffsetY), shadowBlurRadius)
    OutlinedText(text, modifier, textStyle.copy(color = textColor, fontSize = size, shadow = shadow), shadowPlaceEditType)
}
