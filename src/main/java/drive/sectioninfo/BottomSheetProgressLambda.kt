package drive.sectioninfo

import app.bottomsheet.ProgressFlow
import app.bottomsheet.SheetValue

private class BottomSheetProgressLambda(
    private val state: SectionInfoStateHolder,
) : () -> ProgressFlow<SheetValue> {
    /**
     * Reads progress on every call rather than holding a value captured at construction.
     */
    override fun invoke(): ProgressFlow<SheetValue> =
        state.bottomSheetState.progress
}
