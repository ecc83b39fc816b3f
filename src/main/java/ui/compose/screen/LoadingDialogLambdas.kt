/*
 * Holds one composable lambda that shows LoadingDialogScreen with a null message.
 */
package ui.compose.screen

import androidx.compose.runtime.Composable

internal object LoadingDialogLambdas {
    internal val lambda1: @Composable () -> Unit = {
        LoadingDialogScreen(message = null)
    }
}
