/*
 * Shows the body of a place search screen and picks one list from the current input. When no
 * keyword request exists and the query is empty, it shows recent destinations for the add-home,
 * add-work and add-place actions, or search history for the trend action. A non-empty query shows
 * suggestions, and once a keyword request exists, paged search results are shown instead.
 * SearchResultContent watches the paging refresh state to reset scrolling, record history, turn
 * paging errors into search error events and show or dismiss a loading dialog. User actions leave
 * through sendEvent or the two click callbacks, and the only state kept here is remembered list
 * and derived state.
 */
package com.brisavik.navi.home.ui.place.search

import app.analytics3.TiaraTracker as EventLogger
import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.itemKey
import app.drive.common.toDistString
import app.design.typography.bg
import app.design.typography.body2Regular
import app.design.typography.neutral3
import app.design.typography.neutral6
import compose.extension.highlighting
import compose.extension.singleClickable
import place.search.HistoryListContent
import place.search.RecentDestItem
import app.resources4.StringResourceIds
import app.search2.PoiItem
import app.search2.SearchHistory
import app.search2.SearchRequest.KeywordRequest
import app.search2.SearchSuggestion
import app.repository.SearchPagingSource.SearchErrorType
import app.toast.DialogUtil
import app.toast.KeyboardState
import com.brisavik.navi.home.ui.place.search.SimpleSearchActivity.SearchActionType
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * keywordRequest is checked before query, so leftover query text never hides results. For example,
 * query "cafe" with a null request shows suggestions, and the same query with a request set shows
 * results.
 */
@Composable
fun SimpleSearchContent(
    logger: EventLogger,
    actionType: SearchActionType,
    keyboardState: KeyboardState,
    query: String,
    keywordRequest: KeywordRequest?,
    searchResult: LazyPagingItems<PoiItem>,
    recentDest: List<RecentDestItem>,
    suggestions: List<SearchSuggestion>,
    histories: List<SearchHistory>,
    sendEvent: (SearchEvent) -> Unit,
    onClickKeyword: (String) -> Unit,
    onClickHistoryItem: (SearchHistory) -> Unit,
) {
    // This state is passed to whichever of the recent, history or suggestion lists is shown, so
    // the scroll check below covers those lists only. The result list keeps its own state, so
    // scrolling results does not reach this check.
    val listState = rememberLazyListState()
    val keyboardController = LocalSoftwareKeyboardController.current

    // This is read during composition, so every recomposition during a drag or fling asks the
    // keyboard to hide. With no controller available, nothing happens.
    if (listState.isScrollInProgress) {
        keyboardController?.hide()
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(bg),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (keywordRequest == null) {
            if (query.isEmpty()) {
                // Any other action type with an empty query and no request leaves the column
                // empty.
                when (actionType) {
                    SearchActionType.ADD_HOME, SearchActionType.ADD_WORK, SearchActionType.ADD_PLACE -> {
                        val title = stringResource(StringResourceIds.text_recent_destination)
                        RecentDestListContent(
                            actionType = actionType,
                            keyboardState = keyboardState,
                            scrollState = listState,
                            headerText = title,
                            recentDest = recentDest,
                            sendEvent = sendEvent,
                            onClickEdit = { sendEvent(SearchEvent.OnClickEditList) },
                        )
                    }

                    // A tap on a history row runs three steps in this order: log the event, hand
                    // the item to onClickHistoryItem, then send a SearchRequest built from the
                    // item's name.
                    SearchActionType.TREND_SEARCH -> {
                        HistoryListContent(
                            keyboardState = keyboardState,
                            scrollState = listState,
                            items = histories,
                            onClickItem = { item ->
                                logger.trackEventMeta(
                                    "\uacf5\ud1b5_\ubb50\uba39\uc744\uae4c",
                                    "\uacf5\ud1b5_\ubb50\uba39\uc744\uae4c_\uc7a5\uc18c\uac80\uc0c9_\uc7a5\uc18c\uc124\uc815",
                                    mapOf("id" to "recent")
                                )
                                onClickHistoryItem(item)
                                sendEvent(SearchEvent.SearchRequest(item.name))
                            },
                            onClickEdit = { sendEvent(SearchEvent.OnClickEditList) }
                        )
                    }

                    else -> {}
                }
            } else {
                // This branch is taken for any non-empty query, even when the suggestions list is
                // empty.
                SuggestionListContent(
                    scrollState = listState,
                    items = suggestions,
                    sendEvent = sendEvent,
                    onClickKeyword = onClickKeyword
                )
            }
        } else {
            // Inside this branch keywordRequest is smart-cast to non-null, so its keyword can be
            // read directly.
            SearchResultContent(
                logger = logger,
                actionType = actionType,
                searchResult = searchResult,
                keyword = keywordRequest.keyword,
                sendEvent = sendEvent
            )
        }
    }
}

/**
 * Renders the paged results for one keyword. It also reacts to refresh-state changes through a
 * coroutine and drives a loading dialog from the same state.
 */
@Composable
private fun SearchResultContent(
    logger: EventLogger,
    actionType: SearchActionType,
    searchResult: LazyPagingItems<PoiItem>,
    keyword: String,
    sendEvent: (SearchEvent) -> Unit
) {
    // This scroll state is separate from the parent's, so the collector below can reset it without
    // touching the other lists.
    val listState = rememberLazyListState()
    // Wrapping the read in derivedStateOf means the when block at the bottom recomposes only when
    // the refresh state actually changes.
    val refreshState = remember {
        derivedStateOf {
            searchResult.loadState.refresh
        }
    }

    // This is null when the composition's context is not an Activity, and then both loading dialog
    // calls are skipped.
    val context = LocalContext.current as? Activity

    // Keying on keyword cancels the old collector and starts a new one for each new keyword.
    // snapshotFlow emits the current value first, so an already settled NotLoading state is
    // handled at once. distinctUntilChanged stops a repeated state from firing twice.
    LaunchedEffect(keyword) {
        snapshotFlow { searchResult.loadState.refresh }
            .distinctUntilChanged()
            .onEach { loadState ->
                when (loadState) {
                    is LoadState.NotLoading -> {
                        // Scroll back to the top and record the keyword only while the result list is short
                        if(searchResult.itemCount <= 30){
                            // scrollToItem suspends inside the effect's scope. For example, a
                            // refresh that settles with 20 items scrolls to the top and sends
                            // AddHistory(keyword), while one with 31 items does neither.
                            listState.scrollToItem(0)
                            sendEvent(SearchEvent.AddHistory(keyword))
                        }
                    }

                    is LoadState.Error -> {
                        // Errors are matched by their message text against the SearchErrorType
                        // values. A message equal to neither EMPTY_RESULT nor OVERSEAS is reported
                        // as UNKNOWN.
                        when (loadState.error.message) {
                            SearchErrorType.EMPTY_RESULT.value -> {
                                sendEvent(SearchEvent.SearchErrorEvent(SearchErrorType.EMPTY_RESULT))
                            }

                            SearchErrorType.OVERSEAS.value -> {
                                sendEvent(SearchEvent.SearchErrorEvent(SearchErrorType.OVERSEAS))
                            }

                            else -> {
                                sendEvent(SearchEvent.SearchErrorEvent(SearchErrorType.UNKNOWN))
                            }
                        }
                    }

                    else -> {}
                }
            }.launchIn(this)
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                color = MaterialTheme.colors.background
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // itemCount is also 0 before the first page arrives, so the empty-result text shows during
        // the initial load, with the loading dialog over it.
        if (searchResult.itemCount == 0) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(bg),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(StringResourceIds.txt_search_result_empty),
                    color = neutral3,
                    fontSize = 16.sp,
                )
            }
        } else {
            LazyColumn(
                state = listState
            ) {
                // Each row is keyed through the paging helper, so rows keep their identity as
                // pages are added.
                items(
                    count = searchResult.itemCount,
                    key = searchResult.itemKey(),
                ) { index ->
                    val item = searchResult[index]
                    // Slots whose item has not loaded yet come back null and render nothing.
                    if (item != null) {

                        // The header is drawn inside the first item's slot, so it scrolls away
                        // together with item 0.
                        if (index == 0) {
                            Text(
                                text = stringResource(StringResourceIds.label_search_result),
                                modifier = Modifier
                                    .padding(start = 20.dp, top = 24.dp, bottom = 8.dp),
                                color = neutral3,
                                style = body2Regular
                            )
                        }

                        // One value sets both the row's horizontal padding and the divider's start
                        // inset, so the divider lines up with the row text.
                        val horizontalPadding = 20f
                        RecentDestItemContent(
                            modifier = Modifier
                                .singleClickable {
                                    // A tap on the row opens the map with "search_map", while the
                                    // confirm button sends route info with "search_add".
                                    sendEvent(SearchEvent.ShowMapEvent(item.placeInfo, "search_map"))
                                }
                                .padding(horizontal = horizontalPadding.dp, vertical = 16.dp),
                            actionType = actionType,
                            name = item.name.highlighting(
                                keyword,
                                MaterialTheme.colors.primary
                            ),
                            address = item.addressString,
                            distance = item.distance.toDistString(),
                            onClickBtnOk = {
                                sendEvent(SearchEvent.OnClickItem(item.routeInfo, "search_add"))
                            }
                        )

                        Spacer(
                            modifier = Modifier
                                .padding(start = horizontalPadding.dp)
                                .fillMaxWidth()
                                .height(1.dp)
                                .background(neutral6)
                        )
                    }
                }
            }
        }
        // This runs on each recomposition of the Box. A Loading refresh shows the dialog, and any
        // other refresh state dismisses it.
        when (refreshState.value) {
            is LoadState.Loading -> {
                if (context != null) DialogUtil.showLoading(context)
            }

            else -> {
                if (context != null) DialogUtil.dismissLoading(context)
            }
        }
    }

}
