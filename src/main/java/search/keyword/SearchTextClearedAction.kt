/*
 * Text-change handler that acts only when the field becomes empty: it passes the empty value to
 * the input view model and returns to the input step. Non-empty edits are ignored here.
 */
package search.keyword

import androidx.compose.ui.text.input.TextFieldValue
import app.guide.SearchStep

class SearchTextClearedAction(
    private val inputViewModel: SearchViewModel,
    private val viewModel: SearchViewModel2
) : (TextFieldValue) -> Unit {
    override fun invoke(it: TextFieldValue) {
        if (it.text.isEmpty()) {
            inputViewModel.onTextChanged(it)
            viewModel.setState(SearchStep.INPUT)
        }
    }
}
