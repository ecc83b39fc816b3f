package app.bottomsheet

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * The drive slider's thumb: a filled circle of the given radius with an outline.
 */
class ThumbStyle(size: Dp, val color: Color, outlineColor: Color, outlineSize: Dp) {
    val radius: Dp = size
    val strokeColor: Color = outlineColor
    val strokeWidth: Dp = outlineSize
}
