/*
 * Renders the body of a vertical search input screen in Jetpack Compose, and picks one of three
 * states from the query text and the history list. VerticalSearchInputContent is the entry point.
 * With an empty query and some history, it stacks a recent-search header above a lazy history
 * list. With an empty query and no history, it shows a centered placeholder, and with any typed
 * text it shows keyword suggestions. The row composables hold no state: each takes a click
 * callback and passes its item, or for suggestions only the item's name, up to the caller.
 */
package search.presentation

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import vertical.common.compose.singleClickable
import app.design.typography.DesignColorPalette
import app.design.typography.TDesignTheme
import app.design.typography.body1Regular
import app.design.typography.body2Regular
import compose.extension.highlighting
import app.navigation2.NaviVerticalStringIds
import app.design.DrawableResources
import app.search.SearchDestinationItem.KeywordItem as RecentSearchKeyword
import search.SearchSuggestItem
import search.VerticalSearchHistoryItem

/**
 * Fills all available space and centers a 48-sized image, a 16dp gap and a centered description.
 * The image's contentDescription is empty.
 */
@Composable
fun EmptyContent() {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(DrawableResources.navi_img_48_result_none),
            contentDescription = ""
        )
        Spacer(
            modifier = Modifier.height(16.dp)
        )
        Text(
            text = stringResource(NaviVerticalStringIds.navi_vertical_search_empty_history_desc),
            color = DesignColorPalette.neutral3,
            textAlign = TextAlign.Center,
            style = body1Regular
        )
    }
}

@Composable
fun VerticalSearchHistoryHolder(item: VerticalSearchHistoryItem, onClickItem: (VerticalSearchHistoryItem) -> Unit) {
    val isHistory = item.type == VerticalSearchHistoryItem.HistoryItemType.HISTORY
    // A tap anywhere on the row, divider included, sends the whole item to onClickItem.
    Column(
        modifier = Modifier.clickable {
            onClickItem(item)
        },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // weight(1f) gives the text column whatever width is left, which pushes the arrive
            // button to the end of the row at its natural size.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = item.name,
                    color = DesignColorPalette.neutral1,
                    style = body1Regular
                )
                if (!isHistory) {
                    Text(
                        text = item.address,
                        color = DesignColorPalette.neutral3,
                        style = body2Regular
                    )
                }
            }
            if (!isHistory) {
                val shape = RoundedCornerShape(4.dp)
                // The button calls the same onClickItem as the row around it, so the caller gets
                // the same call from a button tap as from a row tap. Clipping before clickable
                // keeps the ripple inside the rounded corners.
                Column(
                    modifier = Modifier.clip(shape)
                        .border(1.dp, DesignColorPalette.neutral5, shape)
                        .clickable {
                            onClickItem(item)
                        },
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = stringResource(NaviVerticalStringIds.navi_vertical_search_arrive),
                        modifier = Modifier.padding(horizontal = 10.dp, vertical = 8.dp),
                        color = DesignColorPalette.neutral1,
                        style = body2Regular
                    )
                }
            }
        }
        // A 1dp full-width Spacer with a background serves as the divider under each row.
        Spacer(
            modifier = Modifier.fillMaxWidth().height(1.dp).background(DesignColorPalette.neutral6)
        )
    }
}

@Preview
@Composable
fun VerticalSearchHistoryHolderPreview() {
    TDesignTheme {  }
}

@Composable
fun VerticalSearchHistoryList(historyList: List<VerticalSearchHistoryItem>, onClickItem: (VerticalSearchHistoryItem) -> Unit) {
    // Rows are composed lazily as they scroll into view. No key is passed to items, so rows are
    // identified by their position in historyList.
    LazyColumn {
        items(historyList) { item ->
            VerticalSearchHistoryHolder(item, onClickItem)
        }
    }
}

@Composable
fun VerticalSearchInputContent(
    query: TextFieldValue,
    searchSuggestItemList: List<SearchSuggestItem>,
    historyList: List<VerticalSearchHistoryItem>,
    onClickEdit: () -> Unit,
    onCLickSuggestItem: (String) -> Unit,
    onClickHistoryItem: (VerticalSearchHistoryItem) -> Unit
) {
    // The order of the branches matters. The second branch is reached only when the query is empty
    // and the history is also empty. For example, query "" with 3 history items gives the header
    // plus the list, while query "a" always gives suggestions, even when searchSuggestItemList is
    // empty and the list draws nothing.
    when {
        query.text.isEmpty() && historyList.isNotEmpty() -> {
            // The header and the list are emitted straight into the caller's layout scope with no
            // wrapping Column, so how they stack depends on the parent that calls this function.
            DescriptionAndEditText(onClickEdit)
            VerticalSearchHistoryList(historyList, onClickHistoryItem)
        }
        query.text.isEmpty() -> {
            EmptyContent()
        }
        else -> {
            SearchSuggestItemList(searchSuggestItemList, onCLickSuggestItem)
        }
    }
}

/**
 * Draws one recent-keyword row with the matched keyword highlighted. The row and its arrive button
 * both report through onClickArrive using singleClickable instead of clickable.
 */
@Composable
fun VerticalSearchResultItem(item: RecentSearchKeyword, onClickArrive: (RecentSearchKeyword) -> Unit) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // singleClickable comes before padding, so the 20dp by 16dp padding is part of the touch
        // area.
        Row(
            modifier = Modifier.fillMaxWidth().singleClickable { onClickArrive(item) }
                .padding(horizontal = 20.dp, vertical = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // highlighting is applied to the name with the item's keyword in primary1, and the
                // rest of the text keeps neutral1.
                Text(
                    text = item.name.highlighting(item.keyword, DesignColorPalette.primary1),
                    color = DesignColorPalette.neutral1,
                    style = body1Regular
                )
                // A null address becomes an empty string, so the second Text is still composed and
                // keeps a line of height, which makes row heights consistent.
                Text(
                    text = item.address ?: "",
                    color = DesignColorPalette.neutral3,
                    style = body2Regular
                )
            }

            // The arrive button is always shown here, unlike the history rows, which hide it for
            // HISTORY items.
            val shape = RoundedCornerShape(4.dp)
            Column(
                modifier = Modifier.clip(shape)
                    .border(1.dp, DesignColorPalette.neutral5, shape)
                    .singleClickable { onClickArrive(item) },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(NaviVerticalStringIds.navi_vertical_search_arrive),
                    modifier = Modifier.padding(horizontal = 10.dp, vertical = 8.dp),
                    color = DesignColorPalette.neutral1,
                    style = body2Regular
                )
            }
        }
        Spacer(
            modifier = Modifier.fillMaxWidth().height(1.dp).background(DesignColorPalette.neutral6)
        )
    }
}

@Composable
private fun DescriptionAndEditText(onClickEdit: () -> Unit) {
    // The label and the edit action share one Box, each centered vertically at opposite ends. The
    // bottom padding of 8dp is smaller than the top padding of 20dp, which keeps the header close
    // to the list below it.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 20.dp, top = 20.dp, end = 20.dp, bottom = 8.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        Text(
            text = stringResource(NaviVerticalStringIds.navi_vertical_search_recent_search_result),
            modifier = Modifier.align(Alignment.CenterStart),
            color = DesignColorPalette.neutral3,
            style = body2Regular
        )
        // Only the edit label is clickable, and it calls onClickEdit with no arguments.
        Text(
            text = stringResource(NaviVerticalStringIds.navi_vertical_search_edit),
            modifier = Modifier.align(Alignment.CenterEnd).clickable { onClickEdit() },
            color = DesignColorPalette.neutral3,
            style = body2Regular
        )
    }
}

@Composable
private fun SearchSuggestItem(item: SearchSuggestItem, onClick: () -> Unit) {
    // The click area spans the full width, including the text padding and the divider, because
    // clickable sits on the outer Column.
    Column(
        modifier = Modifier.fillMaxWidth().clickable { onClick() },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The name is cut to one line with an ellipsis, so long suggestions never change the row
        // height.
        Text(
            text = item.name.highlighting(item.keyword, DesignColorPalette.primary1),
            modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 16.dp),
            color = DesignColorPalette.neutral1,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = body1Regular
        )
        Spacer(
            modifier = Modifier.fillMaxWidth().height(1.dp).background(DesignColorPalette.neutral6)
        )
    }
}

@Composable
private fun SearchSuggestItemList(
    searchSuggestItemList: List<SearchSuggestItem>,
    onCLickSuggestItem: (String) -> Unit
) {
    LazyColumn {
        // Each row's lambda passes only item.name upward, so the caller gets the displayed text
        // and never the keyword or other fields of the item.
        items(searchSuggestItemList) { item ->
            SearchSuggestItem(item) {
                onCLickSuggestItem(item.name)
            }
        }
    }
}
