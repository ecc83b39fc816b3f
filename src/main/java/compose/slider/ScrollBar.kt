/*
 * Adds a vertical scroll indicator drawn on top of a scrollable element's content. The modifier
 * animates an alpha from the ScrollState's scrolling flag, then in the draw phase places a rounded
 * bar near the right edge whose vertical position follows how far the content has scrolled.
 */
package compose.slider

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import app.design.typography.DesignColorPalette
import app.toast.roundToPx
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.foundation.ScrollState

@Composable
fun Modifier.verticalScrollBar(
    state: ScrollState,
    width: Dp = 3.dp,
    color: Color = DesignColorPalette.neutral5
): Modifier {
    val paddingPx = 4.dp.roundToPx()

    // Fades in over 150 ms while scrolling and fades out over 500 ms once it stops, so the bar
    // lingers briefly after scrolling ends.
    val alpha by animateFloatAsState(
        targetValue = if (state.isScrollInProgress) 1f else 0f,
        animationSpec = tween(if (state.isScrollInProgress) 150 else 500)
    )

    return this.drawWithContent {
        drawContent()

        val scrollPosition = state.value.toFloat()
        val maxScroll = state.maxValue.toFloat()
        val availableHeight = size.height

        val shouldShowIndicator = state.isScrollInProgress || alpha > 0
        // The bar is always one tenth of the drawn height, for example 40 px in 400 px, whatever
        // the content length.
        val scrollIndicatorHeight = availableHeight / 10
        // Maps scroll position to a draw offset within the height left below the indicator:
        // position 50 of 100 in 400 px gives 180.
        val scrollIndicatorOffset = (scrollPosition / maxScroll) * (availableHeight - scrollIndicatorHeight)

        // Skips drawing when the content cannot scroll, so the offset computed from a zero
        // maxScroll is never used.
        if (maxScroll > 0 && shouldShowIndicator) {
            drawRoundRect(
                color = color,
                topLeft = Offset(size.width - width.toPx() - paddingPx, scrollIndicatorOffset),
                size = Size(width.toPx(), scrollIndicatorHeight),
                cornerRadius = CornerRadius(2.dp.toPx()),
                alpha = alpha
            )
        }
    }
}
