/*
 * Puts the last search keyword back into the input field, or an empty string if it is null, and
 * then switches the search to the input step.
 */
package search.keyword

import app.guide.SearchStep

class SearchKeywordResetAction(
    private val inputViewModel: SearchViewModel,
    private val viewModel: SearchViewModel2
) : () -> Unit {
    override fun invoke() {
        inputViewModel.updateKeyword(viewModel.searchKeyword ?: "")
        viewModel.setState(SearchStep.INPUT)
    }
}
