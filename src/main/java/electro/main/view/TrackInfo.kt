/*
 * Groups a track's height, border, shape, a brush for the selected part and a plain colour for the
 * unselected part.
 */
package electro.main.view

import androidx.compose.foundation.BorderStroke
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

data class TrackInfo(
    val height: Dp,
    val border: BorderStroke,
    val shape: Shape,
    val selectedTrackBrush: Brush,
    val unSelectedTrackColor: Color,
)
