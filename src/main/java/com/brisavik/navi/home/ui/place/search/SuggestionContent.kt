/*
 * Renders search suggestions as a scrolling list in which place results and auto-complete keywords
 * use different item views and different click paths. Every row is followed by a divider, and the
 * divider under the last keyword is thicker so it separates the keyword group from what comes
 * after it.
 */
package com.brisavik.navi.home.ui.place.search

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.design.typography.TDesignTheme
import compose.extension.singleClickable
import search.keyword.SearchHistoryItemContent
import search.keyword.SearchSuggestionContent
import app.search2.SearchSuggestion
import app.search2.SearchSuggestion.SuggestionType

/**
 * 검색 suggestion list
 * AUTO_KEYWORD는 keyword item, SEARCH_PLACE는 place item으로 보여줌
 */
@Composable
fun SuggestionListContent(
    scrollState: LazyListState,
    items: List<SearchSuggestion>,
    sendEvent: (SearchEvent) -> Unit,
    onClickKeyword: (String) -> Unit
) {
    // This is the last AUTO_KEYWORD item, or null when there is none; in the null case every row
    // gets the thin divider. Rows are matched against it by equality, not by position.
    val lastSuggestion = items.findLast { item ->
        item.type == SearchSuggestion.SuggestionType.AUTO_KEYWORD
    }

    // The keyword of the first item is used as the text to highlight in every keyword row. It
    // falls back to an empty string when the list is empty or that keyword is null.
    val userInput = items.getOrNull(0)?.keyword ?: ""

    LazyColumn(
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .background(
                color = MaterialTheme.colors.background
            ),
        state = scrollState
    ) {
        // With no key, rows are identified only by their position, so reordering the list rebinds
        // rows by index.
        items(
            count = items.count(),
            key = null,
            contentType = { null }
        ) { index ->

            items[index].also { item ->
                when (item.type) {
                    // A place row fires OnClickItem with the "instant" label, and only when
                    // placeInfo is non-null; with a null placeInfo the click does nothing.
                    SuggestionType.SEARCH_PLACE -> {
                        SearchSuggestionContent(
                            modifier = Modifier
                                .singleClickable { item.placeInfo?.let {
                                    sendEvent(SearchEvent.OnClickItem(it, "instant"))
                                } }
                                .padding(
                                    horizontal = 20.dp,
                                    vertical = 16.dp
                                ),
                            item = item,
                            null
                        )
                    }

                    // A keyword row passes its own name, not the typed input, to onClickKeyword.
                    SuggestionType.AUTO_KEYWORD -> {


                        // The highlight is the first item's keyword; it is not read from this row.
                        SearchHistoryItemContent(
                            modifier = Modifier
                                .singleClickable { onClickKeyword.invoke(item.name) }
                                .padding(
                                    horizontal = 20.dp,
                                    vertical = 16.dp
                                ),
                            highlight = userInput,
                            name = item.name,
                            icon = null
                        )
                    }

                    else -> {}
                }
            }

            /**
             * 마지막 keyword 아래에는 굵은 divider 넣음
             */
            Divider(
                modifier = Modifier
                    .padding(start = if (items[index] == lastSuggestion) 0.dp else 20.dp)
                    .height(if (items[index] == lastSuggestion) 8.dp else 1.dp),
                color = if (items[index] == lastSuggestion) DesignColorPalette.bg else DesignColorPalette.neutral6
            )
        }
    }
}

@Composable
private fun RecentDestPreview() {
    TDesignTheme {
    }
}
