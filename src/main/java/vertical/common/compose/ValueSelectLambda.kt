/*
 * Receives a measured size and forwards its packed value, with the dropdownWidth state, to
 * DropLambdas.writeDropdownWidth.
 */
package vertical.common.compose

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize

private class ValueSelectLambda(
    private val dropdownWidth: MutableState<IntSize>,
) : (IntSize) -> Unit {
    override fun invoke(size: IntSize) {
        DropLambdas.writeDropdownWidth(dropdownWidth, size.packedValue)
    }
}
