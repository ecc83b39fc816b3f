/*
 * Renders the body of the search-history screen. When there are no entries it shows one centred
 * empty-state message. Otherwise it shows a lazy list with a fixed header row (a title and an edit
 * button), followed by one row and divider per history entry. The caller owns the scroll state,
 * the keyboard state and both click handlers: tapping a row passes that SearchHistory to
 * onClickItem, and the edit button calls onClickEdit. Two previews render the empty and the
 * populated states with a closed keyboard of height zero.
 */
package place.search

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import component.SearchHistoryItemContent
import app.design.typography.DesignColorPalette
import app.design.typography.TDesignTheme
import app.design.typography.body2Regular
import vertical.common.compose.singleClickable
import app.search2.SearchHistory
import app.toast.KeyboardState
import app.toast.KeyboardVisibility
import app.resources4.StringResourceIds

/**
 * The branch is chosen only by whether items is empty. Only the empty branch reads keyboardState:
 * with heightDp = 300, the bottom padding is 300.dp, so the message is centred in the space above
 * the keyboard. Padding comes before background in the modifier chain, so that padded strip is
 * left unpainted by this column.
 */
@Composable
internal fun HistoryListContent(
    keyboardState: KeyboardState,
    scrollState: LazyListState,
    items: List<SearchHistory>,
    onClickItem: (SearchHistory) -> Unit,
    onClickEdit: () -> Unit
) {
    // 검색기록이 없는 경우
    if (items.isEmpty()) {
        // 검색 기록이 없는 태그 표시
        Column(
            modifier = Modifier
                .padding(bottom = keyboardState.heightDp.dp)
                .fillMaxSize()
                .background(DesignColorPalette.bg),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // 검색 기록이 없음
            Text(
                text = stringResource(StringResourceIds.search_history_empty),
                color = DesignColorPalette.neutral3,
                fontSize = 16.sp,
                style = body2Regular
            )
        }
    }
    // 검색기록이 있는 경우
    else {
        // The list uses wrapContentHeight, so with few entries it takes only the height it needs.
        // The rest of this top-aligned column shows the DesignColorPalette.bg background below the
        // last row.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(DesignColorPalette.bg),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 검색기록을 리스트에 표시함
            LazyColumn(
                modifier = Modifier
                    .background(MaterialTheme.colors.background)
                    .wrapContentHeight()
                    .fillMaxWidth(),
                state = scrollState
            ) {
                // 검색기록 타이틀
                val titleKey = "SEARCH_HISTORY_TITLE"
                // The header uses a fixed key that can never equal an entry key of the form
                // SEARCH_HISTORY_ITEM_n, so keys stay unique within the list. Entry keys come from
                // position, not content. For example, the third entry gets SEARCH_HISTORY_ITEM_2,
                // and after a removal every later entry takes the key of its new index.
                item(key = titleKey) {
                    // This 8dp divider is drawn in the screen background colour, so it acts as a
                    // blank gap above the title rather than a visible line.
                    Divider(
                        modifier = Modifier.height(8.dp),
                        color = DesignColorPalette.bg
                    )

                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        Text(
                            text = stringResource(StringResourceIds.label_title_search_history),
                            modifier = Modifier.padding(start = 20.dp, top = 24.dp, bottom = 8.dp),
                            color = DesignColorPalette.neutral3,
                            style = body2Regular
                        )
                        // The weighted spacer takes all the leftover width, which pushes the edit
                        // button to the right edge of the row.
                        Spacer(modifier = Modifier.weight(1f))
                        // The edit button is a 40dp box clipped to a circle before singleClickable
                        // is applied, so its tap area is round. Its top padding of 13dp, against
                        // the title's 24dp, sets its vertical position in the header.
                        Column(
                            modifier = Modifier
                                .padding(top = 13.dp, end = 12.dp)
                                .size(40.dp)
                                .clip(CircleShape)
                                .singleClickable(onClick = onClickEdit),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Text(
                                text = stringResource(StringResourceIds.text_edit_btn),
                                color = DesignColorPalette.neutral3,
                                style = body2Regular
                            )
                        }
                    }
                }

                // 최근에 검색한 검색기록을 리스트에 표시
                itemsIndexed(
                    items = items,
                    key = { index, _ ->
                        "SEARCH_HISTORY_ITEM_${index}"
                    }
                ) { _, item ->
                    SearchHistoryItemContent(
                        modifier = Modifier
                            .singleClickable {
                                // The whole 54dp row handles the tap through this modifier and
                                // hands over the entry captured for this row.
                                // SearchHistoryItemContent is given onClickItem = null, so it does
                                // not get a click handler of its own here.
                                onClickItem(item)
                            }
                            .fillMaxWidth()
                            .height(54.dp)
                            .padding(start = 20.dp, top = 16.dp, end = 20.dp, bottom = 15.dp),
                        keyword = item.name,
                        onClickItem = null
                    )

                    // 구분선
                    Divider(
                        modifier = Modifier
                            .padding(start = 20.dp)
                            .fillMaxWidth()
                            .height(1.dp),
                        color = DesignColorPalette.neutral6
                    )
                }
            }
        }
    }
}

/**
 * Preview of the empty state; heightDp = 0 means the empty message gets no extra bottom padding.
 */
@Preview
@Composable
private fun PreviewEmpty() {
    TDesignTheme {
        Column() {
            HistoryListContent(
                keyboardState = KeyboardState(
                    state = KeyboardVisibility.Closed,
                    heightDp = 0
                ),
                scrollState = rememberLazyListState(),
                items = listOf(),
                onClickItem = { },
                onClickEdit = { }
            )
        }
    }
}

/**
 * Preview of the populated state with two HISTORY entries that have a null id and searchTime 0,
 * showing the header, two rows and their dividers.
 */
@Preview
@Composable
private fun PreviewHistoryList() {
    TDesignTheme {
        HistoryListContent(
            keyboardState = KeyboardState(
                state = KeyboardVisibility.Closed,
                heightDp = 0
            ),
            scrollState = rememberLazyListState(),
            items = listOf(
                SearchHistory(
                    name = "검색어 기록 1", searchTime = 0L, id = null, type = SearchHistory.SearchHistoryType.HISTORY
                ),
                SearchHistory(
                    name = "검색어 기록 2", searchTime = 0L, id = null, type = SearchHistory.SearchHistoryType.HISTORY
                )
            ),
            onClickItem = { },
            onClickEdit = { }
        )
    }
}
