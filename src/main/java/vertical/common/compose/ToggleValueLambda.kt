/*
 * Receives a measured size and hands its packed value and the dropdownWidth state to
 * ToggleWidthWriter.write.
 */
package vertical.common.compose

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize

private class ToggleValueLambda(
    private val dropdownWidth: MutableState<IntSize>,
) : (IntSize) -> Unit {
    override fun invoke(it: IntSize) {
        ToggleWidthWriter.write(dropdownWidth, it.packedValue)
    }
}
