/*
 * Mutable state for POI search input, starting in RECENT_SEARCH mode with no text, history or
 * suggestions.
 */
package app.template

import app.navigation.model2.SuggestItem

data class PoiSearchTemplateData(
    var mode: SearchItemType = SearchItemType.RECENT_SEARCH,
    var searchText: String? = null,
    var searchHistoryList: List<SuggestItem>? = null,
    var suggestItemList: List<SuggestItem>? = null
)
