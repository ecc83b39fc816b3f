/*
 * Keeps two composable lambdas. One draws a single empty, unselected PickerItem through
 * itemContent inside a LazyItemScope, with a click handler that does nothing. The other builds a
 * three-entry list of labels.
 */
package ui.compose.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import ui.compose.model.PickerItem

internal object PickerScreenLambdas {
    internal val lambda1: @Composable LazyItemScope.() -> Unit = {
        itemContent(
            item = PickerItem(
                text = "",
                isSelected = false,
            ),
            onClick = {},
        )
    }

    internal val lambda2: @Composable () -> Unit = {
        listOf("트레이드타워 입구", "북문 입구", "남문 입구")
    }
}
