package carowner.ui

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.contentColorFor
import androidx.compose.material.primarySurface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import compose.slider.ScrollableTabData as TabRowLayoutState
import compose.slider.TabPosition
import compose.slider.TabSlots as TabRowSlots

private val tabAnimationSpec: AnimationSpec<Float> =
    tween(durationMillis = 250, easing = FastOutSlowInEasing)

/**
 * A scrollable tab row that displays a list of tabs. Used for displaying a row of tabs where
 * the tabs are scrollable if they don't fit on screen.
 *
 * @param selectedTabIndex the index of the currently selected tab
 * @param modifier modifier for the TabRow
 * @param backgroundColor The background color for the TabRow
 * @param contentColor The content color for the TabRow
 * @param indicatorColor The color of the default indicator for the tab pointed to by [selectedTabIndex]
 * @param edgePadding The horizontal padding before the first tab and after the last tab
 * @param tabSpacing The horizontal space between adjacent tabs
 * @param indicator the indicator that represents which tab is currently selected. By default
 * this is placed at the position of the tab at [selectedTabIndex]
 * @param tabs the tabs inside this tab row
 */
@Composable
fun CarOwnerScrollableTabRow(
    selectedTabIndex: Int,
    modifier: Modifier = Modifier,
    backgroundColor: Color = MaterialTheme.colors.primarySurface,
    contentColor: Color = contentColorFor(backgroundColor),
    indicatorColor: Color = LocalContentColor.current,
    edgePadding: Dp = 20.dp,
    tabSpacing: Dp = 24.dp,
    indicator: @Composable (tabPositions: List<TabPosition>) -> Unit = { tabPositions ->
        TabIndicatorComposables.Indicator(
            TabIndicatorComposables.tabIndicatorOffset(
                Modifier,
                tabPositions[selectedTabIndex],
            ),
            color = indicatorColor,
        )
    },
    tabs: @Composable () -> Unit
) {
    Surface(modifier = modifier, color = backgroundColor, contentColor = contentColor) {
        val scroller = rememberScrollState()
        val coroutineScope = rememberCoroutineScope()
        // The state is rebuilt only when the scroll state or the coroutine scope changes.
        val tabRowLayoutState =
            remember(scroller, coroutineScope) { TabRowLayoutState(scroller, coroutineScope) }
        SubcomposeLayout(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentSize(Alignment.CenterStart)
                .horizontalScroll(scroller)
                .selectableGroup()
                .clipToBounds()
        ) { constraints ->
            val horizontalPaddingPx = edgePadding.roundToPx()
            // Each tab is measured with the row's incoming constraints, so under horizontalScroll
            // a tab may be any width it asks for.
            val tabs: List<Placeable> = subcompose(TabRowSlots.Tabs, tabs).map {
                it.measure(constraints)
            }
            var layoutWidth = 2 * horizontalPaddingPx + tabs.sumOf { it.width }
            // With padding 20px, spacing 24px and tabs 80, 100 and 90px wide, the width is 40 +
            // 270 + 48 = 358px. With no tabs, one spacing is subtracted from the padding.
            layoutWidth += tabSpacing.roundToPx() * (tabs.size - 1)
            // An empty tab list gives a zero height.
            var layoutHeight = tabs.maxOfOrNull { it.height } ?: 0
            layout(layoutWidth, layoutHeight) {
                var currentX = horizontalPaddingPx
                val tabPositions: MutableList<TabPosition> = mutableListOf()
                tabs.forEach {
                    it.placeRelative(currentX, 0)
                    // Left already includes the leading padding, in the same coordinates as the
                    // indicator.
                    val tabPosition = TabPosition(left = currentX.toDp(), width = it.width.toDp())
                    tabPositions += tabPosition
                    currentX += it.width + tabSpacing.roundToPx()
                }
                // The indicator is subcomposed while placing because it needs the tab positions,
                // which exist only after the tabs are placed. The default indicator indexes them
                // by selectedTabIndex, so that index must be within the tab count.
                subcompose(TabRowSlots.Indicator) {
                    indicator(tabPositions)
                }.forEach {
                    // The indicator fills the whole row so it can offset itself to the selected
                    // tab's left edge.
                    val constraint = Constraints.fixed(width = layoutWidth, height = layoutHeight)
                    it.measure(constraint).placeRelative(0, 0)
                }
                // This runs on every placement pass, after the positions for the current selection
                // are complete.
                tabRowLayoutState.onLaidOut(
                    density = this@SubcomposeLayout,
                    horizontalPaddingPx,
                    tabPositions = tabPositions,
                    selectedTab = selectedTabIndex,
                )
            }
        }
    }
}
