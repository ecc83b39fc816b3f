/*
 * Writes each reported IntSize into the shared state, replacing the whole value, height included,
 * not just the width.
 */
package electro.main.view

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize

private class SetWidthState(
    private val sizeState: MutableState<IntSize>,
) : (IntSize) -> Unit {
    override fun invoke(size: IntSize) {
        sizeState.value = size
    }
}
