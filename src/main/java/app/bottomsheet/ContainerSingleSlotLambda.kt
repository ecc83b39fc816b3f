/*
 * Binds one IntSize to a size-taking composable so it fits a no-argument slot.
 */
package app.bottomsheet

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.IntSize

private class ContainerSingleSlotLambda(
    private val content: @Composable (IntSize) -> Unit,
    private val size: IntSize,
) : @Composable () -> Unit {
    @Composable override fun invoke() {
        content(size)
    }
}
