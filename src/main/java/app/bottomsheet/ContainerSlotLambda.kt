/*
 * Fixes the two measured header sizes into a two-argument composable, giving a no-argument slot.
 */
package app.bottomsheet

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.IntSize

private class ContainerSlotLambda(
    private val content: @Composable (IntSize, IntSize) -> Unit,
    private val spaceHeaderSize: IntSize,
    private val rowHeaderSize: IntSize,
) : @Composable () -> Unit {
    @Composable override fun invoke() {
        content(spaceHeaderSize, rowHeaderSize)
    }
}
