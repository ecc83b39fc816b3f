/*
 * Holds a composable sample that renders EditSearchHistoryContent from dummyHistory, converted to
 * an immutable list, with an empty delete handler, so deleting an entry has no effect.
 */
package app.home.recentdest

import androidx.compose.runtime.Composable
import kotlinx.collections.immutable.toImmutableList
import search.keyword.dummyHistory

public object EditSearchHistoryContentSingletons {
    internal val lambda_1: @Composable () -> Unit = @Composable {
        EditSearchHistoryContent(
            histories = dummyHistory.toImmutableList(),
            onClickDelete = {
            }
        )
    }
}
