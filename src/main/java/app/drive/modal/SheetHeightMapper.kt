package app.drive.modal

import androidx.compose.ui.unit.IntSize
import kotlin.math.max

internal class SheetHeightMapper(
    private val containerSize: IntSize,
) : (ModalSheetValue, IntSize) -> Float? {
    // Maps each sheet state to its anchor offset; no anchor while the sheet is not measured yet.
    override fun invoke(state: ModalSheetValue, sheetSize: IntSize): Float? =
        when (state) {
            // Hidden puts the sheet top at the container bottom, fully out of view.
            ModalSheetValue.Hidden -> containerSize.height.toFloat()
            ModalSheetValue.Expanded -> if (sheetSize.height != 0) {
                // Clamped at zero so a taller sheet pins to the top; 800 minus 1000 gives 0.
                max(0f, containerSize.height.toFloat() - sheetSize.height)
            } else {
                null
            }
        }
}
