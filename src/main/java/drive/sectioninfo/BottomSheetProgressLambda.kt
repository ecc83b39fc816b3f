/*
 * A function object that reads the bottom sheet's current swipe progress from the state holder on
 * each call.
 */
package drive.sectioninfo

import androidx.compose.material.SwipeProgress
import app.bottomsheet.SheetValue

private class BottomSheetProgressLambda(
    private val state: SectionInfoStateHolder,
) : () -> SwipeProgress<SheetValue> {
    override fun invoke(): SwipeProgress<SheetValue> =
        state.bottomSheetState.progress
}
