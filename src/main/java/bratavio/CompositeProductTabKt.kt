/*
 * Draws a product tab row whose clicks drive a shared tab and scroll sync holder, plus an optional
 * tooltip floating above it. Each label's measured width goes into a state list that the indicator
 * reads to size its underline. A click first awaits tabSyncState.selectTab and only then reports
 * the tab to onClickTab. The tooltip gets its content from CompositeProductTabTooltip and its
 * opacity from rememberTooltipAlphaState, which follows the scroll offset of the tab item in the
 * same holder's lazyListState.
 */
package bratavio

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.design.typography.TDesignTheme
import app.design.typography.body1Bold
import app.design.typography.body1Regular
import app.design.typography.body2Regular
import app.design.typography.neutral1
import app.design.typography.neutral3
import app.design.typography.primary2
import app.navigation2.R
import app.poi.tabs.PoiTabList
import app.poi.tabs.Tab as PoiTab
import app.poi.tabs.PoiTabList.TooltipState
import app.confirmdialog.NinePatchText
import poi.sheet.compose.TabIndex
import tabsync.TabSyncStateHolder as TabSyncState
import vertical.common.compose.BottomElevation
import vertical.common.compose.customTabIndicatorOffset
import vertical.common.compose.fadeOutClickable
import com.brisavik.navi.vertical.composite.presentation.ui.poidetail.compositePoiTabHeight
import com.brisavik.navi.vertical.composite.presentation.ui.poidetail.findItemInfoByKey
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun CompositeProductTab(
    modifier: Modifier = Modifier,
    tabList: PoiTabList,
    coroutineScope: CoroutineScope,
    tabSyncState: TabSyncState,
    showTooltip: Boolean,
    onClickTab: (PoiTab) -> Unit,
    onClickTooltip: () -> Unit
) {

    val density = LocalDensity.current
    val tabs = tabList.tabs
    // Index of the first tab flagged selected, or -1 when none is; keyed on the tabs list, so a
    // new list recomputes it while the same list keeps the earlier value.
    val selectedTabIndex by remember(tabs) { mutableStateOf(tabs.indexOfFirst { it.selected }) }
    // One width per tab, each 0dp until its label is laid out; recreated whenever the number of
    // tabs changes.
    val tabWidthList = remember(tabs.size) { mutableStateListOf(*(Array(tabs.size) { 0.dp })) }

    // BoxWithConstraints exposes maxWidth for the tooltip offset, and as a box it stacks the
    // tooltip over the Column rather than below it.
    BoxWithConstraints {
        Column {
            TabRow(
                selectedTabIndex = selectedTabIndex,
                modifier = modifier
                    .height(compositePoiTabHeight)
                    .background(primary2)
                    .padding(horizontal = 10.dp),
                backgroundColor = Color.Transparent,
                indicator = { tabPositions ->
                    Box(
                        Modifier
                            .customTabIndicatorOffset(tabPositions, tabWidthList, selectedTabIndex)
                            .height(2.dp)
                            .background(Color.Black)
                    )
                },
                divider = {},
                tabs = {
                    tabList.tabs.forEachIndexed { index, tab ->
                        Tab(
                            selected = tab.selected,
                            onClick = {
                                coroutineScope.launch {
                                    // selectTab suspends, so onClickTab runs only after the sync
                                    // holder has finished selecting the tab.
                                    tabSyncState.selectTab(TabIndex(index), density = density)
                                    onClickTab(tab)
                                }
                            },
                            enabled = tab.enable
                        ) {
                            Text(
                                text = tab.name,
                                modifier = Modifier.padding(top = 4.dp),
                                color = if (tab.selected) neutral1 else neutral3,
                                // Remember the measured label width (plus spacing) for the indicator
                                onTextLayout = {
                                    tabWidthList[index] = with(density) { it.size.width.toDp() } + 6.dp
                                },
                                style = if (tab.selected) body1Bold else body1Regular
                            )
                        }
                    }
                }
            )
            // The elevation strip and the tooltip never show together: showTooltip true draws the
            // strip here and suppresses the tooltip below.
            if (showTooltip) {
                BottomElevation(Modifier)
            }
        }

        if (!showTooltip && tabList.tooltipState != TooltipState.Hidden) {
            // Read inside the graphicsLayer block, so scroll-driven alpha changes update the
            // layer's properties without rebuilding the tooltip content.
            val tooltipAlpha by rememberTooltipAlphaState(tabSyncState.lazyListState)
            CompositeProductTabTooltip(
                Modifier
                    .graphicsLayer {
                        // Centre of the first tab, less 16dp: at 360dp wide with 3 tabs that is
                        // 360 / 3 / 2 - 16 = 44dp, converted to pixels.
                        translationX = with(density) { maxWidth.toPx() / tabList.tabs.size / 2f - 16.dp.toPx() }
                        // Lifts the tooltip by 70% of the tab row height, so a 50dp row puts it
                        // 35dp up, overlapping the row's top.
                        translationY = -(with(density) { compositePoiTabHeight.toPx() } * 0.7f)
                        alpha = tooltipAlpha
                    }
                    .fadeOutClickable { onClickTooltip() },
                tabList.tooltipState
            )
        }
    }
}

/**
 * Visible draws the string resource in white body2Regular text over the nine-patch drawable, while
 * the caller's modifier carries position, alpha and the click.
 */
@Composable
private fun CompositeProductTabTooltip(modifier: Modifier, tooltipState: TooltipState) {
    // Hidden draws nothing.
    when (tooltipState) {
        is TooltipState.Visible -> NinePatchText(
            modifier,
            R.drawable.navi_tooltip_red_bl,
            stringResource(R.string.navi_vertical_composite_poi_tooltip_sold_out),
            body2Regular,
            Color.White
        )
        is TooltipState.Hidden -> Unit
    }
}

// Fades the tooltip in while the tab item scrolls within 40dp of the top
@Composable
private fun rememberTooltipAlphaState(lazyListState: LazyListState): State<Float> {
    val density = LocalDensity.current
    // remember has no keys, so the lazyListState and density from the first composition are kept
    // at this call site; derivedStateOf recomputes when the list state it reads changes.
    return remember {
        derivedStateOf {
            // When the key lookup returns null the offset is 0, which yields alpha 0.
            val offset = (lazyListState.findItemInfoByKey("CompositePoiTabKey")?.offset ?: 0).toFloat()
            val threshold = with(density) { 40.dp.toPx() }
            // Clamped ratio: with 40dp at 3x density (120px), an offset of 60px gives 0.5, a
            // negative offset gives 0, and anything beyond 120px stays 1.
            if (offset <= threshold) min(1f, max(0f, offset / threshold)) else 1f
        }
    }
}

@Composable
fun PreviewProductTab() {
    TDesignTheme {
    }
}
