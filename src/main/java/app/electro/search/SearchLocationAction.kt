/*
 * Reruns a search for the current UI state's location with the given filter, clearing
 * uiSearchFilters first and saving the filter afterward, all between showing and hiding progress.
 */
package app.electro.search

import app.electro.model.SearchFilter
import app.search.SearchResult
import com.brisavik.navi.vertical.electro.presentation.base.BaseElectroViewModel

class SearchLocationAction(
    private val baseViewModel: BaseElectroViewModel,
    private val viewModel: SearchViewModel,
    private val searchFilter: SearchFilter
) {
    suspend operator fun invoke() {
        baseViewModel.showProgress()
        val state = viewModel.commonUiState.value.invoke()
        // With no current state nothing is searched, but progress is still hidden.
        if (state != null) {
            val result = SearchResult(state.searchLocation)
            viewModel.commonUiStateFlow.value = state.copy(uiSearchFilters = emptyList())

            viewModel.processSearch(result.searchLocation) {
                viewModel.searchWithResult(result, searchFilter)
            }

            viewModel.saveSearchFilter(searchFilter)
        }
        baseViewModel.hideProgress()
    }
}
