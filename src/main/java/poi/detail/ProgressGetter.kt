package poi.detail

import bottomsheet.BottomSheetState
import app.bottomsheet.ProgressFlow
import app.bottomsheet.SheetValue

class ProgressGetter(
    private val state: BottomSheetState
) : () -> ProgressFlow<SheetValue> {
    /**
     * Reads state.progress on each call instead of keeping an earlier value.
     */
    override fun invoke(): ProgressFlow<SheetValue> {
        return state.progress
    }
}
