/*
 * Holds one stored composable lambda that draws the error screen for an unknown error, padded 20dp
 * on each side, with a retry click that does nothing.
 */
package app.folder

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ui.compose.screen.ErrorScreen
import ui.compose.screen.ErrorType

object BookmarkScreenComposables {
    @Suppress("ktlint")
    internal val lambda_1: @Composable (() -> Unit) =
        @Composable {
            ErrorScreen(
                modifier = Modifier.padding(
                    horizontal = 20.dp
                ),
                type = ErrorType.UNKNOWN_ERROR,
                onClickRetry = {}
            )
        }
}
