/*
 * Holds two composable preview lambdas that render HistoryListContent with a closed keyboard
 * state, a freshly remembered lazy list state and no-op close and register callbacks. The two
 * differ only in the history list they pass in.
 */
package place.search

import androidx.compose.runtime.Composable
import androidx.compose.foundation.lazy.rememberLazyListState
import app.toast.KeyboardState
import app.toast.KeyboardVisibility
import previewdata.dummyHistory

object HistoryListComposables {

    internal val historyListPreview: @Composable () -> Unit =
        @Composable {
            HistoryListContent(
                keyboardState = KeyboardState(state = KeyboardVisibility.Closed),
                lazyListState = rememberLazyListState(),
                historyList = dummyHistory,
                onCloseClick = {},
                onRegisterClick = {},
            )
        }

    /**
     * Passes an empty list, so this preview shows how HistoryListContent renders when there are no
     * history entries.
     */
    internal val emptyHistoryListPreview: @Composable () -> Unit =
        @Composable {
            HistoryListContent(
                keyboardState = KeyboardState(state = KeyboardVisibility.Closed),
                lazyListState = rememberLazyListState(),
                historyList = emptyList(),
                onCloseClick = {},
                onRegisterClick = {},
            )
        }
}
