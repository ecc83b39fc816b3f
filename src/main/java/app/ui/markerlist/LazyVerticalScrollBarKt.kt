/*
 * A Compose modifier that draws a thin scrollbar thumb on the right edge of a lazy list while it
 * scrolls, and briefly after it stops. The thumb height comes from the visible item count, which a
 * LaunchedEffect copies into state whenever it changes. The thumb top comes from the first visible
 * index and offset, read through derived states. An animated alpha keeps the thumb drawn while it
 * fades from 1 toward 0 after scrolling ends.
 */
package app.ui.markerlist

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette

/**
 * Private accessors give plain State objects the intValue and floatValue names used below; each
 * only reads or writes value.
 */
private var MutableState<Int>.intValue: Int
    get() = this.value
    set(value) {
        this.value = value
    }

private val State<Int>.intValue: Int
    get() = this.value

private val State<Float>.floatValue: Float
    get() = value

fun Modifier.lazyVerticalScrollbar(
    state: LazyListState, width: Dp = 3.dp, color: Color = DesignColorPalette.neutral4
): Modifier = composed {

    // Starts at 0, so the thumb has zero height until the effect below first runs.
    val visibleItemSize = remember {
        mutableStateOf(0)
    }

    // Runs again whenever the visible item count changes, so the thumb height follows the
    // current layout.
    LaunchedEffect(state.layoutInfo.visibleItemsInfo.size) {
        visibleItemSize.intValue = state.layoutInfo.visibleItemsInfo.size
    }

    val isScrollAvailable = if (state.isScrollInProgress) 1f else 0f

    val visibleStartIndex = remember {
        derivedStateOf {
            state.firstVisibleItemIndex
        }
    }

    val visibleStartOffset = remember {
        derivedStateOf {
            state.firstVisibleItemScrollOffset
        }
    }

    // When scrolling stops, the target drops from 1 to 0, and the default tween lets drawing
    // continue until the value reaches 0.
    val scrollAlpha = animateFloatAsState(isScrollAvailable, tween())

    drawWithContent {
        drawContent()

        val firstVisibleElementIndex = state.layoutInfo.visibleItemsInfo.firstOrNull()?.index
        val needDrawScrollbar = state.isScrollInProgress || scrollAlpha.floatValue > 0.0f


        if (needDrawScrollbar && firstVisibleElementIndex != null) {
            // Every item gets an equal share of the track, for example 1000px over 50 items gives
            // 20px each, so 5 visible items give a 100px thumb.
            val elementHeight = this.size.height / state.layoutInfo.totalItemsCount

            val scrollbarHeight = visibleItemSize.intValue * elementHeight
            // Scrolled pixels mapped onto the track height, assuming all items share the first item's size
            val scrolledOffset =
                visibleStartOffset.intValue + visibleStartIndex.intValue * (state.layoutInfo.visibleItemsInfo.first().size)
            // Integer arithmetic truncates; with 100px items, index 10 and offset 40,
            // scrolledOffset is 1040 and top is 1040*1000/5000 = 208.
            var top = (scrolledOffset * size.height.toInt() / (state.layoutInfo.visibleItemsInfo.first().size * state.layoutInfo.totalItemsCount)).toFloat()

            val maxTop = size.height - scrollbarHeight
            if (state.layoutInfo.visibleItemsInfo.isEmpty()) top = 0f
            // Keeps the thumb inside the track: with a 100px thumb, top never exceeds 900.
            if (top > maxTop) top = maxTop

            drawRect(
                color = color,
                topLeft = Offset(this.size.width - width.toPx(), top),
                size = Size(width.toPx(), scrollbarHeight)
            )
        }
    }
}
