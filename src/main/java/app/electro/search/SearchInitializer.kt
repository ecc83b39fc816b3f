/*
 * Sets up the search screen on each entry. The first run fetches the home contents. Later runs
 * refresh bookmarks, recent destinations, points and coupons, then search.
 */
package app.electro.search

import app.checkpoint.isSearchLoading
import app.search.SearchResult2

@Suppress("ktlint:standard:function-naming")
private class SearchInitializer(
    private val viewModel: SearchViewModel,
    private val searchResult: SearchResult2?,
) {
    suspend operator fun invoke() {
        if (!viewModel.initialized) {
            viewModel.electroHomeViewModel.fetchContents()
            // Set only after fetchContents returns, so a call that throws leaves the next
            // invocation on the first-run path.
            viewModel.initialized = true
        } else {
            viewModel.electroHomeViewModel.fetchHomeBookmarkAndRecentDestination()
            viewModel.electroHomeViewModel.fetchPointAndCoupon()
            val uiState = viewModel.commonUiState.value
            // No new search starts while one is already loading.
            if (!uiState.isSearchLoading()) {
                if (searchResult != null) {
                    viewModel.searchBySearchLocation(searchResult)
                } else {
                    viewModel.loadInitialData()
                }
            }
        }
    }
}
