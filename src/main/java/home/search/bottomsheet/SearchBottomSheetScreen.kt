package home.search.bottomsheet

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.fragment.app.FragmentActivity
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import app.dialog2.findActivity
import app.guide.DestinationButtonType
import app.guide.PoiAction
import app.guide.SelectedItemState
import app.lab.FuelType
import app.picker.PickerItem
import app.repository.SearchPagingSource.SearchErrorType
import app.search2.PoiItem
import app.search2.SearchFilter
import app.ui.lambdas.onClick
import app.ui.scaffold.SheetValue
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The result list sheet of the category search (공통_주변검색): the filter row, the paged results
 * and the tooltip of [SearchBottomSheetContent], tied to the category search view model's calls.
 */
@Composable
fun SearchBottomSheetScreen(
    tabType: String,
    searchType: DestinationButtonType,
    searchResult: LazyPagingItems<PoiItem>,
    bottomSheetUiState: SearchBottomSheetViewModel.UiState,
    selectedItemIndex: StateFlow<SelectedItemState>,
    filterListState: List<SearchFilter>,
    showResultTooltip: Boolean,
    selectedFuelType: FuelType,
    onSelectItem: (Int, Int, Boolean) -> Unit,
    onClickFilterOption: (SearchFilter) -> Unit,
    changeFuelType: (SearchFilter, List<PickerItem>?) -> Unit,
    changeOilSortOption: (SearchFilter, List<PickerItem>) -> Unit,
    sendUiEvent: (PoiAction) -> Unit,
    sendActionLinkLog: (PoiItem?) -> Unit,
    changePriceSortOption: () -> Unit,
) {
    // The filter picker needs a FragmentActivity; without one only toggle filters apply.
    val activity = LocalContext.current.findActivity() as? FragmentActivity
    SearchResultSheet(
        uiState = bottomSheetUiState,
        searchType = searchType,
        searchResult = searchResult,
        selectedItemState = selectedItemIndex,
        filterList = filterListState,
        showResultTooltip = showResultTooltip,
        fuelType = selectedFuelType,
        onClickFilter = { filter ->
            onClickFilterOption(filter)
            filter.onClick(activity, filter, changeFuelType, changeOilSortOption) {}
        },
        onClickItem = { index, guideIndex, item ->
            onSelectItem(index, guideIndex, false)
            sendUiEvent(PoiAction.OnClickItem(index, guideIndex, item, false))
        },
        onClickTooltip = changePriceSortOption,
        onLoadMore = {},
        onItemShown = sendActionLinkLog,
        sendUiEvent = sendUiEvent,
    )
}

/**
 * The result list sheet of the keyword search: as the category form, with the package content on
 * the first POI row and the ad banner on the banner row.
 */
@Composable
fun SearchBottomSheetScreen(
    tiaraPage: String,
    searchType: DestinationButtonType,
    searchResult: LazyPagingItems<PoiItem>,
    uiState: SearchBottomSheetViewModel.UiState,
    selectedItemState: StateFlow<SelectedItemState>,
    filterList: List<SearchFilter>?,
    fuelType: FuelType,
    showResultTooltip: Boolean,
    onClickFilter: (SearchFilter) -> Unit,
    onCloseTooltip: () -> Unit,
    onLoadMore: () -> Unit,
    onSelectItem: (PoiItem) -> Unit,
    onChangeBottomSheetValue: (SheetValue) -> Unit,
    onTrackEvent: (String) -> Unit,
    onUiEvent: (PoiAction) -> Unit,
    packageContent: @Composable () -> Unit,
    adBannerContent: @Composable () -> Unit,
) {
    SearchResultSheet(
        uiState = uiState,
        searchType = searchType,
        searchResult = searchResult,
        selectedItemState = selectedItemState,
        filterList = filterList,
        showResultTooltip = showResultTooltip,
        fuelType = fuelType,
        onClickFilter = onClickFilter,
        onClickItem = { index, guideIndex, item ->
            onSelectItem(item)
            onChangeBottomSheetValue(SheetValue.Half_expanded)
            onUiEvent(PoiAction.OnClickItem(index, guideIndex, item, false))
        },
        onClickTooltip = onCloseTooltip,
        onLoadMore = onLoadMore,
        onItemShown = {},
        sendUiEvent = onUiEvent,
        firstItemContent = packageContent,
        selectedItemContent = adBannerContent,
    )
}

@Composable
private fun SearchResultSheet(
    uiState: SearchBottomSheetViewModel.UiState,
    searchType: DestinationButtonType,
    searchResult: LazyPagingItems<PoiItem>,
    selectedItemState: StateFlow<SelectedItemState>,
    filterList: List<SearchFilter>?,
    showResultTooltip: Boolean,
    fuelType: FuelType,
    onClickFilter: (SearchFilter) -> Unit,
    onClickItem: (Int, Int, PoiItem) -> Unit,
    onClickTooltip: () -> Unit,
    onLoadMore: () -> Unit,
    onItemShown: (PoiItem?) -> Unit,
    sendUiEvent: (PoiAction) -> Unit,
    firstItemContent: (@Composable () -> Unit)? = null,
    selectedItemContent: (@Composable () -> Unit)? = null,
) {
    val listState = rememberLazyListState()
    val selectedState = selectedItemState.collectAsState().value
    // maxHeight is in pixels; before it is measured the sheet takes its natural height.
    val sheetHeight = with(LocalDensity.current) { uiState.maxHeight.toDp() }

    SearchResultLoadEffects(searchResult, listState, onLoadMore, onItemShown, sendUiEvent)

    // A new selection asking for a scroll brings its row to the top of the list.
    LaunchedEffect(selectedState) {
        if (selectedState.needToScroll &&
            selectedState.itemIndex in 0 until searchResult.itemCount
        ) {
            listState.animateScrollToItem(selectedState.itemIndex)
        }
    }

    SearchBottomSheetContent(
        modifier = if (uiState.maxHeight > 0) {
            Modifier.fillMaxWidth().height(sheetHeight)
        } else {
            Modifier.fillMaxWidth()
        },
        showScrollBar = uiState.isPortrait,
        listState = listState,
        searchPageType = searchType,
        filterList = filterList,
        pagingData = searchResult,
        searchResultState = selectedState,
        showTooltip = showResultTooltip,
        lastItemBottomPadding = uiState.listBottomPadding,
        fuelType = fuelType,
        onClickFilter = onClickFilter,
        onClickItem = { (index, guideIndex), item -> onClickItem(index, guideIndex, item) },
        onLongClickItem = { placeInfo -> sendUiEvent(PoiAction.OnLongClickItem(placeInfo)) },
        onClickTitle = { index, item -> sendUiEvent(PoiAction.OnClickTitle(index, item)) },
        onClickRoute = { placeInfo, _ -> sendUiEvent(PoiAction.MoveToRoute(placeInfo)) },
        onClickBtnMore = { (index, _), _ -> sendUiEvent(PoiAction.OnClickBtnMore(index)) },
        onClickBtnVertical = { btnInfo, poiName ->
            sendUiEvent(PoiAction.OnClickBtnVertical(btnInfo, poiName))
        },
        onClickThumbnail = { index, item -> sendUiEvent(PoiAction.OnClickThumbnail(index, item)) },
        onClickTooltip = onClickTooltip,
        firstItemContent = firstItemContent,
        selectedItemContent = selectedItemContent,
    )
}

/**
 * Reports the paging results: a finished refresh as [PoiAction.OnRefresh] (the list goes back to
 * the top), a failed one as [PoiAction.OnFail], each finished page load as [PoiAction.OnLoadMore]
 * with all items so far, and each row that comes into view to [onItemShown].
 */
@Composable
private fun SearchResultLoadEffects(
    searchResult: LazyPagingItems<PoiItem>,
    listState: LazyListState,
    onLoadMore: () -> Unit,
    onItemShown: (PoiItem?) -> Unit,
    sendUiEvent: (PoiAction) -> Unit,
) {
    LaunchedEffect(searchResult) {
        snapshotFlow { searchResult.loadState.refresh }
            .distinctUntilChanged()
            .onEach { loadState ->
                when (loadState) {
                    is LoadState.NotLoading -> {
                        listState.scrollToItem(0)
                        sendUiEvent(PoiAction.OnRefresh(searchResult.itemSnapshotList.items))
                    }

                    is LoadState.Error -> {
                        // Errors are told apart only by their message; anything else is UNKNOWN.
                        val errorType = when (loadState.error.message) {
                            SearchErrorType.EMPTY_RESULT.value -> SearchErrorType.EMPTY_RESULT
                            SearchErrorType.OVERSEAS.value -> SearchErrorType.OVERSEAS
                            SearchErrorType.EMPTY_KEYWORD.value -> SearchErrorType.EMPTY_KEYWORD
                            else -> SearchErrorType.UNKNOWN
                        }
                        sendUiEvent(PoiAction.OnFail(errorType))
                    }

                    else -> {}
                }
            }.launchIn(this)
    }

    LaunchedEffect(searchResult) {
        var wasLoading = false
        snapshotFlow { searchResult.loadState.append }
            .distinctUntilChanged()
            .onEach { loadState ->
                // Only the end of a page load counts, not the idle state before the first one.
                if (loadState is LoadState.NotLoading && wasLoading) {
                    onLoadMore()
                    sendUiEvent(PoiAction.OnLoadMore(searchResult.itemSnapshotList.items))
                }
                wasLoading = loadState is LoadState.Loading
            }.launchIn(this)
    }

    LaunchedEffect(searchResult) {
        // Rows are reported once per result set: a new refresh starts the set over.
        val shown = mutableSetOf<Int>()
        snapshotFlow {
            Pair(
                searchResult.loadState.refresh is LoadState.Loading,
                listState.layoutInfo.visibleItemsInfo.map { it.index }
            )
        }
            .distinctUntilChanged()
            .onEach { (refreshing, indexes) ->
                if (refreshing) {
                    shown.clear()
                } else {
                    indexes.filter { it < searchResult.itemCount && shown.add(it) }
                        .forEach { onItemShown(searchResult.peek(it)) }
                }
            }.launchIn(this)
    }
}
