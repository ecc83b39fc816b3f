/*
 * Bundles the height, border, shape, selected-track brush and unselected-track color that style a
 * track.
 */
package app.bottomsheet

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
