package search.keyword

import search.keyword.SearchViewModel as RouteGuidance
import app.guide.SearchStep

class SearchKeywordResetAction(
    private val routeGuidance: RouteGuidance,
    private val viewModel: SearchViewModel2
) : () -> Unit {
    override fun invoke() {
        // A null keyword is sent as an empty string before returning to input.
        routeGuidance.updateKeyword(viewModel.searchKeyword ?: "")
        viewModel.setState(SearchStep.INPUT)
    }
}
