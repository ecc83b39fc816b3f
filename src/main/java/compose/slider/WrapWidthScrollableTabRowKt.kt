/*
 * Lays out a horizontally scrollable row of tabs where each tab keeps its own measured width,
 * followed by a divider and an indicator of chosen width centered under the selected tab. The
 * composable subcomposes the tabs first, places them side by side after a left edge padding, and
 * records their positions. It then measures the divider and indicator against the total row width
 * and reports the positions to ScrollableTabData after every layout. The modifier at the end
 * animates the indicator's x offset and width over 250 ms.
 */
package compose.slider

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.contentColorFor
import androidx.compose.material.primarySurface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.platform.debugInspectorInfo
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

private val tabIndicatorAnimationSpec =
    tween<Float>(durationMillis = 250, easing = FastOutSlowInEasing)

/**
 * indicatorWidth sizes the indicator bar, not the tabs. The default indicator indexes tabPositions
 * with selectedTabIndex, so the index must be below the number of tabs emitted.
 */
@Composable
fun WrapWidthScrollableTabRow(
    indicatorWidth: Dp,
    selectedTabIndex: Int,
    modifier: Modifier = Modifier,
    containerColor: Color = MaterialTheme.colors.primarySurface,
    contentColor: Color = contentColorFor(containerColor),
    edgePadding: Dp = TabRowDefaults.ScrollableTabRowPadding,
    indicator: @Composable (tabPositions: List<TabPosition>) -> Unit = { tabPositions ->
        TabRowDefaults.Indicator(
            Modifier.customTabIndicatorOffset(
                tabPositions[selectedTabIndex],
                indicatorWidth
            ),
            color = MaterialTheme.colors.primary
        )
    },
    divider: @Composable () -> Unit = @Composable {},
    tabs: @Composable () -> Unit
) {
    val scrollState = rememberScrollState()
    val coroutineScope = rememberCoroutineScope()
    // Keyed on scrollState and coroutineScope, so the same state object survives recompositions
    // and is rebuilt only when either key changes.
    val scrollableTabRowState = remember(scrollState, coroutineScope) {
        ScrollableTabData(scrollState, coroutineScope)
    }
    Surface(
        modifier = modifier,
        color = containerColor,
        contentColor = contentColor
    ) {
        // horizontalScroll lets the row grow wider than the viewport, and clipToBounds hides the
        // tabs that fall outside it.
        SubcomposeLayout(
            Modifier
                .wrapContentWidth()
                .wrapContentSize(Alignment.CenterStart)
                .horizontalScroll(scrollState)
                .selectableGroup()
                .clipToBounds()
        ) { constraints ->
            val edgePaddingPx = edgePadding.roundToPx()
            //找到所有 tab的item
            var positions: List<TabPosition>? = null
            // Width is the edge padding on both sides plus all tab widths. With padding 52 px and
            // tabs of 100 and 140 px, the width is 52*2+240 = 344 px.
            val tabRowWidth: Int
            val tabRowHeight: Int
            val tabMeasurables = subcompose(TabSlots.Tabs, tabs)
            // horizontalScroll measures content with an unbounded max width, so each tab takes its
            // natural width.
            val tabPlaceables = tabMeasurables.map { it.measure(constraints) }
            // Row height is the tallest tab, so tabs 40 px and 48 px high give 48 px.
            tabRowHeight = tabPlaceables.fold(0) { max, placeable ->
                maxOf(max, placeable.height)
            }
            //scroll 长度
            tabRowWidth = edgePaddingPx * 2 + tabPlaceables.fold(0) { width, placeable ->
                width + placeable.width
            }

            layout(tabRowWidth, tabRowHeight) {
                // Tabs start after the left padding and advance by each width: at 52 and 152 px in
                // the example above.
                var left = edgePaddingPx
                positions = tabPlaceables.map { placeable ->
                    placeable.placeRelative(left, 0)
                    TabPosition(left.toDp(), placeable.width.toDp())
                        .also { left += placeable.width }
                }

                // The divider is forced to exactly the row width, may be any height, and is
                // aligned to the bottom edge.
                subcompose(TabSlots.Divider, divider).forEach {
                    val placeable = it.measure(
                        constraints.copy(
                            minWidth = tabRowWidth,
                            maxWidth = tabRowWidth,
                            minHeight = 0
                        )
                    )
                    placeable.placeRelative(0, tabRowHeight - placeable.height)
                }
                // Subcomposed after positions is filled, so the indicator lambda receives the
                // computed list. It gets the full row box, so its offset modifier can move within
                // it.
                subcompose(TabSlots.Indicator) {
                    positions?.let { indicator(it) }
                }.forEach {
                    it.measure(Constraints.fixed(tabRowWidth, tabRowHeight))
                        .placeRelative(0, 0)
                }
                // positions is non-null here because it was assigned earlier in this same
                // placement block.
                scrollableTabRowState.onLaidOut(
                    density = this@SubcomposeLayout,
                    edgeOffset = edgePaddingPx,
                    tabPositions = positions!!,
                    selectedTab = selectedTabIndex
                )
            }
        }
    }
}


/**
 * Centers a bar of tabWidth under the tab at (left+right-tabWidth)/2. With left 152.dp, right
 * 292.dp and a width of 20.dp, this gives an offset of 212.dp. The bar spans 212–232.dp, centered
 * on the tab's 222.dp midpoint.
 */
fun Modifier.customTabIndicatorOffset(
    currentTabPosition: TabPosition,
    tabWidth: Dp
): Modifier = composed(
    inspectorInfo = debugInspectorInfo {
        name = "customTabIndicatorOffset"
        value = currentTabPosition
    }
) {
    // Width is animated too, so a change of tabWidth slides rather than jumps.
    val currentTabWidth by animateDpAsState(
        tabWidth,
        tween(durationMillis = 250, easing = FastOutSlowInEasing)
    )
    val indicatorOffset by animateDpAsState(
        (currentTabPosition.left + currentTabPosition.right - tabWidth) / 2,
        tween(durationMillis = 250, easing = FastOutSlowInEasing)
    )
    // Filling the indicator box and aligning it to BottomStart anchors the bar at the bottom-left.
    // The offset then shifts it right to the computed position.
    fillMaxWidth()
        .wrapContentSize(Alignment.BottomStart)
        .offset(x = indicatorOffset, y = 0.dp)
        .width(currentTabWidth)

}
