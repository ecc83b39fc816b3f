package search.keyword

import search.keyword.SearchViewModel as RouteGuidance
import androidx.compose.ui.text.input.TextFieldValue
import app.guide.SearchStep

class SearchTextClearedAction(
    private val routeGuidance: RouteGuidance,
    private val viewModel: SearchViewModel2
) : (TextFieldValue) -> Unit {
    override fun invoke(it: TextFieldValue) {
        // Only a fully cleared field is forwarded, and that returns the search to the input step.
        if (it.text.isEmpty()) {
            routeGuidance.onTextChanged(it)
            viewModel.setState(SearchStep.INPUT)
        }
    }
}
