/*
 * Builds a FinishBottomStateHolder once and keeps the same instance across recompositions.
 */
package drive.view.dialog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.State
import app.drive.model.DriveUIModel
import app.drive.modal.ModalBottomSheetState
import app.drive.modal.ModalSheetValue
import app.drive.modal.rememberDriveModalBottomSheetState

@Composable
fun rememberFinishBottomStateHolder(
    isNightMode: State<Boolean>,
    isMelneNoOn: State<Boolean>,
    isLowVision: State<Boolean>,
    type: State<DriveUIModel.Type2>,
    bottomSheetState: ModalBottomSheetState = rememberDriveModalBottomSheetState(ModalSheetValue.Hidden),
) = remember {
    // Named arguments are needed because isMelneNoOn and isLowVision come in a different order
    // here than in the constructor.
    FinishBottomStateHolder(
        bottomSheetState = bottomSheetState,
        isNightMode = isNightMode,
        isLowVision = isLowVision,
        isMelneNoOn = isMelneNoOn,
        type = type
    )
}
