/*
 * Wraps a composable lambda in a class whose composable invoke simply calls it.
 */
package app.drive.modal

import androidx.compose.runtime.Composable

private class DriveModalContentLambda(private val content: @Composable () -> Unit) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        content()
    }
}
