/*
 * Holds a radius, a fill colour and a stroke colour.
 */
package electro.main.view

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

data class ThumbInfo(val radius: Dp, val color: Color, val strokeColor: Color)
