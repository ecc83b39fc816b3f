/*
 * Mutable state for a POI search result screen: the query text, its results, and loading and error
 * flags.
 */
package app.template

import checkin.SearchItem

data class PoiSearchResultTemplateData(
    var searchText: String? = null,
    var searchResultList: List<SearchItem>? = null,
    var isLoading: Boolean = true,
    var showExceptionMessage: Boolean = false
)
