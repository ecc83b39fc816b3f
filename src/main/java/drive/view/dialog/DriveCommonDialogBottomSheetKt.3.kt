package drive.view.dialog

import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.activity.compose.BackHandler
import app.blackbox.DialogState
import app.bottomsheet.LocalDriveScreenSize
import app.bottomsheet.LocalDriveUIMode
import app.design.typography.DarkColors
import app.design.typography.LightColors
import app.drive.model.DriveUIModel
import app.drive.modal.DriveModalBottomSheetDefaults
import app.drive.modal.DriveModalBottomSheetLayout
import app.drive.modal.ModalSheetValue
import app.drive.theme2.statusBarHeight
import app.toast.toDp
import drive.view.rg.RG_EXPAND_HEIGHT
import navi.drive.view.DrivePanelStates

@Composable
fun DriveCommonDialogBottomSheet(stateHolder: DrivePanelStates, isDarkTheme: Boolean) {
    val screenSize = LocalDriveScreenSize.current
    val screenHeight = screenSize.height
    val statusBarHeight = statusBarHeight()
    val isPortrait = LocalDriveUIMode.current.isPortrait

    val commonDialogStateHolder = stateHolder.commonDialogStateHolder
    val dialogState by commonDialogStateHolder.uiModel
    val isShow by commonDialogStateHolder.visible

    val uiModel = stateHolder.uiModel.value
    val isDrive = uiModel.type is DriveUIModel.Type2.Drive

    var lastShowedState by remember {
        mutableStateOf<DialogState>(DialogState.EmptyState)
    }
    // record the last non-empty state so its content can still be shown
    LaunchedEffect(dialogState) {
        // EmptyState never overwrites the remembered state; only real states are recorded.
        if (dialogState !is DialogState.EmptyState) {
            lastShowedState = dialogState
        }
    }
    // control sheet state
    LaunchedEffect(isShow) {
        val targetValue = if (isShow) ModalSheetValue.Expanded else ModalSheetValue.Hidden
        // Hiding runs at PreventUserInput priority so user input cannot interrupt it; showing uses
        // Default.
        val mutatePriority = if (isShow) MutatePriority.Default else MutatePriority.PreventUserInput
        commonDialogStateHolder.bottomSheetState.animateTo(targetValue, mutatePriority = mutatePriority)
    }

    // Back is only intercepted while the dialog should show and the sheet is actually visible.
    val handleBack = isShow && commonDialogStateHolder.bottomSheetState.isVisible
    BackHandler(enabled = handleBack) {
        dialogState.onBack()
    }

    // When the live state is EmptyState, the last non-empty state is drawn instead, so the sheet
    // keeps its content while it animates to Hidden.
    val stateContent = if (dialogState is DialogState.EmptyState) {
        lastShowedState
    } else {
        dialogState
    }

    // Explicitly set dialog theme
    val colors =
        if (isDarkTheme) DarkColors else LightColors

    MaterialTheme(colors = colors) {
        val sheetState = commonDialogStateHolder.bottomSheetState
        // Dimmed states take the full height minus the status bar, portrait takes half, and
        // landscape leaves room for the rg1 panel (RG_EXPAND_HEIGHT if unset) plus an 8 gap. For a
        // height of 800 with a 24 status bar: dimmed gives 776 and portrait gives 400.
        val sheetHeight = when {
            stateContent.isDimmed() -> (screenHeight.toDp() - statusBarHeight.value).dp
            isPortrait -> (screenHeight.toDp() * 0.5f).dp
            else -> (screenHeight.toDp() - (stateHolder.rgStateHolder.rg1ExpandHeight
                ?: RG_EXPAND_HEIGHT).value - 8 - statusBarHeight.value).dp
        }

        // The scrim follows the live state, not the remembered one.
        val scrimColor =
            if (commonDialogStateHolder.uiModel.value.isDimmed()) DriveModalBottomSheetDefaults.scrimColor else Color.Transparent

        DriveModalBottomSheetLayout(
            sheetContent = {
                DriveModalContent(
                    content = stateContent,
                    isDrive = isDrive,
                    isShow = isShow,
                    isDarkTheme = isDarkTheme
                )
            },
            modifier = if (isPortrait) Modifier.fillMaxWidth() else Modifier.width(360.dp),
            sheetHeight = sheetHeight,
            sheetGesturesEnabled = false,
            sheetState = sheetState,
            sheetShape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
            onBack = dialogState::BackAction,
            scrimColor = scrimColor,
            isEnabledBack = dialogState.isDimmed(),
        )
    }
}
