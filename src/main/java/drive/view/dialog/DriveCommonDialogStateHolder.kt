/*
 * Turns the current dialog model and the bottom sheet's state into visibility flags and sheet
 * sizes, each a derived state recomputed when a value it reads changes. A dialog is visible when
 * the model is anything but EmptyState, and the dimmed and undimmed modes split visibility by
 * isDimmed.
 */
package drive.view.dialog

import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.ui.unit.dp
import app.blackbox.DialogState
import app.drive.modal.ModalBottomSheetState

class DriveCommonDialogStateHolder(
    val uiModel: State<DialogState>,
    val bottomSheetState: ModalBottomSheetState
) {

    val visible = derivedStateOf(structuralEqualityPolicy()) { uiModel.value !is DialogState.EmptyState }
    val visibleDimMode = derivedStateOf(structuralEqualityPolicy()) { uiModel.value.isDimmed && visible.value }
    val visibleNoDimMode = derivedStateOf(structuralEqualityPolicy()) { uiModel.value.isDimmed.not() && visible.value }
    /**
     * Each size is 0.dp unless a dialog shows undimmed; for example, a dimmed or hidden dialog
     * yields 0.dp here.
     */
    val expandHeightForMapAnchor = derivedStateOf(structuralEqualityPolicy()) { if (visibleNoDimMode.value) bottomSheetState.expandBottomSheetHeight else 0.dp }
    val currentWidthNoDimMode = derivedStateOf(structuralEqualityPolicy()) { if (visibleNoDimMode.value) bottomSheetState.currentBottomSheetWidth else 0.dp }
    val currentHeightNoDimMode = derivedStateOf(structuralEqualityPolicy()) { if (visibleNoDimMode.value) bottomSheetState.currentBottomSheetHeight else 0.dp }

}
