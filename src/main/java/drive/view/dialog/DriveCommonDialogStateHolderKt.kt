/*
 * Creates a DriveCommonDialogStateHolder once per composition site, with a hidden drive bottom
 * sheet state by default.
 */
package drive.view.dialog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.blackbox.DialogState
import app.drive.modal.ModalBottomSheetState
import app.drive.modal.ModalSheetValue
import app.drive.modal.rememberDriveModalBottomSheetState

@Composable
fun rememberDriveCommonDialogStateHolder(
    uiModel: State<DialogState>,
    bottomSheetState: ModalBottomSheetState = rememberDriveModalBottomSheetState(ModalSheetValue.Hidden)
): DriveCommonDialogStateHolder = remember {
    DriveCommonDialogStateHolder(
        uiModel = uiModel,
        bottomSheetState = bottomSheetState
    )
}
