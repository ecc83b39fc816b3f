/*
 * Renders the search-history composables with fixed inputs: one history row, and the history list
 * twice, once with dummyHistory and once with an empty list, both under an opened keyboard state.
 */
package search.keyword

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.resources4.DrawableIds
import app.toast.KeyboardState
import app.toast.KeyboardVisibility
import compose.extension.singleClickable

@Composable
private fun TestPreviewSearchHistoryItemContent() {
    // Modifier order matters here: the background is applied before singleClickable and padding,
    // so the colour and click area both cover the padded region.
    SearchHistoryItemContent(
        modifier = Modifier
            .background(color = MaterialTheme.colors.background)
            .singleClickable {
            }
            .padding(horizontal = 20.dp, vertical = 16.dp),
        name = "센트럴파크로 127번길",
        icon = DrawableIds.ic_24_search_item,
    )
}

@Composable
fun TestPreviewHistoryListContent() {
    // Arguments are positional and only the second one differs from the function below, so the two
    // calls compare a filled and an empty history with the same keyboard state and no-op
    // callbacks.
    HistoryListContent(
        KeyboardState(KeyboardVisibility.Opened, 100),
        dummyHistory,
        false,
        {},
        { _, _ -> },
        {},
        {},
    )
}

@Composable
fun TestPreviewHistoryEmptyListContent() {
    HistoryListContent(
        KeyboardState(KeyboardVisibility.Opened, 100),
        emptyList(),
        false,
        {},
        { _, _ -> },
        {},
        {},
    )
}
