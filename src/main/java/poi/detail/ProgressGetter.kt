/*
 * Wraps the sheet state as a supplier that reads its current swipe progress fresh on every call.
 */
package poi.detail

import bottomsheet.BottomSheetState
import androidx.compose.material.SwipeProgress
import app.bottomsheet.SheetValue

class ProgressGetter(
    private val state: BottomSheetState
) : () -> SwipeProgress<SheetValue> {
    override fun invoke(): SwipeProgress<SheetValue> {
        return state.progress
    }
}
