/*
 * Holds one Composable lambda that renders CurrentPositionContent with no arguments.
 */
package drive.view.button

import androidx.compose.runtime.Composable

internal object CurrentPositionComposableSingletons {
    internal val lambda1: @Composable () -> Unit = { CurrentPositionContent() }
}
