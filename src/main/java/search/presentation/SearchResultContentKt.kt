/*
 * Shows paged search results in a vertical lazy list, renders only keyword items, and passes the
 * arrival click callback to each rendered row.
 */
package search.presentation

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import app.search.SearchDestinationItem
import androidx.paging.compose.LazyPagingItems

@Composable
fun VerticalSearchResultContent(
    searchResults: LazyPagingItems<SearchDestinationItem>?,
    onClickArrive: (SearchDestinationItem.KeywordItem) -> Unit
) {
    if (searchResults == null) return

    LazyColumn {
        val itemSnapshotList = searchResults.itemSnapshotList
        itemsIndexed(itemSnapshotList) { index, _ ->
            val item = searchResults[index]
            val keyword = item as? SearchDestinationItem.KeywordItem
            // Non-keyword items and unloaded null placeholders render nothing but still take an
            // index.
            if (keyword != null) {
                VerticalSearchResultItem(keyword, onClickArrive)
            }
        }
    }
}
