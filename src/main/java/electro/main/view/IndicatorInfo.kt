/*
 * Immutable pairing of a text style with a text colour.
 */
package electro.main.view

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

data class IndicatorInfo(val textStyle: TextStyle, val textColor: Color)
