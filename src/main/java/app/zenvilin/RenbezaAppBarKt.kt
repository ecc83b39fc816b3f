/*
 * Draws a top app bar: a full-width Surface holds the caller's row content at a fixed height, and
 * a 1 dp line sits along its bottom edge. The line's opacity follows an optional scroll state. A
 * private helper turns that state into a 0 to 1 alpha, and the line multiplies it into the theme
 * color's own alpha at draw time.
 */
package app.zenvilin

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.material.ContentAlpha
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.ProvideTextStyle
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.min
import unnamed.ThemeTokens

@Composable
fun RenbezaAppBar(modifier: Modifier = Modifier, containerColor: Color = ThemeTokens.colors.white1, contentColor: Color = ThemeTokens.colors.neutral1, contentPadding: PaddingValues = RenbezaAppBarDefaults.contentPadding, appBarHeight: Dp = RenbezaAppBarDefaults.appBarHeight, scrollState: ScrollableState? = null, shape: Shape = RectangleShape, content: @Composable RowScope.() -> Unit) = Box(modifier, Alignment.TopStart) {
    // Padding is applied before height, so the bar's total height is appBarHeight plus the
    // vertical padding. Content gets medium content alpha and 19 sp text in the content color.
    Surface(Modifier.fillMaxWidth(), shape, containerColor, contentColor) { CompositionLocalProvider(LocalContentAlpha provides ContentAlpha.medium) { ProvideTextStyle(TextStyle(color = contentColor, fontSize = 19.sp)) { Row(Modifier.fillMaxWidth().padding(contentPadding).height(appBarHeight), Arrangement.Start, Alignment.CenterVertically) { content() } } } }
    // The helper's remember has no key, so it keeps reading the scroll state passed on first
    // composition.
    val shadowAlpha = rememberScrollableAppBarShadowAlpha(scrollState)
    val shadowColor = ThemeTokens.colors.neutral5
    // The alpha is read inside drawBehind, so a scroll change only redraws the line and does not
    // recompose the bar; for example, a theme alpha of 0.5 and a scroll factor of 0.3 give 0.15.
    Spacer(Modifier.align(Alignment.BottomStart).fillMaxWidth().height(1.dp).drawBehind { drawRect(shadowColor.copy(alpha = shadowAlpha.value * shadowColor.alpha)) })
}

// Bottom shadow fades in over the first 100 px of scrolling; fully shown once past the first item.
@Composable
private fun rememberScrollableAppBarShadowAlpha(scrollState: ScrollableState?): State<Float> = remember { derivedStateOf {
    // On the first item, an offset of 40 px gives 0.4 and 250 px caps at 1; a null or unsupported
    // state gives 0, so the line stays invisible.
    if(scrollState is LazyListState) { if(scrollState.firstVisibleItemIndex == 0) min(1f, scrollState.firstVisibleItemScrollOffset / 100f) else 1f } else if(scrollState is LazyGridState) { if(scrollState.firstVisibleItemIndex == 0) min(1f, scrollState.firstVisibleItemScrollOffset / 100f) else 1f } else if(scrollState is ScrollState) min(1f, scrollState.value / 100f) else 0f
} }
