/*
 * Stores how tall the visible sheet is: the container height minus the sheet's top offset, both
 * converted to dp.
 */
package app.drive.modal

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import app.toast.toDp

internal class HeightUpdateAction(
    private val viewModel: ModalBottomSheetState,
    private val density: Density,
    private val size: IntSize,
) {
    operator fun invoke() {
        // With no offset yet, nothing is written and the previous height stays; a 2000 px
        // container with its top at 1200 px stores 800 px in dp.
        viewModel.offset?.let { offset ->
            val top = offset.toDp(density)
            val containerHeight = size.height.toFloat().toDp(density)
            viewModel.currentBottomSheetHeight = containerHeight - top
        }
    }
}
