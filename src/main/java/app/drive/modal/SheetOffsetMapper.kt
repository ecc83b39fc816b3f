/*
 * Turns the swipeable state's current offset into a vertical pixel offset for the sheet.
 */
package app.drive.modal

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt

internal class SheetOffsetMapper(
    private val viewModel: ModalBottomSheetState,
) : (Density) -> IntOffset {
    override fun invoke(density: Density): IntOffset {
        // The density is ignored, and a fractional offset is rounded, so 412.6 becomes 413.
        return IntOffset(0, viewModel.swipeableState.requireOffset().roundToInt())
    }
}
