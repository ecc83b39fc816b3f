/*
 * Bundles a modal bottom sheet state with several read-only State flags and a type for one sheet,
 * and offers suspend calls that animate that sheet hidden or expanded.
 */
package drive.view.dialog

import androidx.compose.runtime.State
import app.drive.model.DriveUIModel
import app.drive.modal.ModalBottomSheetState
import androidx.compose.foundation.MutatePriority
import app.drive.modal.ModalSheetValue

class FinishBottomStateHolder(
    val bottomSheetState: ModalBottomSheetState,
    val isNightMode: State<Boolean>,
    val isLowVision: State<Boolean>,
    val isMelneNoOn: State<Boolean>,
    val type: State<DriveUIModel.Type2>
) {
    /**
     * Suspends, so it must be called from a coroutine.
     */
    suspend fun hide() {
        bottomSheetState.animateTo(ModalSheetValue.Hidden, priority = MutatePriority.Default)
    }

    /**
     * Expands the sheet, using the same default priority as hide.
     */
    suspend fun show() {
        bottomSheetState.animateTo(ModalSheetValue.Expanded, priority = MutatePriority.Default)
    }
}
