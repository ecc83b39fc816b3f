/*
 * Builds the Compose content of the search result bottom sheet: a drag handle or shadow strip, a
 * horizontal row of filter chips, a paged list of POI results, and a tooltip drawn on top.
 * SearchBottomSheetContent stacks ScrollBar, SearchFilterList and SearchResultItemList in a Column
 * and overlays Tooltip in the same Box. SearchResultItemList hosts a LazyColumn filled by
 * showSearchResult and covers it with a Loading spinner while the paging refresh runs.
 * showSearchResult turns each paged PoiItem into a SearchResultItemContent row and wraps the row
 * callbacks so that each one reports the row index. Inside each row, firstItemContent is passed
 * only to the first row and selectedItemContent only to the banner row. A few preview composables
 * and a dummy filter list sit alongside for design-time rendering.
 */
package home.search.bottomsheet

import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AppBarDefaults
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.itemKey
import app.design.typography.DesignColorPalette
import app.design.typography.TDesignThemeProvider
import app.guide.DestinationButtonType
import app.guide.SelectedItemState
import app.home2.ButtonInfo
import app.lab.FuelType
import app.place.PlaceInfo
import app.resources4.DrawableIds
import app.resources4.StringResourceIds
import app.search2.PoiItem
import app.search2.SearchFilter
import app.toast.isPortrait
import app.ui.lambdas.SearchFilterItemContent
import app.ui.lambdas.SearchResultItemContent

/**
 * 검색결과 팝업에 들어갈 내용 정의
 */

// 배너를 보여줄 item 위치
const val BANNER_POSITION = 2

/**
 * Renders the visible handle variant of ScrollBar inside the design theme.
 */
@Composable
fun ScrollBarPreview() {
    TDesignThemeProvider.TDesignTheme {
        ScrollBar(true)
    }
}

/**
 * Draws the keyword-loading drawable at 0x0 dp with alpha 0 inside the theme.
 */
@Composable
fun SearchBottomSheetContentPreview() {
    TDesignThemeProvider.TDesignTheme {
        Image(
            painter = painterResource(DrawableIds.ic_search_keyword_loading),
            contentDescription = "",
            alpha = 0.0f,
            modifier = Modifier
                .size(0.dp, 0.dp),
        )
    }
}

/**
 * When show is true, draws a 40x4 dp rounded pill with 12 dp above and 18 dp below it, 34 dp of
 * height in all. When show is false, it draws an empty elevated card with square corners above a
 * 10 dp transparent spacer instead.
 */
@Composable
fun ScrollBar(show: Boolean) {
    if (show) {
        Surface(
            modifier = Modifier
                .padding(top = 12.dp, bottom = 18.dp)
                .width(40.dp)
                .height(4.dp),
            color = DesignColorPalette.neutral4,
            shape = RoundedCornerShape(30.dp)
        ) {

        }
    } else {
        Column(
            Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The card has no content, so only its 4 dp elevation shadow and square shape affect
            // what is drawn.
            Card(
                shape = RoundedCornerShape(0.dp),
                elevation = 4.dp,
            ) {

            }

            Spacer(
                Modifier
                    .fillMaxWidth()
                    .height(10.dp)
                    .background(Color.Transparent)
            )
        }
    }

}

/**
 * Lays out the whole sheet. The outer Box casts the top-app-bar elevation shadow around the sheet,
 * and most parameters pass unchanged to SearchResultItemList. firstItemContent and
 * selectedItemContent default to null, which leaves those slots empty in every row.
 */
@Composable
fun SearchBottomSheetContent(
    modifier: Modifier = Modifier,
    showScrollBar: Boolean,
    listState: LazyListState,
    searchPageType: DestinationButtonType,
    filterList: List<SearchFilter>?,
    pagingData: LazyPagingItems<PoiItem>,
    searchResultState: SelectedItemState,
    showTooltip: Boolean,
    lastItemBottomPadding: Int,
    fuelType: FuelType,
    onClickFilter: (SearchFilter) -> Unit,
    onClickItem: (Pair<Int, Int>, PoiItem) -> Unit,
    onLongClickItem: (PlaceInfo) -> Unit,
    onClickTitle: (Int, PoiItem) -> Unit,
    onClickRoute: (PlaceInfo, Int) -> Unit,
    onClickBtnMore: (Pair<Int, Int>, PoiItem) -> Unit,
    onClickBtnVertical: (ButtonInfo, String) -> Unit,
    onClickThumbnail: (Int, PoiItem.Poi) -> Unit,
    onClickTooltip: () -> Unit,
    firstItemContent: (@Composable () -> Unit)? = null,
    selectedItemContent: (@Composable () -> Unit)? = null,
) {
    Box(
        modifier = modifier
            .shadow(AppBarDefaults.TopAppBarElevation),
        contentAlignment = Alignment.TopStart
    ) {
        // The order here is handle, filters, then results. The result list gets weight(1f), so it
        // takes only the height left after the handle and filter row, which keeps those two fixed
        // while the list scrolls beneath them.
        Column(
            modifier = Modifier
                .background(MaterialTheme.colors.background),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            ScrollBar(show = showScrollBar)

            // 검색 결과 필터링 탭
            SearchFilterList(filterList, onClickFilter)

            // 검색 결과 목록
            SearchResultItemList(
                modifier = Modifier.weight(1f),

                searchPageType = searchPageType,
                pagingItems = pagingData,
                listState = listState,
                selectedItemState = searchResultState,
                lastItemBottomPadding = lastItemBottomPadding,
                fuelType = fuelType,
                onClickItem = onClickItem,
                onLongClickItem = onLongClickItem,
                onClickTitle = onClickTitle,
                onClickRoute = onClickRoute,
                onClickBtnMore = onClickBtnMore,
                onClickBtnVertical = onClickBtnVertical,
                onClickThumbnail = onClickThumbnail,
                selectedItemContent = selectedItemContent,
                firstItemContent = firstItemContent,
            )

        }

        // Declared after the Column inside the Box, so it is drawn over the top of the list at top
        // center. The semantics block gives screen readers a button role and a spoken description,
        // because the Tooltip image has a null contentDescription.
        Tooltip(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .semantics {
                    role = Role.Button
                    contentDescription = "리스트를 길게 누르면 내 장소에 저장할 수 있어요, 닫기"
                },
            visible = showTooltip,
            onClick = onClickTooltip
        )

    }

}

/**
 * Renders the filter chips followed by a divider. A null list emits nothing at all, not even the
 * divider, while an empty list still emits an empty row plus the divider.
 */
@Composable
fun SearchFilterList(filterList: List<SearchFilter>?, onClick: (SearchFilter) -> Unit) {
    if (filterList == null) {
        return
    }

    val configuration = LocalConfiguration.current
    // In portrait the row gets 4 dp top and 12 dp bottom padding; in landscape it gets 0 dp top
    // and 10 dp bottom.
    val isPortrait = configuration.orientation == Configuration.ORIENTATION_PORTRAIT

    LazyRow(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(top = if (isPortrait) 4.dp else 0.dp, bottom = if (isPortrait) 12.dp else 10.dp)
    ) {
        // Each chip receives its own index and the total count, so with six filters the last chip
        // gets index 5 and total 6 and can tell where it sits in the row.
        items(filterList.size) { index ->
            SearchFilterItemContent(
                filter = filterList[index],
                index = index,
                total = filterList.size,
                onClick = onClick
            )
        }
    }

    // A 1 dp divider in neutral6 separates the filter row from the results.
    Spacer(
        modifier = Modifier
            .fillMaxWidth()
            .height(1.dp)
            .background(DesignColorPalette.neutral6)
    )
}

/**
 * The modifier parameter is applied by the caller's layout only through this call site; internally
 * the Box fills the whole available size. Click callbacks are forwarded into showSearchResult,
 * where each is bound to a row index.
 */
@Composable
fun SearchResultItemList(
    modifier: Modifier = Modifier,
    searchPageType: DestinationButtonType,
    pagingItems: LazyPagingItems<PoiItem>,
    listState: LazyListState,
    selectedItemState: SelectedItemState, // 최종 선택한 아이템
    lastItemBottomPadding: Int,
    fuelType: FuelType,
    onClickItem: (Pair<Int, Int>, PoiItem) -> Unit,
    onLongClickItem: (PlaceInfo) -> Unit,
    onClickTitle: (Int, PoiItem) -> Unit,
    onClickRoute: (PlaceInfo, Int) -> Unit,
    onClickBtnMore: (Pair<Int, Int>, PoiItem) -> Unit,
    onClickBtnVertical: (ButtonInfo, String) -> Unit,
    onClickThumbnail: (Int, PoiItem.Poi) -> Unit,
    selectedItemContent: (@Composable () -> Unit)? = null,
    firstItemContent: (@Composable () -> Unit)? = null,
) {
    // derivedStateOf reads only loadState.refresh, so this state changes on refresh transitions
    // and not on append or prepend changes.
    val refreshState by remember {
        derivedStateOf {
            pagingItems.loadState.refresh
        }
    }

    // The Box lets the Loading overlay stack on top of the LazyColumn rather than below it.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // A tap on a row body is adapted to onClickItem with sub-index -1. For example, tapping
        // row 3 reports Pair(3, -1), the same shape as a tap on a sub-element of row 3 with its
        // own index.
        LazyColumn(
            state = listState,
            content = {
                showSearchResult(
                    pagingItems = pagingItems,
                    searchPageType = searchPageType,
                    selectedItemState = selectedItemState,
                    lastItemBottomPadding = lastItemBottomPadding,
                    fuelType = fuelType,
                    onClickContent = { index, poiItem ->
                        onClickItem(Pair(index, -1), poiItem)
                    },
                    onClickTitle = onClickTitle,
                    onLongClickItem = onLongClickItem,
                    onClickRoute = onClickRoute,
                    onClickItem = onClickItem,
                    onClickBtnMore = onClickBtnMore,
                    onClickBtnVertical = onClickBtnVertical,
                    onClickThumbnail = onClickThumbnail,
                    selectedItemContent = selectedItemContent,
                    firstItemContent = firstItemContent,
                )
            })

        // The spinner appears only during a refresh load, not while further pages append. It fills
        // the area with the theme background, hiding the rows beneath, and sits 60 dp down from
        // the top.
        if (refreshState is LoadState.Loading) {
            Loading(
                modifier = Modifier
                    .fillMaxSize()
                    .background(color = MaterialTheme.colors.background)
                    .padding(top = 60.dp)
            )
        }
    }
}

/**
 * Places the spinner at the top, horizontally centered, within whatever area and padding the
 * modifier supplies.
 */
@Composable
fun Loading(modifier: Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        CircularProgressIndicator()
    }
}

/**
 * Shows a 48 dp icon with a message below it, centered in the space left after 75 dp of top
 * padding. showSearchResult emits it as the single list item when paging holds no items.
 */
@Composable
fun EmptyResultView() {
    Column(
        modifier = Modifier
            .background(MaterialTheme.colors.background)
            .fillMaxSize()
            .padding(top = 75.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(DrawableIds.ic_48_empty_result),
            contentDescription = "검색결과없음",
            modifier = Modifier.size(48.dp)
        )

        Text(
            modifier = Modifier.padding(top = 16.dp),
            text = stringResource(id = StringResourceIds.txt_category_search_result_emtpy),
            color = DesignColorPalette.neutral3,
            fontSize = 16.sp
        )
    }
}

/**
 * Renders the empty view in a 395x100 dp preview frame.
 */
@Preview(showBackground = true, widthDp = 395, heightDp = 100)
@Composable
fun EmptyViewPreview() {
    TDesignThemeProvider.TDesignTheme {
        EmptyResultView()
    }
}

/**
 * Emits nothing when visible is false. The top padding depends on the context's isPortrait check:
 * 28 dp in portrait and 4 dp in landscape. The whole image is clickable and forwards to onClick.
 */
@Composable
fun Tooltip(
    modifier: Modifier = Modifier,
    visible: Boolean,
    onClick: () -> Unit
) {
    if (!visible) {
        return
    }

    val configuration = LocalContext.current
    Image(
        painter = painterResource(DrawableIds.ic_tooltip_vertical),
        contentDescription = null,
        modifier = modifier
            .padding(top = if (configuration.isPortrait()) 28.dp else 4.dp)
            .clickable {
                onClick()
            },
    )
}


/**
 * Adds the result rows to the LazyColumn. The selected item index and the item count decide
 * whether it adds no rows, one empty-result row, or one row per paged item.
 */
private fun LazyListScope.showSearchResult(
    pagingItems: LazyPagingItems<PoiItem>,
    searchPageType: DestinationButtonType,
    selectedItemState: SelectedItemState,
    lastItemBottomPadding: Int,
    fuelType: FuelType,
    onClickContent: (Int, PoiItem) -> Unit,
    onClickTitle: (Int, PoiItem) -> Unit,
    onLongClickItem: (PlaceInfo) -> Unit,
    onClickRoute: (PlaceInfo, Int) -> Unit,
    onClickItem: (Pair<Int, Int>, PoiItem) -> Unit,
    onClickBtnMore: (Pair<Int, Int>, PoiItem) -> Unit,
    onClickBtnVertical: (ButtonInfo, String) -> Unit,
    onClickThumbnail: (Int, PoiItem.Poi) -> Unit,
    selectedItemContent: (@Composable () -> Unit)?,
    firstItemContent: (@Composable () -> Unit)?,
) {
    // Adds no items, not even the empty view, when the selected index is negative or exceeds the
    // item count. With 5 items an index of 5 still passes, because the check is strictly
    // less-than, while an index of 6 or -1 returns here.
    if (selectedItemState.itemIndex < 0 || pagingItems.itemCount < selectedItemState.itemIndex) {
        return
    }

    // With zero items, only a selected index of 0 gets past the guard above, so the empty view
    // appears only in that case.
    if (pagingItems.itemCount == 0) {
        item {
            EmptyResultView()
        }
        return
    }

    // The item count is at least 1 here, so the banner index is never negative. With 10 items it
    // is 2, with 2 items it is 1, and with 1 item it is 0.
    val bannerPosition = minOf(BANNER_POSITION, pagingItems.itemCount - 1 ) // 항목이 적으면 마지막 항목에 배너를 보여줌

    // Indexing pagingItems[index] reads the row and also tells Paging it was accessed, which can
    // trigger the next page load. Null entries, such as placeholders that are not yet loaded,
    // render nothing.
    items(
        count = pagingItems.itemCount,
        key = pagingItems.itemKey()
    ) { index ->
        pagingItems[index]?.let { item ->
            val isCategorySearch= item.keyword != null

            // 첫 번째 항목에 poiId가 있으면 firstItemContent를 노출함
            val isFirstAndPoi= index == 0 && item.placeInfo.poiId != null

            // A non-null keyword swaps the paddings from 20/16 to 16/20 dp. lastItemBottomPadding
            // applies only to the final row, which is index 9 of 10. Title, thumbnail and
            // more-button callbacks are bound to this row's index, and the more button always
            // sends sub-index -1. Thumbnail taps are forwarded only when the item is a
            // PoiItem.Poi. firstItemContent reaches only row 0 with a non-null poiId, and
            // selectedItemContent only the banner row.
            SearchResultItemContent(
                modifier = Modifier
                    .fillMaxWidth(),
                selectedItemState = selectedItemState,
                isClicked = selectedItemState.itemIndex == index,
                searchPageType = searchPageType,
                item = item,
                topPadding = if(isCategorySearch) 16.dp else 20.dp,
                bottomPadding = if(isCategorySearch) 20.dp else 16.dp,
                lastItemBottomPadding =  if (index == pagingItems.itemCount - 1) lastItemBottomPadding else 0,
                fuelType = fuelType,
                onLongClick = { onLongClickItem(item.routeInfo) },
                onClickContent = { onClickContent(index, item) },
                onClickRoute = onClickRoute,
                onClickTitle = { onClickTitle(index, item) },
                onClickItem = { onClickItem(Pair(index, it), item) },
                onClickBtnMore = { onClickBtnMore(Pair(index, -1), item) },
                onClickBtnVertical = onClickBtnVertical,
                onClickThumbnail = { if (item is PoiItem.Poi) onClickThumbnail(index, item) },
                firstItemContent = if (isFirstAndPoi) firstItemContent else null,
                selectedItemContent = if (bannerPosition != index) null else selectedItemContent
            )
        }
    }
}

// 더미데이터
val dummyFilterList  = listOf(
    SearchFilter(multiple = true, name = "지도중심1", fieldName = "", optionList = emptyList()),
    SearchFilter(multiple = true, name = "지도중심2", fieldName = "", optionList = emptyList()),
    SearchFilter(multiple = true, name = "지도중심3", fieldName = "", optionList = emptyList()),
    SearchFilter(multiple = true, name = "지도중심4", fieldName = "", optionList = emptyList()),
    SearchFilter(multiple = true, name = "지도중심5", fieldName = "", optionList = emptyList()),
    SearchFilter(multiple = true, name = "지도중심6", fieldName = "", optionList = emptyList()),
)
