/*
 * Immutable search screen state holding mode, keyword, suggestions and history; the defaults give
 * input mode with empty text and empty lists.
 */
package search

import androidx.compose.ui.text.input.TextFieldValue

data class VerticalSearchUiState(
    val searchMode: SearchMode = SearchMode.INPUT,
    val searchKeyword: TextFieldValue = TextFieldValue(""),
    val suggestItemList: List<SearchSuggestItem> = emptyList(),
    val historyList: List<VerticalSearchHistoryItem> = emptyList()
) {
    enum class SearchMode {
        INPUT,
        SEARCH_RESULT,
        EDIT
    }
}
