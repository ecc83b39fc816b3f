/*
 * Converts a stored vertical search-history record into the UI list item. A missing id or address
 * becomes an empty string, missing coordinates become 0, and poiId stays nullable.
 */
package app.ui.mapper

import app.vertical.search.VerticalSearchHistoryInfo as SearchHistoryInfo
import search.VerticalSearchHistoryItem

fun SearchHistoryInfo.toUiModel() : VerticalSearchHistoryItem {
    val placeInfo = this.placeInfo

    return VerticalSearchHistoryItem(
        id = this.id ?: "",
        x = placeInfo?.x ?: 0,
        y = placeInfo?.y ?: 0,
        poiId = placeInfo?.poiId,
        name = this.name,
        address = placeInfo?.addr ?: "",
        type = when(this.type) {
            // The when has no else branch, so it covers every history type, and adding a new type
            // breaks compilation until it is mapped here.
            SearchHistoryInfo.SearchHistoryType.HISTORY -> VerticalSearchHistoryItem.HistoryItemType.HISTORY
            SearchHistoryInfo.SearchHistoryType.RECENT -> VerticalSearchHistoryItem.HistoryItemType.RECENT
            SearchHistoryInfo.SearchHistoryType.MY_PLACE -> VerticalSearchHistoryItem.HistoryItemType.MY_PLACE
        },
    )
}
