/*
 * Packs a stored search location and page type into a SearchResult and passes it to
 * handleSearchResult each time this suspend function is invoked.
 */
package app.electro.search

import app.checkpoint.PageType
import app.search.SearchLocation
import app.search.SearchResult

internal class SearchPageTypeTask(
    private val searchLocation: SearchLocation,
    private val searchPageType: PageType,
    private val viewModel: SearchViewModel
) : suspend () -> Unit {
    override suspend fun invoke() {
        viewModel.handleSearchResult(
            SearchResult(data = searchLocation, pageType = searchPageType)
        )
    }
}
