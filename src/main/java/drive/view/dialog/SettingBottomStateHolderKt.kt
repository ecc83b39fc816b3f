/*
 * Builds one SettingBottomStateHolder and keeps it across recompositions. By default its sheet
 * state starts Hidden.
 */
package drive.view.dialog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Size
import app.drive.modal.ModalBottomSheetState
import app.drive.modal.ModalSheetValue
import app.drive.modal.rememberDriveModalBottomSheetState
import app.drive.settings.DriveSettingsState
import app.theme.ThemeType

/**
 * remember has no keys, so the first State objects passed are kept for good. Later value changes
 * inside those States are still seen.
 */
@Composable
fun rememberSettingBottomStateHolder(
    uiModel: State<DriveSettingsState>,
    isPortrait: State<Boolean>,
    isNightMode: State<Boolean>,
    isLowVision: State<Boolean>,
    screenSize: State<Size>,
    isMelneNoOn: State<Boolean>,
    driveTheme: State<ThemeType>,
    settingBottomSheetState: ModalBottomSheetState = rememberDriveModalBottomSheetState(ModalSheetValue.Hidden),
) = remember {
    // The arguments are reordered to match the constructor, with isLowVision before screenSize and
    // isNightMode.
    SettingBottomStateHolder(
        uiModel, isPortrait, isLowVision, screenSize, isNightMode, isMelneNoOn,driveTheme, settingBottomSheetState
    )
}
