/*
 * Bundles the text style and color used to draw an indicator label.
 */
package home.trend.content

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

data class IndicatorInfo(
    val textStyle: TextStyle,
    val textColor: Color,
)
