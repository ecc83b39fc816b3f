/*
 * Draws a vertical wheel picker: a highlight band sits behind a snapping list of text rows, and
 * the row that lands in that band is the selected one. PickerScreen turns the strings into
 * PickerItems, keeps a PickerState, and hands it to PickerContent along with a LazyListState. When
 * a scroll or tap changes the first visible index, PickerContent's effect calls onIndexChange,
 * which replaces the state and then calls the caller's listener. ItemContent draws each row with
 * an animated font size and a colour that depend on selection.
 */
@file:OptIn(dev.chrisbanes.snapper.ExperimentalSnapperApi::class)

package ui.compose.screen

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.design.typography.TDesignThemeProvider
import app.layout.padding.PaddingKt as ComposeUtil
import kotlin.math.min
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import ui.compose.model.PickerItem
import ui.compose.model.PickerState
import dev.chrisbanes.snapper.SnapOffsets
import dev.chrisbanes.snapper.rememberSnapperFlingBehavior

// 列表条目高度
internal val itemHeight = 48.dp

/**
 * The sample holds three "2017" entries; they stay separate rows, and selectedIndex 3 marks the
 * second one.
 */
@Preview(device = "spec:width=1080px,height=2210px,dpi=440")
@Composable
fun ListScreenPreview() {
    TDesignThemeProvider.TDesignTheme {
        val items = remember {
            mutableListOf(
                "2015", "2016", "2017", "2017", "2017", "2018", "2019", "2020", "2021", "2022", "2023", "2024", "2025",
            )
        }
        PickerScreen(
            dataList = items, // 传递数据列表
            selectedIndex = 3,
            updateIndexListener = {

            },
            expanded = false
        )
    }
}


@Composable
internal fun PickerScreen(
         dataList:List<String>,
         selectedIndex: Int,
         expanded: Boolean,
         updateIndexListener: (selectedIndex: Int) -> Unit
) {
    // This is recomputed on every composition, but the remember below has no key. Only the first
    // composition's dataList and selectedIndex seed uiState.
    val items = dataList.toPickerItems(selectedIndex)

    var uiState by remember {
        mutableStateOf(
            PickerState(
                itemList = items,
            )
        )
    }

    // The list starts with the selected row at the top, which is where the collapsed highlight
    // sits.
    val listState = rememberLazyListState(
        initialFirstVisibleItemIndex = uiState.selectedIndex
    )
    // Keyed on the listener, so a new lambda is built only when the listener changes. Reading
    // uiState through its delegate always gets the current value, not the one captured at
    // creation.
    val onIndexChange = remember(updateIndexListener) {
        { index: Int ->
            uiState = uiState.updateSelectedIndex(index)
            updateIndexListener.invoke(index)
        }
    }

    // 选中条目的背景
    Box(
        modifier = Modifier
            .padding(top = 12.dp)
            .fillMaxWidth()
            .height(
                if (expanded) itemHeight * 3 else (itemHeight * min(3, uiState.itemList.size))
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // The band is centred within three rows when expanded, so it sits on the middle row.
        // Otherwise it sits on the top row, matching the snap target.
        PickedBackground(
            modifier = Modifier
                .align(if (expanded) Alignment.Center else Alignment.TopCenter)
                .padding(start = 20.dp, end = 20.dp),
            color = DesignColorPalette.primary6
        )

        // 数据展示
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            PickerContent(
                itemList = uiState,
                listState = listState,
                onIndexChange = onIndexChange,
                bottomPadding = itemHeight * min(uiState.itemList.lastIndex, if (expanded.not()) 2 else 1).coerceAtLeast(0),
                expanded = expanded
            )
        }
    }
}

@Composable
internal fun ItemContent(
    item: PickerItem,
    onClick: () -> Unit,
) {
    val interactionSource = remember {
        MutableInteractionSource()
    }
    // indication = null removes the press ripple, so the only response to a tap is the scroll
    // started by onClick.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(itemHeight)
            .clickable(
                indication = null,
                interactionSource = interactionSource,
                onClick = onClick
            ),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The font size animates between 24dp when selected and 20dp otherwise, and dpToSp
        // converts it for Text.
        val animateDp by animateDpAsState(
            targetValue = if (item.isSelected) {
                24.dp
            } else {
                20.dp
            }
        )
        val color = if (item.isSelected) {
            DesignColorPalette.primary1
        } else {
            DesignColorPalette.neutral4
        }
        Text(
            text = item.text,
            color = color,
            fontSize = ComposeUtil.dpToSp(animateDp),
            fontWeight =  FontWeight.Bold,
        )
    }
}

@Composable
private fun PickerContent(
    itemList: PickerState,
    listState: LazyListState,
    onIndexChange: (Int) -> Unit,
    bottomPadding: Dp,
    expanded: Boolean
) {
    val contentPadding: PaddingValues = PaddingValues(
        bottom = bottomPadding
    )

    val coroutineScope = rememberCoroutineScope()

    //  首个可见条目变化时, 更新选中下标
    LaunchedEffect(key1 = listState.firstVisibleItemIndex) {
        snapshotFlow {
            listState.firstVisibleItemIndex
        }.collectLatest { firstVisibleItemIndex ->
            if (firstVisibleItemIndex != -1 && firstVisibleItemIndex != itemList.selectedIndex) {
                onIndexChange(firstVisibleItemIndex)
            }
        }
    }

    // Snapping to item starts keeps a row aligned with the top of the viewport. Passing the bottom
    // padding lets the last rows snap too.
    val flingBehavior = rememberSnapperFlingBehavior(
        lazyListState = listState,
        snapOffsetForItem = SnapOffsets.Start,
        endContentPadding = contentPadding.calculateBottomPadding(),
    )
    LazyColumn(
        state = listState,
        contentPadding = contentPadding,
        horizontalAlignment = Alignment.CenterHorizontally,
        flingBehavior = flingBehavior,
    ) {
        // The blank header shifts every row down by one slot. When expanded, firstVisibleItemIndex
        // k puts data item k in the middle row. For example, k = 2 puts d1 at the top and d2 under
        // the band.
        if (expanded) {
            item {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(itemHeight)
                )
            }
        }

        itemsIndexed(itemList.itemList) { index, item ->
            // 项目内容
            ItemContent(
                item = item,
                onClick = {
                    coroutineScope.launch {
                        // This uses the data index as the list index. When expanded, that places
                        // data item index − 1 at the top and item index in the middle row, so the
                        // tapped row lands in the highlight.
                        listState.animateScrollToItem(index)
                    }
                }
            )
        }
    }
}

/**
 * Rows are matched by position, not text, so duplicate strings stay distinct. A selectedIndex
 * outside the list leaves no row selected.
 */
private fun List<String>.toPickerItems(selectedIndex: Int): List<PickerItem> =
    mapIndexed { index, item ->
        PickerItem(
            text = item,
            index == selectedIndex
        )
    }
