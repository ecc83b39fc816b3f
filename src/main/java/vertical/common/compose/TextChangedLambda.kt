/*
 * Passes the search text to onTextChanged, and throws a ClassCastException unless state is
 * SearchState.Success.
 */
package vertical.common.compose

import search.ui.SearchState

private class TextChangedLambda(
    private val onTextChanged: (String) -> Unit,
    private val state: SearchState,
) : () -> Unit {
    override fun invoke() {
        onTextChanged((state as SearchState.Success).text)
    }
}
