/*
 * Renders the search history screen: HistoryListContent chooses between an empty layout and a lazy
 * list based on the given items, and SearchHistoryItemContent draws every row. Clicks are not
 * handled here; they go to the caller's lambdas. The my-location row calls onClickBtnMyLocation,
 * and other rows call onClickItem with their index. The bizboard view from rememberBizboardView is
 * placed either above the empty message or as the first list item. Scrolling the list hides the
 * soft keyboard, and the keyboard height keeps the empty message clear of it.
 */
package search.keyword

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.fenvovo.AdPlacement
import app.banner.rememberBizboardView
import app.design.typography.TDesignTheme
import app.design.typography.bg
import app.design.typography.body1Regular
import app.design.typography.neutral1
import app.design.typography.neutral3
import app.design.typography.neutral6
import app.design.typography.primary1
import app.design.typography.tDesignTypography
import app.resources4.DrawableIds
import app.resources4.StringResourceIds
import app.search2.SearchHistory
import app.search2.SearchHistory.SearchHistoryType
import compose.extension.highlighting
import compose.extension.singleClickable
import app.toast.KeyboardState
import app.toast.KeyboardVisibility

/**
 * Sample rows used only by the previews, all of type HISTORY with a zero timestamp, so they always
 * take the non-empty list branch.
 */
val dummyHistory = listOf(
    SearchHistory(name = "스타벅스 판교점", 0L, id = "1", type = SearchHistoryType.HISTORY),
    SearchHistory(name = "폴바셋 강남점", 0L, id = "2", type = SearchHistoryType.HISTORY),
    SearchHistory(name = "예시 회사", 0L, id = "3", type = SearchHistoryType.HISTORY),
    SearchHistory(name = "커넥티드샵", 0L, id = "4", type = SearchHistoryType.HISTORY),
    SearchHistory(name = "SPOTLIGHT", 0L, id = "5", type = SearchHistoryType.HISTORY),
)

/**
 * Stateless screen body: the caller owns the items and the bizboard flag, and every user action is
 * reported through one of the four callbacks.
 */
@Composable
fun HistoryListContent(
    keyboardState: KeyboardState,
    items: List<SearchHistory>,
    showBizboard: Boolean,
    onClickBizboard: () -> Unit,
    onClickItem: (SearchHistory, Int) -> Unit,
    onClickBtnEdit: () -> Unit,
    onClickBtnMyLocation: () -> Unit
) {
    // The same list state is given to the LazyColumn below, so its scroll status drives the
    // keyboard hiding.
    val listState = rememberLazyListState()
    val context = LocalContext.current

    // 스크롤될 떄 키보드 닫기 처리
    val softKeyController = LocalSoftwareKeyboardController.current
    // Reading isScrollInProgress during composition subscribes to it, so starting a scroll
    // recomposes and hides the keyboard; a null controller is skipped by the safe call.
    if (listState.isScrollInProgress) {
        softKeyController?.hide()
    }

    // The returned holder's value is handed to SearchBizboardContent in both branches, so the ad
    // view is obtained once and reused whichever layout is shown.
    val view = rememberBizboardView(
        placement = AdPlacement.SEARCH_HISTORY,
        onClickBizboard = onClickBizboard
    )

    // 빈 데이터 판단 로직: 데이터 없거나 마이장소 라인만 있으면 비지니스 보드 스페이서 처리
    val isEmptyHistory = items.isEmpty() || items.indexOfFirst { it.type == SearchHistoryType.MY_LOCATION } == items.size - 1

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(bg),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Example: [MY_LOCATION] gives indexOfFirst 0, which equals size - 1 = 0, so it is empty;
        // a list with no MY_LOCATION gives -1, which matches size - 1 only for an empty list,
        // already caught by isEmpty.
        if(isEmptyHistory) {
            // The bizboard has a fixed 78dp height; without it an 8dp divider in the background
            // colour keeps the same section gap.
            if(showBizboard) {
                SearchBizboardContent(
                    Modifier
                        .fillMaxWidth()
                        .wrapContentHeight(align = Alignment.Top)
                        .height(78.dp),
                    view.value
                )
            } else {
                // 리스트 섹션 구분
                Divider(modifier = Modifier.height(8.dp), color = bg)
            }

            // 빈 화면이라도 마이장소 라인은 표시
            items.getOrNull(0)?.let {
                // Draws the first item, whatever its type, with the location icon and primary
                // colour; tapping it calls onClickBtnMyLocation rather than onClickItem.
                SearchHistoryItemContent(
                    modifier = Modifier
                        .background(MaterialTheme.colors.background)
                        .singleClickable(
                            onClick = { onClickBtnMyLocation() }
                        )
                        .padding(horizontal = 20.dp, vertical = 16.dp),

                    name = it.name,
                    color = primary1,
                    icon = DrawableIds.ic_24_location_blue
                )
            }

            // fillMaxSize takes the remaining column height, and the bottom padding equal to the
            // keyboard height keeps the centred message in the visible area above the keyboard.
            Row(
                modifier = Modifier
                    .padding(bottom = keyboardState.heightDp.dp)
                    .fillMaxSize(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(StringResourceIds.search_history_empty),
                    color = neutral3,
                    textAlign = TextAlign.Center,
                    style = body1Regular
                )
            }
        } else {
            // wrapContentHeight keeps the list's background only behind its rows, so the column's
            // bg shows below a short list.
            LazyColumn(
                modifier = Modifier
                    .background(MaterialTheme.colors.background)
                    .wrapContentHeight()
                    .fillMaxWidth(),
                state = listState
            ) {

                // A fixed key keeps the bizboard slot's identity stable when the history rows
                // below it change.
                item(key = "BIZ_BOARD") {
                    if(showBizboard) {
                        SearchBizboardContent(
                            Modifier
                                .fillMaxWidth()
                                .wrapContentHeight(align = Alignment.Top)
                                .height(78.dp),
                            view.value
                        )
                    } else {
                        // 리스트 섹션 구분
                        Divider(modifier = Modifier.height(8.dp), color = bg)
                    }
                }

                // No key is given, so rows are tracked by position, and index counts from 0 within
                // items, not counting the bizboard slot.
                itemsIndexed(items) { index, it ->
                    val icon = when (it.type) {
                        // This when is an expression and must cover every SearchHistoryType, so a
                        // new type needs a branch here and in the preview mapping.
                        SearchHistoryType.RECENT -> DrawableIds.ic_24_map_line_gray
                        SearchHistoryType.HISTORY -> DrawableIds.ic_24_search_item
                        SearchHistoryType.MY_PLACE -> DrawableIds.ic_24_myplace_blue
                        SearchHistoryType.MY_LOCATION -> DrawableIds.ic_24_location_blue
                    }

                    // MY_LOCATION rows use the primary colour and call onClickBtnMyLocation; every
                    // other type calls onClickItem with the row and its index.
                    SearchHistoryItemContent(
                        modifier = Modifier
                            .singleClickable(
                                onClick = {
                                    if (it.type == SearchHistoryType.MY_LOCATION) {
                                        // 현재 내 위치
                                        onClickBtnMyLocation()

                                    } else {
                                        onClickItem(it, index)
                                    }
                                }
                            )
                            .padding(horizontal = 20.dp, vertical = 16.dp),
                        name = it.name,
                        color = if(it.type == SearchHistoryType.MY_LOCATION) primary1 else neutral1,
                        icon = icon
                    )

                    // The last row is followed by the edit-history button and the others by a
                    // divider. The divider is inset 52dp, which is 20dp row padding + 24dp icon +
                    // 8dp icon gap, so it lines up with the text start.
                    if (index == items.size - 1) {
                        Box(
                            modifier = Modifier
                                .background(bg)
                                .height(52.dp)
                                .fillMaxWidth()
                                .singleClickable(
                                    onClick = { onClickBtnEdit() }
                                ),
                            contentAlignment = Alignment.Center

                        ) {
                            Text(
                                text = stringResource(StringResourceIds.label_search_edit_history),
                                color = neutral3,
                                textAlign = TextAlign.Center,
                                style = body1Regular
                            )
                        }

                    } else {
                        // 기록 아이템 사이 구분선
                        Divider(
                            modifier = Modifier
                                .padding(start = 52.dp)
                                .fillMaxWidth()
                                .height(1.dp),
                            color = neutral6
                        )
                    }

                }
            }
        }
    }
}

/**
 * dummyHistory has no MY_LOCATION entry, so indexOfFirst returns -1, not 4, and the list branch
 * renders with the 8dp divider because showBizboard is false.
 */
@Preview(showBackground = true, name = "리스트 - 라이트")
@Composable
fun HistoryListPreview() {
    TDesignTheme {
        HistoryListContent(
            keyboardState = KeyboardState(KeyboardVisibility.Closed),
            items = dummyHistory,
            false,
            onClickBizboard = {},
            onClickItem = { addr, _ -> },
            onClickBtnEdit = {},
            onClickBtnMyLocation = {}
        )
    }
}

/**
 * With an empty list, getOrNull(0) is null, so only the divider and the centred empty message
 * render.
 */
@Preview(showBackground = true, name = "리스트 - 라이트(empty)")
@Composable
fun EmptyHistoryPreview() {
    TDesignTheme {
        HistoryListContent(
            keyboardState = KeyboardState(KeyboardVisibility.Closed),
            emptyList(),
            false,
            onClickBizboard = {},
            onClickItem = { addr, _ -> },
            onClickBtnEdit = {},
            onClickBtnMyLocation = {}
        )
    }
}

/**
 * Draws each dummy entry in a plain Column through the same type-to-icon mapping as the list, with
 * no highlight.
 */
@Preview("검색 히스토리 아이템(타입 별 아이콘 표기)")
@Composable
fun PreviewSearchHistoryItem() {
    TDesignTheme() {
        Column(
            modifier = Modifier.fillMaxSize().padding(20.dp)
        ) {
            dummyHistory.forEach {
                val icon = when (it.type) {
                    SearchHistoryType.RECENT -> DrawableIds.ic_24_map_line_gray
                    SearchHistoryType.HISTORY -> DrawableIds.ic_24_search_item
                    SearchHistoryType.MY_PLACE -> DrawableIds.ic_24_myplace_blue
                    SearchHistoryType.MY_LOCATION -> DrawableIds.ic_24_location_blue
                }

                SearchHistoryItemContent(
                    Modifier.padding(vertical = 12.dp),
                    highlight = null,
                    name = it.name,
                    color = neutral1,
                    icon = icon
                )
            }
        }
    }
}

/**
 * Draws one row: an optional 24dp icon, then a single-line name that fills the remaining width and
 * is cut with an ellipsis.
 */
@Composable
fun SearchHistoryItemContent(
    modifier: Modifier,
    highlight: String? = null,
    name: String,
    color: Color = neutral1,
    @DrawableRes icon: Int?
) {
    Row(
        modifier = modifier.semantics(mergeDescendants = true) {
            role = Role.Button
        },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {

        // 아이콘
        icon?.let {
            // A null icon skips the Image entirely, so the text starts at the row's left edge with
            // no reserved space.
            Image(
                painter = painterResource(id = icon),
                contentDescription = "검색기록",
                modifier = Modifier
                    .padding(end = 8.dp)
                    .size(24.dp)
            )
        }

        // Without a highlight keyword, the caller's color is applied to the whole name.
        if(highlight == null) {
            Text(
                modifier = Modifier.weight(1f).align(Alignment.CenterVertically),
                text = name,
                style = tDesignTypography.body1,
                color = color,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        } else {
            // Here the color argument is not passed; the name goes through highlighting with the
            // keyword and the theme's primary colour instead.
            Text(
                text = name.highlighting(
                    keyword = highlight,
                    color = MaterialTheme.colors.primary
                ),
                modifier = Modifier.weight(1f).align(Alignment.CenterVertically),
                style = tDesignTypography.body1,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}
