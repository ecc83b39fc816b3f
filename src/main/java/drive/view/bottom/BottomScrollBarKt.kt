package drive.view.bottom

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.toast.roundToPx

/**
 * 스크롤 가능한 컨테이너에 우측 스크롤바의 동작을 적용합니다.
 *
 * @param state 스크롤 가능한 컨테이너의 상태
 * @param width 스크롤바의 너비
 * @param color 스크롤바의 색상
 */
@Composable
fun Modifier.verticalScrollBar(
    state: ScrollState,
    width: Dp = 3.dp,
    color: Color = DesignColorPalette.neutral5
): Modifier {
    // Fully opaque while a scroll is in progress, then fades to transparent once it stops.
    val targetAlpha: Float = if (state.isScrollInProgress) 1f else 0f
    val animationSpec: AnimationSpec<Float> =
        tween(durationMillis = if (state.isScrollInProgress) 150 else 500)
    val alpha: State<Float> = animateFloatAsState(targetAlpha, animationSpec)
    
    val paddingHorizontal = 8.dp.roundToPx()
    val paddingVertical = 4.dp.roundToPx()
    
    return drawWithContent {
        
        // Draw the content (e.g., list or column)
        drawContent()
        
        // Scroll position is read inside the draw block, so scrolling only redraws and does not
        // recompose.
        val scrollValue = state.value
        val scrollMaxValue = state.maxValue
        
        val height: Float = this.size.height
        // Keeps drawing after scrolling stops until the fade-out reaches zero.
        val needDrawScrollBar: Boolean = state.isScrollInProgress || alpha.value > 0.0f
        
        // A maxValue of 0 means the content fits, so no bar is drawn.
        if (scrollMaxValue > 0 && needDrawScrollBar) {
            
            // The thumb is sized by the visible share of the content and moves across the rest of the track.
            // At scrollValue == maxValue its bottom edge lands at height - paddingHorizontal. For
            // example, height 1000, max 400 and padding 16 give a ~691 px thumb spanning ~293..984.
            val trackHeight: Float = height - (paddingHorizontal * 2)
            val thumbHeight: Float = trackHeight * height / (height + scrollMaxValue)
            val scrollBarOffset: Offset = Offset(
                x = this.size.width - width.toPx() - paddingVertical,
                y = (trackHeight - thumbHeight) * scrollValue / scrollMaxValue + paddingHorizontal
            )
            
            val scrollBarSize: Size = Size(
                width = width.toPx(),
                height = thumbHeight
            )
            
            val scrollBarCornerRadius: CornerRadius = CornerRadius(2.dp.toPx())
            
            drawRoundRect(
                color = color,
                topLeft = scrollBarOffset,
                size = scrollBarSize,
                cornerRadius = scrollBarCornerRadius,
                alpha = alpha.value
            )
            
        }
    }
}
