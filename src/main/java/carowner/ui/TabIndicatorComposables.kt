package carowner.ui

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.TabRowDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import compose.slider.TabPosition

/**
 * The default indicator of [CarOwnerScrollableTabRow]: a line under the selected tab that slides
 * and resizes to the tab's position over 250 ms.
 */
object TabIndicatorComposables {

    private val indicatorAnimationSpec: AnimationSpec<Dp> =
        tween(durationMillis = 250, easing = FastOutSlowInEasing)

    @Composable
    fun Indicator(
        modifier: Modifier = Modifier,
        height: Dp = TabRowDefaults.IndicatorHeight,
        color: Color,
    ) {
        TabRowDefaults.Indicator(modifier = modifier, height = height, color = color)
    }

    /** Fills the row's width, then places the indicator at the left edge and width of the tab. */
    fun tabIndicatorOffset(modifier: Modifier, currentTabPosition: TabPosition): Modifier =
        modifier.composed {
            val currentTabWidth by animateDpAsState(targetValue = currentTabPosition.width, animationSpec = indicatorAnimationSpec)
            val indicatorOffset by animateDpAsState(targetValue = currentTabPosition.left, animationSpec = indicatorAnimationSpec)
            fillMaxWidth()
                .wrapContentSize(Alignment.BottomStart)
                .offset(x = indicatorOffset)
                .width(currentTabWidth)
        }
}
