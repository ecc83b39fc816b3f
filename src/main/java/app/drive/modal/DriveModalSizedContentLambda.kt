/*
 * Wraps a size-taking composable in a plain composable that passes the width and height fixed at
 * construction as an IntSize on each invoke.
 */
package app.drive.modal

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.IntSize

private class DriveModalSizedContentLambda(
    private val content: @Composable (IntSize) -> Unit,
    private val width: Int,
    private val height: Int
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        content(IntSize(width, height))
    }
}
