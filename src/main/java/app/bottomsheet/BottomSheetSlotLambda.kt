/*
 * Adapts a size-and-constraints composable into a no-argument slot, binding both arguments once at
 * construction.
 */
package app.bottomsheet

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize

private class BottomSheetSlotLambda(
    private val content: @Composable (IntSize, Constraints) -> Unit,
    private val intSize: IntSize,
    private val constraints: Constraints,
) : @Composable () -> Unit {
    @Composable override fun invoke() {
        content(intSize, constraints)
    }
}
