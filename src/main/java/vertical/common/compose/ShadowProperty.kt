/*
 * Groups a shadow's colour, alpha, border and shadow radii, and X/Y offsets; only color lacks a
 * default.
 */
package vertical.common.compose

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class ShadowProperty(
    val color: Color,
    val alpha: Float = 0.15f,
    val borderRadius: Dp = 8.dp,
    val shadowRadius: Dp = 20.dp,
    val offsetY: Dp = 0.dp,
    val offsetX: Dp = 0.dp,
)
