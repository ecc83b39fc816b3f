/*
 * Draws a string straight onto a Canvas: the text is measured against the parent's constraints,
 * the canvas takes the measured size, and that layout is drawn in the given color.
 */
package app.bottomsheet

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextOverflow
import app.toast.toDp

@Composable
fun CanvasText(
    modifier: Modifier = Modifier,
    text: String,
    style: TextStyle,
    color: Color = style.color,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip
) {
    val textMeasurer = rememberTextMeasurer()
    BoxWithConstraints(modifier = modifier) {
        // Re-measures only when text, style, maxLines, overflow or constraints change; color is
        // not a key because it is only used when drawing.
        val result = remember(text, style, maxLines, overflow, constraints) {
            textMeasurer.measure(
                text = text,
                style = style,
                overflow = overflow,
                maxLines = maxLines,
                constraints = constraints
            )
        }
        // Sized from the measured layout via toDp; the content description carries the text, as
        // drawn glyphs leave no text for accessibility.
        Canvas(modifier = Modifier
            .width(result.size.width.toDp())
            .height(result.size.height.toDp())
            .semantics { contentDescription = text }) {
            drawText(textLayoutResult = result, color = color)
        }
    }
}
