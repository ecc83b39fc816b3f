/*
 * Provides one composable lambda that renders VerticalSearchHistoryHolder with a fixed sample
 * entry of type HISTORY.
 */
package search.presentation

import androidx.compose.runtime.Composable
import search.VerticalSearchHistoryItem

/**
 * Composable lambda showing a sample history entry.
 */
object VerticalSearchInputComposables {
    /**
     * The empty trailing lambda does nothing whenever the holder invokes it.
     */
    internal val lambda1: @Composable () -> Unit = {
        VerticalSearchHistoryHolder(
            VerticalSearchHistoryItem(
                "",
                0,
                0,
                null,
                "판교역",
                "가상시 예시구 예시로 100",
                VerticalSearchHistoryItem.HistoryItemType.HISTORY
            )
        ) {

        }
    }
}
